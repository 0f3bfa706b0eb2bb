// Stand-in for Firebase Remote Config's FirebaseRemoteConfig: the server's answer is the JSON file
// remote_config.json beside this file (read from the project directory). fetchAndActivate reads it
// and makes its values the active ones, completing its Task on the main looper with true when the
// active values changed, or failing when the file cannot be read. getString and getBoolean return
// the active value, or "" and false when there is none, as the real one does.
package com.google.firebase.remoteconfig;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FirebaseRemoteConfig {
    static final String SERVER_FILE = "stubs/com/google/firebase/remoteconfig/remote_config.json";
    private static FirebaseRemoteConfig instance;
    private final Map<String, String> active = new HashMap<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        // The settings are dropped in this stub; the real one stores them, so its fetches honour
        // the minimum fetch interval.
        return Tasks.forResult(null);
    }

    public Task<Boolean> fetchAndActivate() {
        TaskCompletionSource<Boolean> result = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                JSONObject answer = new JSONObject(new String(
                        Files.readAllBytes(Paths.get(SERVER_FILE)), StandardCharsets.UTF_8));
                Map<String, String> fetched = new HashMap<>();
                for (Iterator<String> keys = answer.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    fetched.put(key, answer.getString(key));
                }
                boolean changed = !fetched.equals(active);
                active.clear();
                active.putAll(fetched);
                result.setResult(changed);
            } catch (IOException | JSONException e) {
                result.setException(e);
            }
        });
        return result.getTask();
    }

    public String getString(String key) {
        String value = active.get(key);
        return value == null ? "" : value;
    }

    /** Read as the real one reads a value: "1", "true", "t", "yes", "y" and "on" are true. */
    public boolean getBoolean(String key) {
        return getString(key).matches("(?i)1|true|t|yes|y|on");
    }
}
