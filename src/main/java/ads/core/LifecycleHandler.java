/*
 * Callback run when the owner is destroyed.
 */
package ads.core;

public interface LifecycleHandler {
    void onDestroyed();
}
