/*
 * Plays a simulated incoming call over the lock screen, showing a name and optional photo from the
 * "data_name" and "data_photo" extras, with the default ringtone and a looping vibration. onCreate
 * sets the window to wake and show over the keyguard, holds a wake lock for five seconds, builds a
 * CallView and schedules ringing; onPause and back both stop the ringing. In CallView, completing
 * the answer slide hides the slider, switches the CallControlPanel to its active state and starts
 * a one-second duration counter. Ending from the panel stops ringing and finishes, and onDestroy
 * releases the background, stops the counter and hands the photo path to ScreenUtils.deleteFile.
 */
package com.zentelin.icaller.callscreen.iphonedialer;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.bumptech.glide.Glide;
import com.zentelin.icaller.callscreen.iphonedialer.Helper.TextViewCustom;

import app.quaronia.AppSettings;
import app.quaronia.BackgroundManager;
import app.quaronia.CallControlPanel;
import app.quaronia.ScreenUtils;
import app.quaronia.SlideToActionView;

import com.bumptech.glide.request.RequestOptions;

import app.listener.ActionResult;
import listener.CallActionListener;

public class FakeCallActivity extends AppCompatActivity {

    /**
     * Both are read from the intent before CallView is built, because its constructor uses them
     * for the name text and the avatar.
     */
    private String callerName;
    private String callerPhoto;
    /**
     * Null when nothing is ringing. startRinging creates a new player on each call, and
     * stopRinging releases and clears a playing one.
     */
    private MediaPlayer ringtonePlayer;
    private Vibrator vibrator;
    private CallView callView;


