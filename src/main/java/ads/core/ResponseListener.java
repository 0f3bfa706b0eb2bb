/*
 * Callback interface that receives an AdResponse through its one onResponse method.
 */
package ads.core;

public interface ResponseListener {
    void onResponse(AdResponse response);
}
