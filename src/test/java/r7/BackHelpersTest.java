/*
 * Builds both back helpers on a plain View and reads their settings: durations through their
 * fields, and pixel distances through px(). The expected pixel values are dp amounts times the
 * display density, so the checks follow whatever density the test configuration gives, e.g. 48 px
 * for 48 dp at density 1.0.
 */
package r7;

import static org.junit.Assert.*;

import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BackHelpersTest {
    /**
     * getDeclaredField sees only fields declared on the helper's own class, and setAccessible
     * opens private ones; a renamed field makes the test throw NoSuchFieldException.
     */
    private static float px(Object helper, String field) throws Exception {
        java.lang.reflect.Field f = helper.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return f.getFloat(helper);
    }

    @Test
    public void helpersReadThemeDurationsAndDimens() throws Exception {
        View view = new View(RuntimeEnvironment.getApplication());
        float dp = view.getResources().getDisplayMetrics().density;
        MaterialBottomContainerBackHelper bottom = new MaterialBottomContainerBackHelper(view);
        MaterialSideContainerBackHelper side = new MaterialSideContainerBackHelper(view);
        // The app theme sets no motion attrs, so the defaults apply.
        assertArrayEquals(new int[] {300, 150, 100}, new int[] {bottom.hideDurationMax, bottom.hideDurationMin, bottom.cancelDuration});
        assertEquals(48 * dp, px(bottom, "maxScaleXDistance"), 0);
        assertEquals(24 * dp, px(bottom, "maxScaleYDistance"), 0);
        assertEquals(24 * dp, px(side, "maxScaleXDistanceShrink"), 0);
        assertEquals(12 * dp, px(side, "maxScaleXDistanceGrow"), 0);
        assertEquals(48 * dp, px(side, "maxScaleYDistance"), 0);
    }
}
