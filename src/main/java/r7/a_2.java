package r7;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.view.View;

import androidx.core.view.animation.PathInterpolatorCompat;

/**
 * Subclasses may read b, c, d and e from their own constructors, because all are assigned here
 * first.
 */
public abstract class a_2<V extends View>
{
    private final TimeInterpolator a;
    protected final int e;
    protected final int d;
    protected final int c;
    protected final V b;

    public a_2(V view)
    {
        this.b = view;

        Context context = view.getContext();
        // The path uses control points (0,0) and (0,1), so motion starts fast and decelerates.
        this.a = e_2.g(context, x6.R.attr.motionEasingStandardDecelerateInterpolator, PathInterpolatorCompat.create(0.0F, 0.0F, 0.0F, 1.0F));
        this.c = e_2.f(context, x6.R.attr.motionDurationMedium2, 300);
        this.d = e_2.f(context, x6.R.attr.motionDurationShort3, 150);
        this.e = e_2.f(context, x6.R.attr.motionDurationShort2, 100);
    }
}
