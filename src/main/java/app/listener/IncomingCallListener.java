/*
 * Three parameterless callbacks, one for each button of that screen.
 */
package app.listener;

/** The three buttons of the waiting-call screen. */
public interface IncomingCallListener {
    void onEndAndAccept();

    void onHoldAndAccept();

    void onDecline();
}
