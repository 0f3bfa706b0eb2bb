// Stand-in for play-services-base's Api (obfuscated as z5.a_2): d_2 = Api.ApiOptions.Optional,
// a_3 = Api.AbstractClientBuilder (b = buildClient), f_2 = Api.Client.
package z5;

import android.content.Context;
import android.os.Looper;

public final class a_2 {
    public interface d_2 {
    }

    public interface f_2 {
    }

    public abstract static class a_3 {
        public abstract f_2 b(Context context, Looper looper, b6.d_2 settings, Object options,
                z5.f_2.a_2 connectionCallbacks, z5.f_2.b_2 connectionFailedListener);
    }
}
