package r7;

import android.content.res.Resources;
import android.view.View;

public class d_2 extends a_2<View>
{
    private final float f;
    private final float g;
    private final float h;


    public d_2(View view)
    {
        super(view);
        // All three values are pixel dimensions, read after super() has stored the view.
        Resources resources = view.getResources();
        this.f = resources.getDimension(x6.R.dimen.m3_back_progress_side_container_max_scale_x_distance_shrink);
        this.g = resources.getDimension(x6.R.dimen.m3_back_progress_side_container_max_scale_x_distance_grow);
        this.h = resources.getDimension(x6.R.dimen.m3_back_progress_side_container_max_scale_y_distance);
    }

}
