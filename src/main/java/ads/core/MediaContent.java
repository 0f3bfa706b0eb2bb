package ads.core;

import android.os.IInterface;

/** A native ad's media content as passed over the binder; only its binder is used here. */
public interface MediaContent extends IInterface {
}
