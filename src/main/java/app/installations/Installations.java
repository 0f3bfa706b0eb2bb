package app.installations;

import com.google.android.gms.tasks.Task;
import com.google.firebase.installations.InstallationTokenResult;

/**
 * Both methods hand back a Task result rather than a plain value.
 */
public interface Installations {

    Task<InstallationTokenResult> getToken(boolean refresh);

    Task<String> getId();
}
