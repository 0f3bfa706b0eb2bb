/*
 * Shows one phone number as a tappable row. bind sets the number's text and theme colour and
 * replaces the row's click listener, so a tap reports the entry from the latest bind to the
 * listener passed with it. A reused row therefore never reports an entry it showed earlier.
 */
package app.quaronia;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.zentelin.icaller.callscreen.iphonedialer.Helper.TextViewCustom;

import model.ContactEntry;

/** One phone number of a contact in the favourites dialog; a tap picks that number. */
public class ContactRowView extends LinearLayout {
    private final TextViewCustom numberView;

    public ContactRowView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        int p = ScreenUtils.getScreenWidth(context) / 25;
        numberView = new TextViewCustom(context);
        numberView.setScaledTextSize(400, 3.8f);
        // The left padding is twice the others, which indents the number: on a 1080 px screen p is
        // 43, so 86 on the left and 43 elsewhere.
        numberView.setPadding(p * 2, p, p, p);
        addView(numberView, -1, -2);
    }

    public void bind(final ContactEntry entry, boolean lightTheme, final ContactRowListener listener) {
        numberView.setText(entry.getNumber());
        numberView.setTextColor(lightTheme ? Color.BLACK : Color.WHITE);
        setOnClickListener(v -> listener.onContactSelected(entry));
    }

    public interface ContactRowListener {
        void onContactSelected(ContactEntry entry);

        void onContactDeselected(ContactEntry entry);
    }
}
