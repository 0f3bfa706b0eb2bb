/*
 * Builds one search-list row with a contact's name above its number, both sized from the screen
 * width. The constructor lays out the two text views once, and bind can then be called again and
 * again, as when a row is reused, to show another contact and set the name's colour for the theme.
 */
package app.quaronia;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zentelin.icaller.callscreen.iphonedialer.Helper.TextViewCustom;

import model.Contact;

/** A contact row of the search list: the name above its first number. */
public class ContactItemView extends LinearLayout {
    private final TextViewCustom nameView;
    private final TextViewCustom numberView;

    public ContactItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // Side padding is a 25th of the screen width and top and bottom padding half of that: on a
        // 1080 px screen p is 43, giving 43, 21, 43 and 21.
        int p = ScreenUtils.getScreenWidth(context) / 25;
        setPadding(p, p / 2, p, p / 2);
        setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        nameView = new TextViewCustom(context);
        nameView.setScaledTextSize(500, 4.2f);
        addView(nameView, -1, -2);
        numberView = new TextViewCustom(context);
        numberView.setScaledTextSize(400, 3.4f);
        numberView.setTextColor(Color.parseColor("#8e8e93"));
        addView(numberView, -1, -2);
    }

    public void bind(Contact contact, boolean lightTheme) {
        nameView.setText(contact.getName());
        // Only the name follows the theme; the number keeps the fixed colour it was given in the
        // constructor.
        nameView.setTextColor(lightTheme ? Color.BLACK : Color.WHITE);
        numberView.setText(contact.getNumber());
    }
}
