/*
 * Binder-capable callback interface that reports one AdResult along with a message.
 */
package ads.core;

import android.os.IInterface;

public interface ResultCallback extends IInterface {
    void notifyResult(AdResult adResult, String message);
}
