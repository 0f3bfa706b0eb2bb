/*
 * Subclasses the platform's ProgressDialog without adding anything, so callers set it up and show
 * it as they would the framework class.
 */
package app.quaronia;

import android.content.Context;

/** The wallpaper download's progress dialog: the platform spinner dialog, its message the percentage. */
public class ProgressDialog extends android.app.ProgressDialog {
    public ProgressDialog(Context context) {
        super(context);
    }
}
