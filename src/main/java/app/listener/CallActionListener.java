/*
 * Two parameterless callbacks, one for accepting and one for declining.
 */
package app.listener;

/** Accept/decline of a ringing call, reported by every call-screen style. */
public interface CallActionListener {
    void onAccept();

    void onDecline();
}
