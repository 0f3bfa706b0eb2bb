// Stand-in for Material Components' R.dimen (obfuscated as x6.d_2): the back-progress distances
// r7 reads, aliased to the app's own dimens of the same names (res/values/dimens.xml).
package x6;

import com.zentelin.icaller.callscreen.iphonedialer.R;

public final class d_2 {
    public static final int k = R.dimen.m3_back_progress_bottom_container_max_scale_x_distance;
    public static final int l = R.dimen.m3_back_progress_bottom_container_max_scale_y_distance;
    public static final int m = R.dimen.m3_back_progress_side_container_max_scale_x_distance_grow;
    public static final int n = R.dimen.m3_back_progress_side_container_max_scale_x_distance_shrink;
    public static final int o = R.dimen.m3_back_progress_side_container_max_scale_y_distance;
}
