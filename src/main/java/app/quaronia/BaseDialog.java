/*
 * Plain Dialog base that fixes the platform's translucent, title-less theme; it adds no behaviour
 * of its own.
 */
package app.quaronia;

import android.app.Dialog;
import android.content.Context;

/** A dialog whose window fills the screen, transparent and without a title; subclasses draw the content. */
public class BaseDialog extends Dialog {
    public BaseDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
    }
}
