package r7;

import android.content.res.Resources;
import android.view.View;

public class b_2 extends a_2<View>
{
    private final float f;
    private final float g;

    public b_2(View view)
    {
        super(view);
        // getDimension returns pixels as a float.
        Resources resources = view.getResources();
        this.f = resources.getDimension(x6.R.dimen.m3_back_progress_bottom_container_max_scale_x_distance);
        this.g = resources.getDimension(x6.R.dimen.m3_back_progress_bottom_container_max_scale_y_distance);
    }
}
