/*
 * Checks three pieces of ads.core plumbing. The controller must forward builder hooks in order, a
 * JSON applier must merge into its own result, and supplier-based factories must return exactly
 * what they were given.
 */
package ads.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdsCorePlumbingTest {
    @Test
    public void controllerForwardsEventsInOrder() {
        List<Object> events = new ArrayList<>();
        ControllerBuilder builder = new ControllerBuilder();
        // Every hook appends to one shared list, which records which hook fired and in what order.
        builder.loader = result -> events.add("loaded " + result);
        builder.ticker = () -> events.add("impression");
        builder.refresher = events::add;
        builder.lifecycleHandler = () -> events.add("destroyed");
        AdBaseController controller = new AdBaseController(builder);

        controller.notifyLoaded();
        controller.notifyImpression();
        controller.onDestroy();
        // The refresher receives the controller itself, between the impression and destruction,
        // and the load result is null.
        assertEquals(Arrays.asList("loaded null", "impression", controller, "destroyed"), events);
    }

    @Test
    public void resultApplierMergesIntoItsResult() throws Exception {
        ParsedResult parsed = new ParsedResult(new JSONObject("{\"a\":1,\"b\":2}"));
        // apply() must return the very object it was built with.
        assertSame(parsed, new ResultApplier(parsed).apply(new JSONObject("{\"b\":3,\"c\":{\"d\":4}}")));
        // Top-level keys merge: a survives, b is overwritten to 3, and c is added with its nested
        // object.
        assertEquals("{\"a\":1,\"b\":3,\"c\":{\"d\":4}}", parsed.values.toString());
    }

    @Test
    public void providers() {
        AdRequestParams params = new AdRequestParams();
        assertSame(params, new RequestSupplier(() -> params).get());
        try {
            new RequestSupplier(() -> null).get();
            // A null supplier result must raise NullPointerException instead of reaching here.
            fail("null params accepted");
        } catch (NullPointerException expected) {
        }

        RenderingSession session = new RenderingSession();
        AdResponse response = new AdResponse();
        AdFactory factory = new AdFactory(() -> session, () -> response);
        RenderedAd ad = factory.get();
        assertSame(session, ad.session);
        assertSame(response, ad.response);
        // Each get() builds a new RenderedAd, while every ad shares the supplied session and
        // response.
        assertNotSame(ad, factory.get());

        Context context = RuntimeEnvironment.getApplication();
        ContextualService service = new ContextualProviderFactory(() -> context, null).get();
        assertSame(context, service.context);
        // With null as the second argument, the test expects the service to use
        // AdExecutors.BACKGROUND.
        assertSame(AdExecutors.BACKGROUND, service.executor);
    }
}
