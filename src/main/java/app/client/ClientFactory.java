package app.client;

import android.content.Context;
import android.os.Looper;

final class ClientFactory extends z5.a_2.a_3
{
    // Building the client is not supported here; this always throws.
    @Override
    public final z5.a_2.f_2 b(Context ctx, Looper looper, b6.d_2 settings, Object options, z5.f_2.a_2 listener, z5.f_2.b_2 listener1)
    {
        ClientOptions apiOptions = (ClientOptions) (options);
        int value = v6.a_2.M;
        // Throwing null raises a NullPointerException, so no client is ever returned.
        throw null;
    }
}
