/*
 * Adds to the shared back-animation settings two pixel limits for scaling a bottom container. Both
 * are read once from dimension resources at construction.
 */
package r7;

import android.content.res.Resources;
import android.view.View;

import com.zentelin.icaller.callscreen.iphonedialer.R;

public class MaterialBottomContainerBackHelper extends MaterialBackAnimationHelper<View>
{
    /**
     * Largest horizontal scale distance in pixels; the next field is its vertical counterpart.
     */
    private final float maxScaleXDistance;
    private final float maxScaleYDistance;

    public MaterialBottomContainerBackHelper(View view)
    {
        super(view);
        // getDimension returns pixels as a float.
        Resources resources = view.getResources();
        this.maxScaleXDistance = resources.getDimension(R.dimen.m3_back_progress_bottom_container_max_scale_x_distance);
        this.maxScaleYDistance = resources.getDimension(R.dimen.m3_back_progress_bottom_container_max_scale_y_distance);
    }
}
