package r5;

import android.content.Context;

import ads.core.u90;

import x4.g_2;

/**
 * This captures the arguments of a_2.c() so the same u90 call can run later on j5.c_2.b.
 */
public final class c_2 implements Runnable
{
    public final Context m;
    public final x4.c_2 n;
    public final g_2 o;
    public final String p;
    public final b_2 q;

    public c_2(Context context, x4.c_2 request, g_2 providerHolder, String unitId, b_2 listener)
    {
        this.m = context;
        this.n = request;
        this.o = providerHolder;
        this.p = unitId;
        this.q = listener;
    }

    @Override
    public final void run()
    {
        // This mirrors the inline branch in a_2.c(), including the null check on the holder.
        new u90(
                this.m,
                this.n,
                this.o == null ? null : this.o.a(),
                this.p
        ).b(this.q);
    }
}
