/*
 * Eight callbacks, one per panel button; only onMessage carries data, the chosen message text.
 */
package app.listener;

/** The in-call control panels report each button here. */
public interface ActionResult {
    void onMessage(String text);

    void onAccepted();

    void onEnded();

    void onMuted();

    void onSpeaker();

    void onKeypad();

    void onHold();

    void onAddCall();
}
