// Stand-in for Material Components' R: the motion theme attributes and the back-progress distances
// r7 reads, aliased to the app's own attrs (res/values/attrs.xml) and dimens (res/values/dimens.xml)
// of the same names.
package x6;

public final class R {
    public static final class attr {
        public static final int motionDurationMedium2 = com.zentelin.icaller.callscreen.iphonedialer.R.attr.motionDurationMedium2;
        public static final int motionDurationShort2 = com.zentelin.icaller.callscreen.iphonedialer.R.attr.motionDurationShort2;
        public static final int motionDurationShort3 = com.zentelin.icaller.callscreen.iphonedialer.R.attr.motionDurationShort3;
        public static final int motionEasingStandardDecelerateInterpolator = com.zentelin.icaller.callscreen.iphonedialer.R.attr.motionEasingStandardDecelerateInterpolator;
    }

    public static final class dimen {
        public static final int m3_back_progress_bottom_container_max_scale_x_distance = com.zentelin.icaller.callscreen.iphonedialer.R.dimen.m3_back_progress_bottom_container_max_scale_x_distance;
        public static final int m3_back_progress_bottom_container_max_scale_y_distance = com.zentelin.icaller.callscreen.iphonedialer.R.dimen.m3_back_progress_bottom_container_max_scale_y_distance;
        public static final int m3_back_progress_side_container_max_scale_x_distance_grow = com.zentelin.icaller.callscreen.iphonedialer.R.dimen.m3_back_progress_side_container_max_scale_x_distance_grow;
        public static final int m3_back_progress_side_container_max_scale_x_distance_shrink = com.zentelin.icaller.callscreen.iphonedialer.R.dimen.m3_back_progress_side_container_max_scale_x_distance_shrink;
        public static final int m3_back_progress_side_container_max_scale_y_distance = com.zentelin.icaller.callscreen.iphonedialer.R.dimen.m3_back_progress_side_container_max_scale_y_distance;
    }
}
