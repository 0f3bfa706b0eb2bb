/*
 * Passes 38% of the screen width to CallControlPanel as its second argument; at 1080 px that is
 * 410 px.
 */
package app.quaronia;

import android.content.Context;

/** The control panel of SlideCallScreen: drawn over the whole screen, extras above the slider. */
public class ActionPanel extends CallControlPanel {
    public ActionPanel(Context context) {
        // SlideCallScreen's slider is 19% of the width tall, 19% of the width above the bottom.
        super(context, ScreenUtils.getScreenWidth(context) * 38 / 100);
    }
}
