/*
 * Accept/decline button set a call screen drives: it takes the call listener, then shows itself or
 * fades out.
 */
package app.quaronia;

import app.listener.CallActionListener;

/** The accept/decline columns CallScreenView can use: CallButtonsWhiteText, or CallButtons (black labels). */
public interface AnswerButtons {
    void setCallListener(CallActionListener callListener);

    void fadeOut();

    void show();
}
