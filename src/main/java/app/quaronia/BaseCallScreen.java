/*
 * Abstract RelativeLayout that owns the caller views and call-related state every call-screen
 * style shares. The constructor only creates the name, status and avatar views with generated ids
 * and does not add them, so each subclass attaches and positions them. Hosts set the listeners and
 * push caller info and toggle states in. Subclasses read the protected fields and implement the
 * five show/hide/update hooks.
 */
package app.quaronia;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import com.zentelin.icaller.callscreen.iphonedialer.Helper.TextViewCustom;

import app.listener.ActionResult;
import app.listener.CallActionListener;
import app.listener.WaitingCallListener;

/**
 * Base of every call-screen style: the caller's name, status line and photo, the listeners the host
 * sets, and the four toggle states of the in-call controls. Each style lays the views out itself.
 */
public abstract class BaseCallScreen extends RelativeLayout {
    protected final TextViewCustom nameView;
    protected final TextViewCustom statusView;
    protected final AvatarView avatarView;
    /**
     * Null until the host sets them; the base class only stores them.
     */
    protected CallActionListener callListener;
    protected WaitingCallListener incomingListener;
    protected ActionResult actionResult;
    /**
     * Last values from setControlStates; all false until the host first calls it.
     */
    protected boolean muted, speakerOn, onHold, bluetoothOn;

    public BaseCallScreen(Context context) {
        super(context);
        nameView = new TextViewCustom(context);
        // Generated ids let subclasses place the views with RelativeLayout rules relative to each
        // other.
        nameView.setId(View.generateViewId());
        nameView.setScaledTextSize(650, 6.3f);
        nameView.setTextColor(Color.WHITE);
        statusView = new TextViewCustom(context);
        statusView.setId(View.generateViewId());
        statusView.setScaledTextSize(450, 3.8f);
        statusView.setTextColor(Color.WHITE);
        avatarView = new AvatarView(context);
        avatarView.setId(View.generateViewId());
    }

    /** Accept and decline of a ringing call. */
    public void setCallListener(CallActionListener callListener) {
        this.callListener = callListener;
    }

    /** The three choices of the waiting-call screen. */
    public void setPendingActionScreenResult(WaitingCallListener incomingListener) {
        this.incomingListener = incomingListener;
    }

    /** The in-call controls; styles with a panel also hand it to the panel. */
    public void setActionScreenResult(ActionResult actionResult) {
        this.actionResult = actionResult;
    }

    /** Name, status line and photo (a Uri string; null or empty shows the placeholder). */
    public void setCallerInfo(String name, CharSequence status, String photoUri) {
        // Each call replaces all three; the avatar resets to img_avatar when the Uri gives no
        // image.
        nameView.setText(name);
        statusView.setText(status);
        avatarView.setPhoto(photoUri);
    }

    public void setStatus(CharSequence status) {
        statusView.setText(status);
    }

    /** Stores the toggle states and shows them on the controls. */
    public void setControlStates(boolean muted, boolean speakerOn, boolean onHold, boolean bluetoothOn) {
        this.muted = muted;
        this.speakerOn = speakerOn;
        this.onHold = onHold;
        this.bluetoothOn = bluetoothOn;
        // The fields are assigned before the hook runs, so an updateBounds implementation reads
        // the new values.
        updateBounds();
    }

    /** Ringing: show the accept/decline UI and the panel's incoming extras. */
    public abstract void showContent();

    /** Fade the accept/decline UI and the incoming extras out. */
    public abstract void hideContent();

    /** Same as hideContent. */
    public abstract void resetContent();

    /** The call is active (or dialing): enable the in-call controls. */
    public abstract void releaseContent();

    /** Push muted/speakerOn/onHold/bluetoothOn to the controls. */
    public abstract void updateBounds();
}
