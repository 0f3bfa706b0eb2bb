/*
 * Single callback that receives the call state as a plain int code.
 */
package app.listener;

/** Told the state of CallManager's current call (-1 when there is none) whenever it may have changed. */
public interface CallStateListener {
    void onStateChanged(int state);
}
