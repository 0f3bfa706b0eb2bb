/*
 * Builds a rounded search box of a magnifier icon and a borderless one-line EditText, themed when
 * it is built. Every change to the text, from typing, clear or setText alike, passes through
 * afterTextChanged to the listener as the whole current text, so the listener can recompute its
 * results from the full query. setListenerTextChange must be called before the text first changes.
 */
package app.quaronia;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zentelin.icaller.callscreen.iphonedialer.R;

/** An iOS-style search box: a magnifier icon and a one-line text field; reports every text change. */
public class SearchField extends LinearLayout {
    private final EditText editText;
    private SearchTextListener listener;

    public SearchField(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int width = ScreenUtils.getScreenWidth(context);
        // pad, a 40th of the screen width, is 27 px on a 1080 px screen; the box's corner radius
        // uses the same fraction.
        int pad = width / 40;
        boolean lightTheme = AppSettings.isLightTheme(context);
        setBackground(ScreenUtils.createRoundedDrawable(Color.parseColor(lightTheme ? "#e3e3e8" : "#3a3a3c"), width / 40f));
        setPadding(pad, 0, pad, 0);

        ImageView icon = new ImageView(context);
        icon.setImageResource(R.drawable.ic_search);
        // The icon is a square a 22nd of the screen width on each side, 49 px on a 1080 px screen.
        addView(icon, width / 22, width / 22);

        editText = new EditText(context);
        // A null background removes the EditText's own underline, so only the box's rounded
        // background shows.
        editText.setBackground(null);
        editText.setSingleLine(true);
        editText.setHint(R.string.search);
        editText.setHintTextColor(Color.parseColor("#8e8e93"));
        editText.setTextColor(lightTheme ? Color.BLACK : Color.WHITE);
        // The text size is 4% of the screen width: 43.2 px on a 1080 px screen.
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 4f / 100);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // afterTextChanged runs once the edit is applied and passes the whole text, not
                // just the part that changed.
                listener.onTextChanged(s.toString());
            }
        });
        // Weight 1 with a width of 0 gives the field all the width the icon leaves.
        addView(editText, new LayoutParams(0, -2, 1f));
    }

    /** Empties the query; the listener hears "". */
    public void clear() {
        editText.setText("");
    }

    public void setListenerTextChange(SearchTextListener listener) {
        this.listener = listener;
    }

    public interface SearchTextListener {
        void onTextChanged(String q);
    }
}
