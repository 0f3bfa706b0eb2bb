/*
 * Three parameterless callbacks: reject, accept or hold the waiting call.
 */
package app.listener;

/** What the user decided for a waiting call while another one is active. */
public interface WaitingCallListener {
    void onReject();

    void onAccept();

    void onHold();
}
