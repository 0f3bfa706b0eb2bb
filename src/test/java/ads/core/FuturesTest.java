/*
 * Exercises the ads core's token and future helpers. A TokenFuture hands its pending load to the
 * first request that claims it with a matching key; if nobody claims it, the result goes into a
 * map-backed cache. FutureFactory submits work at once and gives each future a distinct id.
 * AdDictionaryLoader chooses between the signal retriever and the request service. The shared
 * fields give each test a cache map and a settable future that the loader returns, so a test
 * decides when the load completes by calling load.set. The assertions then read the claimed
 * result, the cache or the listener list right after load.set, with no waiting.
 */
package ads.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.google.common.util.concurrent.SettableFuture;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import concurrent.AsyncResult;

@RunWith(RobolectricTestRunner.class)
public class FuturesTest {
    /**
     * Receives whatever TokenFuture stores through its cache::put sink; an empty map after
     * completion means the result went to a claimant instead.
     */
    private final Map<String, TokenResult> cache = new HashMap<>();
    /**
     * JUnit builds a new instance for every test method, so each test starts with an uncompleted
     * load.
     */
    private final SettableFuture<Object> load = SettableFuture.create();
    /**
     * Ignores the request and always wraps the same shared future, and record does nothing, so
     * only load.set decides when and how a token completes.
     */
    private final TokenLoader loader = new TokenLoader() {
        @Override
        public AsyncResult load(TokenRequest request) {
            return ChainableFuture.from(load);
        }

        @Override
        public void record(TokenResult result) {
        }
    };

    /**
     * Every request uses the direct executor; a null key is used to show that a keyless request
     * never matches.
     */
    private static TokenRequest request(String key) {
        return new TokenRequest(key, AdExecutors.DIRECT);
    }

    @Test
    public void tokenIsClaimedOnceBeforeCompletion() throws Exception {
        // Claims with another key or a null key return null and leave the token claimable. The
        // first "k" claim takes it and a repeated "k" claim gets null. After completion the
        // claimant sees the same TokenResult inside a CachedToken, and nothing is written to the
        // cache.
        TokenFuture token = new TokenFuture(cache::put, loader, request("k"));
        assertNull(token.claimCachedFuture(request("other")));
        assertNull(token.claimCachedFuture(request(null)));
        AsyncResult claimed = token.claimCachedFuture(request("k"));
        assertNull(token.claimCachedFuture(request("k")));
        TokenResult result = new TokenResult();
        load.set(result);
        assertSame(result, ((CachedToken) claimed.get()).result);
        assertEquals(0, cache.size());
    }

    @Test
    public void unclaimedTokenGoesToTheCache() throws Exception {
        // With no claim before completion, the result is put under the request's key "k", and the
        // token can no longer be claimed afterwards.
        TokenFuture token = new TokenFuture(cache::put, loader, request("k"));
        List<Object> heard = new ArrayList<>();
        token.addListener(new Callback<Object>() {
            @Override
            public void onSuccess(Object value) {
                heard.add(value);
            }

            @Override
            public void onFailure(Throwable error) {
                heard.add(error);
            }
        });
        TokenResult result = new TokenResult();
        load.set(result);
        assertSame(result, cache.get("k"));
        assertNull(token.claimCachedFuture(request("k")));
        // The listener fires exactly once, and the one recorded value is null rather than the
        // TokenResult, so the result itself has to be read from the cache.
        assertEquals(1, heard.size());
        assertNull(heard.get(0));
    }

    @Test
    public void futureFactorySubmitsAtOnceWithFreshIds() throws Exception {
        FutureTracker tracker = new FutureTracker(AdExecutors.DIRECT);
        // Both factory methods submit at creation, so get returns the value with no further call,
        // and two futures sharing a tag and tracker still get different ids.
        TrackedFuture a = FutureFactory.createFromCallable(() -> "done", "tag", tracker);
        TrackedFuture b = FutureFactory.createFromSupplier(() -> "also", AdExecutors.DIRECT, "tag", tracker);
        assertEquals("done", a.getFuture().get());
        assertEquals("also", b.getFuture().get());
        assertNotEquals(a.getId(), b.getId());
    }

    @Test
    public void dictionaryFallsBackToTheServiceOnBlankKeyOrAdRequestError() throws Exception {
        List<String> primaryCalls = new ArrayList<>();
        // The retriever logs each retrieve call and always fails it with AdRequestException(3),
        // while retrieveById answers "primary"; the service answers "service" and "cached", so
        // each returned string shows which path ran.
        SignalRetriever retriever = new SignalRetriever() {
            @Override
            public AsyncResult retrieve(AdRequestParcel request) {
                primaryCalls.add(request.cacheKey);
                return FutureUtils.immediateFailed(new AdRequestException(3));
            }

            @Override
            public AsyncResult retrieveById(String requestId) {
                return FutureUtils.immediate("primary");
            }
        };
        AdRequestService service = new AdRequestService() {
            @Override
            public AsyncResult requestAd(AdRequestParcel request, int callingUid) {
                return FutureUtils.immediate("service");
            }

            @Override
            public AsyncResult requestCached(String requestId) {
                return FutureUtils.immediate("cached");
            }
        };
        AdDictionaryLoader dictionary = new AdDictionaryLoader(AdExecutors.DIRECT, retriever, () -> service, new RequestTracker(),
                RuntimeEnvironment.getApplication(), new versioninfo.VersionInfo());
        AdRequestParcel request = new AdRequestParcel();
        // A whitespace-only key counts as blank: both fetches go straight to the service and the
        // retriever is never asked.
        request.cacheKey = " ";
        assertEquals("service", dictionary.fetchAdSignals(request).get());
        assertEquals("cached", dictionary.fetchSignalsFromService(request).get());
        assertEquals(0, primaryCalls.size());
        // With a real key, fetchAdSignals tries the retriever once and falls back to requestAd on
        // its AdRequestException; fetchSignalsFromService now uses retrieveById instead of
        // requestCached.
        request.cacheKey = "key";
        assertEquals("service", dictionary.fetchAdSignals(request).get());
        assertEquals("primary", dictionary.fetchSignalsFromService(request).get());
        assertEquals(1, primaryCalls.size());
    }
}
