// Stand-in for Material Components' R.attr (obfuscated as x6.b_2): the motion theme attributes
// r7 reads, aliased to the app's own attrs of the same names (res/values/attrs.xml).
package x6;

import com.zentelin.icaller.callscreen.iphonedialer.R;

public final class b_2 {
    public static final int B = R.attr.motionDurationMedium2;
    public static final int D = R.attr.motionDurationShort2;
    public static final int E = R.attr.motionDurationShort3;
    public static final int K = R.attr.motionEasingStandardDecelerateInterpolator;
}
