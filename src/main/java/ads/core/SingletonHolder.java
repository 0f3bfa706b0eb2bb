/*
 * Holds one SharedInstance, created when the class is initialized and returned on every call.
 */
package ads.core;

final class SingletonHolder {
    private static final SharedInstance instance = new SharedInstance();

    static SharedInstance getInstance() {
        return instance;
    }
}
