/*
 * Callback receiving a load result.
 */
package ads.core;

public interface LoadCallback {
    void onLoaded(Object result);
}
