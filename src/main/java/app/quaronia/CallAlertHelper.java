/*
 * Blinks the first camera that reports a flash unit by toggling torch mode every 300 ms on the
 * main-thread Handler until stopAlerts. The torch id is looked up once and cached. Without a
 * camera service or a flash-capable camera, startAlerts does nothing.
 */
package app.quaronia;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.os.Looper;

/** Flash alert: blinks the camera torch while a call rings. */
public class CallAlertHelper {
    private static final long BLINK_MS = 300;

    private final CameraManager cameraManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String torchId;
    private boolean torchOn;
    private boolean blinking;

    /**
     * Each run flips the torch and reschedules itself, so the torch goes on at once and off 300 ms
     * later: a 600 ms cycle.
     */
    private final Runnable blink = new Runnable() {
        @Override
        public void run() {
            setTorch(!torchOn);
            handler.postDelayed(this, BLINK_MS);
        }
    };

    public CallAlertHelper(Context context) {
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    }

    /** Starts blinking; a second call while blinking changes nothing. */
    public void startAlerts() {
        if (blinking || findTorch() == null) return;
        blinking = true;
        handler.post(blink);
    }

    /** Stops blinking and turns the torch off. */
    public void stopAlerts() {
        // Only reached after startAlerts found a torch, so torchId is set whenever setTorch runs
        // from here.
        if (!blinking) return;
        blinking = false;
        handler.removeCallbacks(blink);
        setTorch(false);
    }

    private String findTorch() {
        if (torchId == null && cameraManager != null) {
            try {
                for (String id : cameraManager.getCameraIdList()) {
                    Boolean flash = cameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                    if (Boolean.TRUE.equals(flash)) {
                        torchId = id;
                        break;
                    }
                }
            } catch (CameraAccessException e) {
                // A camera access failure is logged and leaves torchId null, so the next
                // startAlerts tries the scan again.
                q3.ErrorLogger.logException(e);
            }
        }
        return torchId;
    }

    private void setTorch(boolean on) {
        try {
            cameraManager.setTorchMode(torchId, on);
            // Updated only on success, so after a failed switch the next blink retries the same
            // state.
            torchOn = on;
        } catch (CameraAccessException e) {
            q3.ErrorLogger.logException(e);
        }
    }
}
