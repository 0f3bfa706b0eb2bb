package r7;

import android.content.res.Resources;
import android.view.View;

public class MaterialBottomContainerBackHelper extends MaterialBackAnimationHelper<View>
{
    private final float maxScaleXDistance;
    private final float maxScaleYDistance;

    public MaterialBottomContainerBackHelper(View view)
    {
        super(view);
        // getDimension returns pixels as a float.
        Resources resources = view.getResources();
        this.maxScaleXDistance = resources.getDimension(x6.R.dimen.m3_back_progress_bottom_container_max_scale_x_distance);
        this.maxScaleYDistance = resources.getDimension(x6.R.dimen.m3_back_progress_bottom_container_max_scale_y_distance);
    }
}
