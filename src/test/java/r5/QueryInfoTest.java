/*
 * Calls QueryInfo.generate with a banner format and a fresh request, then drains the main looper.
 * The callback must then have received exactly one onFailure carrying the no-SDK message, and
 * onSuccess must never have run. Idling first runs any result posted to the main looper, so the
 * list is checked only after delivery.
 */
package r5;

import static org.junit.Assert.*;

import android.os.Looper;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class QueryInfoTest {
    @Test
    public void callbackGetsFailureWithoutTheSdk() {
        List<String> got = new ArrayList<>();
        QueryInfo.generate(RuntimeEnvironment.getApplication(), x4.AdFormat.BANNER, new x4.AdRequest(), new QueryInfoGenerationCallback() {
            public void onSuccess(QueryInfo queryInfo) { got.add("success"); }
            public void onFailure(String error) { got.add(error); }
        });
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Google Mobile Ads SDK is not available"), got);
    }
}
