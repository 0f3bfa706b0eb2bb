/*
 * Builds a CallControlPanel with half the display height as its second argument, for example 1200
 * on a 2400 px tall screen.
 */
package app.quaronia;

import android.content.Context;

/** The control panel of GalaxyCallScreen: drawn over the whole screen, extras above the half-height slider. */
public class GalaxyActionPanel extends CallControlPanel {
    public GalaxyActionPanel(Context context) {
        super(context, context.getResources().getDisplayMetrics().heightPixels / 2);
    }
}
