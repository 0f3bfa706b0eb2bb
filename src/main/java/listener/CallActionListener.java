/*
 * Lets a slider report completion and early release through separate callbacks.
 */
package listener;

/** A slider of the fake-call and wallpaper-preview screens: slid to the end, or let go early. */
public interface CallActionListener {
    void onSlideComplete();

    void onCancel();
}
