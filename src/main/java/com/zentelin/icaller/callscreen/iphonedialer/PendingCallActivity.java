/*
 * Shows an incoming-call screen and forwards the user's reject, accept or hold choice to a
 * listener. createIntent stores the listener and caller name in static fields that onCreate reads,
 * so it must be used to build the launching intent. The window is set to appear over the lock
 * screen and wake the display. A proximity sensor listener then takes a proximity screen-off lock
 * on a near reading and a short full wake lock otherwise; onDestroy unregisters the listener and
 * releases the proximity lock.
 */
package com.zentelin.icaller.callscreen.iphonedialer;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import org.greenrobot.eventbus.EventBus;

import app.listener.WaitingCallListener;
import app.listener.CallStateListener;

import app.quaronia.BaseCallScreen;
import app.quaronia.CallEvent;
import app.quaronia.IncomingCallScreen;

public class PendingCallActivity extends AppCompatActivity {
    /**
     * Static so it carries over from createIntent to onCreate; a later createIntent call replaces
     * it with the newer caller's listener.
     */
    private static WaitingCallListener actionListener;
    private final CallStateListener emptyCallback = new CallStateListener() {
        @Override
        public void onStateChanged(int state) {
        }
    };
    private SensorManager sensorManager;
    private Sensor proximitySensor;
    private PowerManager powerManager;
    /**
     * Taken when the sensor reports near and released in onDestroy.
     */
    private PowerManager.WakeLock proximityWakeLock;
    /**
     * Replaced with a new lock object on each acquireScreenWakeLock call; each one lapses after
     * 5000 ms, so none is released explicitly.
     */
    private PowerManager.WakeLock screenWakeLock;
    private BaseCallScreen contentView;
    /**
     * Set together with actionListener in createIntent and shown by onCreate.
     */
    private static String callerName;

    /**
     * NEW_TASK allows starting from a non-activity context; REORDER_TO_FRONT brings an existing
     * instance forward instead of stacking a second one.
     */
    @SuppressLint("WrongConstant")
    public static Intent createIntent(Context context, WaitingCallListener listener, String name) {
        actionListener = listener;
        callerName = name;


        Intent intent = new Intent(context, PendingCallActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        return intent;
    }

    /**
     * From API 27 (O_MR1) the activity calls setShowWhenLocked and setTurnScreenOn replace the
     * older window flags and the keyguard is asked to dismiss; older versions get those flags plus
     * KEEP_SCREEN_ON.
     */
    private void setupWindow() {
        int flags;
        KeyguardManager keyguardManager = (KeyguardManager) getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
            setTurnScreenOn(true);
            if (keyguardManager != null) {
                keyguardManager.requestDismissKeyguard(this, null);
            }
            flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        } else {
            flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        }
        // Lets content draw behind the status and navigation bars, which are made transparent just
        // below.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        getWindow().addFlags(flags);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        // The sensor and power services are fetched here, so registerSensor and both lock helpers
        // depend on setupWindow having run first.
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        if (sensorManager != null) {
            proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        }
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A 5 s full wake lock turns the screen on as the call screen appears.
        acquireScreenWakeLock();
    }

    public void registerSensor() {
        if (sensorManager != null) {
            sensorManager.registerListener(proximityListener, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void acquireProximityLock() {
        // One untimed lock serves every near reading; onDestroy releases it.
        if (powerManager != null && (proximityWakeLock == null || !proximityWakeLock.isHeld())) {
            // PROXIMITY_SCREEN_OFF_WAKE_LOCK blanks the display while the sensor reads near and
            // restores it when it reads far.
            proximityWakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "tag");
            proximityWakeLock.acquire();
        }
    }

    public void acquireScreenWakeLock() {
        if (powerManager != null) {
            // FULL_WAKE_LOCK keeps screen and keyboard lights on; the timed acquire makes it lapse
            // after 5000 ms without a release.
            screenWakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "tag");
            screenWakeLock.acquire(5000);
        }
    }

    private final SensorEventListener proximityListener = new SensorEventListener() {
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            // Readings that arrive while the activity is ending are ignored, so no lock is taken
            // after onDestroy has released the proximity one.
            if (!isDestroyed() && !isFinishing() && !isChangingConfigurations()) {
                // Only an exact 0.0 counts as near; any other distance, for example 5.0 when
                // uncovered, takes the else branch and refreshes the timed full wake lock.
                if (sensorEvent.values[0] == 0.0f) {
                    acquireProximityLock();
                } else {
                    acquireScreenWakeLock();
                }
            }
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created as IncomingCallScreen so the cast before setName holds.
        contentView = new IncomingCallScreen(this);
        setContentView(contentView);
        // Each choice is forwarded to the listener given to createIntent and then the screen
        // closes; accept and hold also post a CallEvent on the default EventBus, reject does not.
        contentView.setPendingActionScreenResult(new WaitingCallListener() {
            @Override
            public void onReject() {
                Log.d("PendingCallActivity", "onReject: ");
                actionListener.onReject();
                finish();
            }

            @Override
            public void onAccept() {
                Log.d("PendingCallActivity", "onAccept: ");
                actionListener.onAccept();
                EventBus.getDefault().post(new CallEvent());
                finish();
            }

            @Override
            public void onHold() {
                Log.d("PendingCallActivity", "onHold: ");
                actionListener.onHold();
                EventBus.getDefault().post(new CallEvent());
                finish();
            }
        });
        ((IncomingCallScreen) contentView).setName(callerName);
        // Must precede registerSensor, which uses the sensor manager and sensor fetched in
        // setupWindow.
        setupWindow();
        registerSensor();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // New near/far events stop here and the held proximity lock is released; the timed full
        // lock is left to lapse.
        if (sensorManager != null) {
            sensorManager.unregisterListener(proximityListener);
        }
        if (proximityWakeLock != null && proximityWakeLock.isHeld()) {
            proximityWakeLock.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
