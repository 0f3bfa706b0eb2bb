package r5;

import android.content.Context;

import f5.j3_2;
import f5.y_2;

import ads.core.tu;
import ads.core.u90;
import ads.core.xs;

import x4.g_2;

public class a_2
{
    private final j3_2 a;

    /**
     * The provider is kept only so that b() can delegate to it.
     */
    public a_2(j3_2 provider)
    {
        this.a = provider;
    }

    public static void a(Context context, x4.c_2 adRequest, g_2 adLoaderHolder, b_2 listener)
    {
        c(context, adRequest, adLoaderHolder, null, listener);
    }

    private static void c(Context context, x4.c_2 request, g_2 holder, String unitId, b_2 listener)
    {
        // This runs before either flag is read, so it precedes both paths below.
        xs.a(context);

        // Both flags must be true to hand the work to the executor; otherwise it runs on the
        // caller's thread.
        if ((boolean) tu.k.e() && (boolean) y_2.c().a(xs.hb))
        {
            j5.c_2.b.execute(new c_2(context, request, holder, unitId, listener));
        }
        else
        {
            // This must build the same u90 as c_2.run(), so keep the two in step. A null holder
            // passes null, not holder.a().
            new u90(context, request, holder == null ? null : holder.a(), unitId).b(listener);
        }
    }

    public String b()
    {
        return this.a.a();
    }
}
