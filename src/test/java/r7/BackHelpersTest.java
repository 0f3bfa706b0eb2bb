package r7;

import static org.junit.Assert.*;

import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BackHelpersTest {
    private static float px(Object helper, String field) throws Exception {
        java.lang.reflect.Field f = helper.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return f.getFloat(helper);
    }

    @Test
    public void helpersReadThemeDurationsAndDimens() throws Exception {
        View view = new View(RuntimeEnvironment.getApplication());
        float dp = view.getResources().getDisplayMetrics().density;
        b_2 bottom = new b_2(view);
        d_2 side = new d_2(view);
        // The app theme sets no motion attrs, so the defaults apply.
        assertArrayEquals(new int[] {300, 150, 100}, new int[] {bottom.c, bottom.d, bottom.e});
        assertEquals(48 * dp, px(bottom, "f"), 0);
        assertEquals(24 * dp, px(bottom, "g"), 0);
        assertEquals(24 * dp, px(side, "f"), 0); // shrink
        assertEquals(12 * dp, px(side, "g"), 0); // grow
        assertEquals(48 * dp, px(side, "h"), 0);
    }
}
