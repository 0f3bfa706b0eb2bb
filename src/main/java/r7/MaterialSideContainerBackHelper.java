/*
 * Adds to the shared back-animation settings three pixel limits for a side container. Shrinking
 * and growing get separate horizontal distances, and one vertical distance covers both.
 */
package r7;

import android.content.res.Resources;
import android.view.View;

import com.zentelin.icaller.callscreen.iphonedialer.R;

public class MaterialSideContainerBackHelper extends MaterialBackAnimationHelper<View>
{
    /**
     * Shrink and grow limits are kept apart so the two horizontal directions can use different
     * maxima.
     */
    private final float maxScaleXDistanceShrink;
    private final float maxScaleXDistanceGrow;
    private final float maxScaleYDistance;


    public MaterialSideContainerBackHelper(View view)
    {
        super(view);
        // All three values are pixel dimensions, read after super() has stored the view.
        Resources resources = view.getResources();
        this.maxScaleXDistanceShrink = resources.getDimension(R.dimen.m3_back_progress_side_container_max_scale_x_distance_shrink);
        this.maxScaleXDistanceGrow = resources.getDimension(R.dimen.m3_back_progress_side_container_max_scale_x_distance_grow);
        this.maxScaleYDistance = resources.getDimension(R.dimen.m3_back_progress_side_container_max_scale_y_distance);
    }

}
