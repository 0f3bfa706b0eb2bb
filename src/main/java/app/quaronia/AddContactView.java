/*
 * Sets its whole look in the constructor: scaled text size, colour, label, padding of width / 25
 * on every side (43 px at 1080), and full width with content height, so no layout file is needed.
 */
package app.quaronia;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import com.zentelin.icaller.callscreen.iphonedialer.Helper.TextViewCustom;
import com.zentelin.icaller.callscreen.iphonedialer.R;

/** The last row of the contact search list: "Create New Contact" in the link colour. */
public class AddContactView extends TextViewCustom {
    public AddContactView(Context context) {
        super(context);
        int p = ScreenUtils.getScreenWidth(context) / 25;
        setScaledTextSize(400, 4.2f);
        setTextColor(Color.parseColor("#007aff"));
        setText(R.string.add_contact);
        setPadding(p, p, p, p);
        setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
    }
}
