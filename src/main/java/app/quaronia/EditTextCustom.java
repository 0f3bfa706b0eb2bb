/*
 * Provides an edit field whose font size follows the screen width and whose font weight is used
 * where the platform supports it. Until setScaledTextSize is called, the field keeps the default
 * size and typeface.
 */
package app.quaronia;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatEditText;

/** An EditText whose text size is a share of the screen width, like TextViewCustom. */
public class EditTextCustom extends AppCompatEditText {
    public EditTextCustom(Context context) {
        super(context);
    }

    /** Text size = percentScreenWidth % of the screen width, in the given weight (API 28+). */
    public void setScaledTextSize(int weight, float percentScreenWidth) {
        int screenWidth = ScreenUtils.getScreenWidth(getContext());
        // Creating a typeface with a numeric weight needs API 28, so older versions use a normal
        // sans-serif and ignore the weight.
        setTypeface(Build.VERSION.SDK_INT >= 28 ? Typeface.create(Typeface.SANS_SERIF, weight, false) : Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
        // For example, a 1080 px screen and 4.2 give 45.36 px.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenWidth * percentScreenWidth) / 100);
    }
}