    /**
     * The Handler binds to the main looper because this runs from onCreate. Ringing begins 300 ms
     * after the screen is built, unless the screen has left the foreground by then: onPause, which
     * stops ringing, has already run.
     */
    private void startRingingDelayed() {
        new Handler().postDelayed(() -> {
            if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) startRinging();
        }, 300);
    }

    void stopRinging() {
        // Called from onPause, back, answer and end, so it must tolerate having nothing to stop;
        // the null checks cover a failed MediaPlayer.create and a missing vibrator.
        if (ringtonePlayer != null && ringtonePlayer.isPlaying()) {
            ringtonePlayer.stop();
            // Each ring creates its own player, so a stopped one is not used again.
            ringtonePlayer.release();
            ringtonePlayer = null;
        }
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    public void startRinging() {
        // MediaPlayer.create returns null if the ringtone cannot be prepared, and in that case
        // only the vibration runs.
        ringtonePlayer = MediaPlayer.create(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
        if (ringtonePlayer != null) {
            ringtonePlayer.setLooping(true);
            ringtonePlayer.start();
        }
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Timings alternate off and on, starting with off: 0 off, 100 on, 200 off, 0 on, 200 off,
        // 100 on, 0 off. Repeat index 2 makes each later pass start at the 200 ms pause, so the
        // cycle becomes 400 ms still (200, a 0 ms pulse, 200) and then a 100 ms pulse, until
        // cancel.
        long[] vibrationPattern = {0, 100, 200, 0, 200, 100, 0};
        if (vibrator != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The amplitude array must match the pattern length of 7 or createWaveform throws.
                // Each -1 means the default amplitude; 0 keeps the off steps still.
                VibrationEffect vibrationEffect = VibrationEffect.createWaveform(vibrationPattern, new int[]{0, -1, 0, -1, 0, -1, 0}, 2);
                vibrator.vibrate(vibrationEffect);
            } else {
                vibrator.vibrate(vibrationPattern, 2);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity; ringing is stopped here and again by the onPause that
        // follows, where stopRinging finds little left to do.
        super.onBackPressed();
        stopRinging();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KeyguardManager keyguardManager = (KeyguardManager) getApplicationContext().getSystemService(KEYGUARD_SERVICE);
        int flags;
        // Show the call over the lock screen and turn the display on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
            setTurnScreenOn(true);
            if (keyguardManager != null) {
                // With a null callback, the outcome of the dismiss request is not reported back.
                keyguardManager.requestDismissKeyguard(this, null);
            }
            // From O_MR1 the activity methods above take the place of the keyguard and screen-on
            // window flags, so only the layout flag remains. Older versions set every one of them
            // on the window, including keep-screen-on.
            flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        } else {
            flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        }
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().addFlags(flags);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (pm != null) {
            PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "tag");
            // The 5000 ms timeout releases the lock on its own after five seconds, so no release
            // call follows.
            wakeLock.acquire(5000);
        }
        Intent intent = getIntent();
        callerName = intent.getStringExtra("data_name");
        callerPhoto = intent.getStringExtra("data_photo");
        callView = new CallView(this);
        setContentView(callView);
        startRingingDelayed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (callerPhoto != null && !callerPhoto.isEmpty()) {
            ScreenUtils.deleteFile(callerPhoto);
        }
        callView.getBackgroundManager().release();
        // Removing timerTask ends the self-reposting counter; without this the runnable would keep
        // posting itself every second after the activity is gone.
        callView.timerHandler.removeCallbacks(callView.timerTask);
    }

    @Override
    public void onPause() {
        super.onPause();
        callView.getBackgroundManager().pause();
        stopRinging();

    }

    @Override
    public void onResume() {
        super.onResume();
        callView.getBackgroundManager().resume();
    }

    /**
     * An inner class, so it can read callerName and callerPhoto and call stopRinging and finish.
     * It uses the same width-based sizing as the wallpaper preview: at 1080 px the avatar is 216
     * px and the slider 228 px tall.
     */
    public class CallView extends RelativeLayout {

        /**
         * Created in the constructor on the main thread, so each tick and text update runs on the
         * UI thread.
         */
        private final Handler timerHandler;
        // Counts the call duration once per second
        private final Runnable timerTask = new Runnable() {
            @Override
            public void run() {
                // The count increments before it is shown, and the answer path posts this task
                // with no delay. So formatDuration gets 1 at the moment of answering, then 2 a
                // second later, and so on.
                elapsedSeconds++;
                durationText.setText(ScreenUtils.formatDuration(elapsedSeconds));
                timerHandler.postDelayed(this, 1000);
            }
        };

        private final BackgroundManager backgroundManager;
        public int elapsedSeconds;
        private final SlideToActionView answerSlider;
        private final TextViewCustom durationText;
        private final CallControlPanel declineView;

        @SuppressLint("ResourceType")
        public CallView(Context context) {
            super(context);
            setBackgroundColor(Color.BLACK);
            timerHandler = new Handler();
            backgroundManager = new BackgroundManager(this);

            int width = ScreenUtils.getScreenWidth(context);
            int padding = width / 25;
            int avatarSize = width * 20 / 100;

            ImageView imageAvatar = new ImageView(context);
            imageAvatar.setImageResource(R.drawable.icon200);
            imageAvatar.setId(100);

            TextViewCustom tvContactName = new TextViewCustom(context);
            tvContactName.setScaledTextSize(650, 6.3f);
            tvContactName.setTextColor(Color.WHITE);
            tvContactName.setText(callerName);
            tvContactName.setSingleLine(true);
            // Marquee ellipsizing only scrolls a selected view, hence setSelected(true); a repeat
            // limit of -1 keeps a long name scrolling on its single line indefinitely.
            tvContactName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            tvContactName.setHorizontallyScrolling(true);
            tvContactName.setLines(1);
            tvContactName.setMarqueeRepeatLimit(-1);
            tvContactName.setSelected(true);

            durationText = new TextViewCustom(context);
            durationText.setScaledTextSize(450, 3.8f);
            durationText.setTextColor(Color.WHITE);
            durationText.setText(R.string.is_calling);

            RelativeLayout.LayoutParams lytAvatar = new RelativeLayout.LayoutParams(avatarSize, avatarSize);
            lytAvatar.addRule(RelativeLayout.ALIGN_PARENT_END);
            int extraTop = width * 13 / 100;
            lytAvatar.setMargins(0, AppSettings.getStatusBarHeight(context) + extraTop, padding, 0);
            addView(imageAvatar, lytAvatar);
            // Glide crops the photo to a circle. Without a path the avatar falls back to the
            // add-photo drawable, replacing the icon200 image set above.
            if (callerPhoto != null && !callerPhoto.isEmpty()) {
                Glide
                        .with(getContext())
                        .load(callerPhoto)
                        .apply(new RequestOptions().circleCrop())
                        .into(imageAvatar);
            } else {
                imageAvatar.setImageResource(R.drawable.im_add_photo);
            }
            LinearLayout lytNamePhone = new LinearLayout(context);
            // The id is needed because the control panel below is positioned with BELOW this
            // layout's id, and the avatar's id anchors START_OF.
            lytNamePhone.setId(456456);
            lytNamePhone.setOrientation(LinearLayout.VERTICAL);
            lytNamePhone.setGravity(Gravity.CENTER_VERTICAL);
            lytNamePhone.setPadding(padding, 0, padding, 0);
            RelativeLayout.LayoutParams namePhoneParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, avatarSize);
            namePhoneParams.setMargins(0, AppSettings.getStatusBarHeight(context) + extraTop, 0, 0);
            namePhoneParams.addRule(RelativeLayout.START_OF, imageAvatar.getId());
            addView(lytNamePhone, namePhoneParams);
            lytNamePhone.addView(tvContactName, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams vpCallingState = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            vpCallingState.setMargins(0, width / 200, 0, 0);
            lytNamePhone.addView(durationText, vpCallingState);
            answerSlider = new SlideToActionView(context);
            answerSlider.setViewRoot(this);
            answerSlider.setContentTextSlide(R.string.slide_to_answer);
            // The listener reads declineView only when the slide completes, after the constructor
            // has assigned it further down.
            answerSlider.setActionScreenResult(new CallActionListener() {
                @Override
                public void onSlideComplete() {
                    answerSlider.hide();
                    declineView.showActiveState();
                    // Removing the task first keeps a single counter chain if the slide ever
                    // completes more than once.
                    timerHandler.removeCallbacks(timerTask);
                    timerHandler.post(timerTask);
                    stopRinging();
                }
                @Override
                public void onCancel() {}
            });

            RelativeLayout.LayoutParams lytSlide = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (width * 21.2f / 100));
            lytSlide.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            int sidePadding = width / 8;
            lytSlide.setMargins(sidePadding, 0, sidePadding, AppSettings.getNavigationBarHeight(context) + (width / 7));
            addView(answerSlider, lytSlide);
            declineView = new CallControlPanel(context);
            // Starts in the incoming state and fills the area below the name block; a completed
            // answer slide switches it to the active state.
            declineView.showIncomingState();
            RelativeLayout.LayoutParams lytDecline = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lytDecline.addRule(BELOW, lytNamePhone.getId());
            addView(declineView, lytDecline);
            declineView.setActionScreenResult(new ActionResult() {
                @Override
                public void onMessage(String text) {}
                @Override
                public void onAccepted() {}
                @Override
                public void onEnded() {
                    stopRinging();
                    finish();
                }
                @Override
                public void onMuted() {}
                @Override
                public void onSpeaker() {}
                @Override
                public void onKeypad() {}
                @Override
                public void onHold() {}
                @Override
                public void onAddCall() {}
            });
        }

        public BackgroundManager getBackgroundManager() {
            return backgroundManager;
        }

    }

}
