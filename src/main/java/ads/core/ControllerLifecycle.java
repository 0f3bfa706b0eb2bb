/*
 * Lifecycle callback for a controller's destruction.
 */
package ads.core;

public interface ControllerLifecycle {
    void onDestroy();
}
