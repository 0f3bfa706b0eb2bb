// Stand-in for the Google Mobile Ads SDK's service registry: accessibility is read from Android's
// AccessibilityManager; there is no JS engine, so every JS function fails.
package internal;

import android.content.Context;
import android.view.accessibility.AccessibilityManager;

import ads.core.JsFunction;
import ads.core.JsonCodecs;
import ads.core.RequestTracker;
import util.AdUtils;
import versioninfo.VersionInfo;

public final class AdsServices {
    private static final AdUtils UTILS = new AdUtils();

    public static AdUtils utils() {
        return UTILS;
    }

    public static Accessibility accessibility() {
        return new Accessibility();
    }

    public static JsEngines jsEngines() {
        return new JsEngines();
    }

    public static final class Accessibility {
        public boolean isEnabled(Context context) {
            AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
            return manager != null && manager.isEnabled();
        }
    }

    public static final class JsEngines {
        public JsEngine create(Context context, VersionInfo versionInfo, RequestTracker tracker) {
            return new JsEngine();
        }
    }

    public static final class JsEngine {
        /**
         * The encoder and decoder are ignored, and the returned function fails on every call,
         * where the SDK would run it in its JS engine.
         */
        public JsFunction function(String name, JsonCodecs.Encoder encoder, JsonCodecs.Decoder decoder) {
            return new JsFunction(name);
        }
    }
}
