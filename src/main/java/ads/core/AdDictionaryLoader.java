/*
 * Builds asynchronous pipelines on one listening executor that fetch ad signals or an ad
 * dictionary. Both signal fetches share loadWithFallback. It tries a primary fetch from the signal
 * retriever, parses the result and maps it with a per-call transform. When the chain fails with
 * AdRequestException, it calls the service obtained through the lazy provider instead.
 * fetchAdDictionary instead runs the given JSON through a JS engine function that is created for
 * each call.
 */
package ads.core;

import android.content.Context;
import android.os.Binder;

import java.util.concurrent.ExecutionException;

import org.json.JSONObject;

import concurrent.AsyncResult;
import internal.AdsServices;
import util.AdUtils;
import versioninfo.VersionInfo;

public final class AdDictionaryLoader {
    private final ListeningExecutor executor;
    private final SignalRetriever signalRetriever;
    private final LazyProvider serviceProvider;
    private final RequestTracker requestTracker;
    private final Context context;
    private final VersionInfo versionInfo;

    public AdDictionaryLoader(ListeningExecutor executor, SignalRetriever signalRetriever, LazyProvider serviceProvider,
            RequestTracker requestTracker, Context context, VersionInfo versionInfo) {
        this.executor = executor;
        this.signalRetriever = signalRetriever;
        this.serviceProvider = serviceProvider;
        this.requestTracker = requestTracker;
        this.context = context;
        this.versionInfo = versionInfo;
    }

    // Tries the primary source first and falls back to the service when it fails with an ad request error.
    private final AsyncResult loadWithFallback(
            AdRequestParcel request,
            RequestFetcher primary,
            RequestFetcher fallback,
            AsyncTransform resultFunction) {
        // A blank cache key skips the primary fetch entirely: the chain starts as a failed
        // AdRequestException(1), which the outer catch below turns into a fallback call.
        String cacheKey = request.cacheKey;
        AdsServices.utils();
        // The outer catch wraps every stage (primary fetch, ResponseParser and resultFunction), so
        // an AdRequestException raised while parsing or mapping also leads to the fallback, while
        // other exception types pass through; an ExecutionException from the primary fetch is
        // first handed to ExecutionUnwrapper.
        return FutureUtils.catchingAsync(
                FutureUtils.transformAsync(
                        FutureUtils.transformAsync(
                                ChainableFuture.from(AdUtils.isBlank(cacheKey)
                                        ? FutureUtils.immediateFailed(new AdRequestException(1))
                                        : FutureUtils.catchingAsync(primary.fetch(request), ExecutionException.class, new ExecutionUnwrapper(), this.executor)),
                                new ResponseParser(), this.executor),
                        resultFunction, this.executor),
                AdRequestException.class,
                error -> loadFallback(fallback, request, resultFunction, (AdRequestException) error), this.executor);
    }

    public final AsyncResult fetchAdSignals(AdRequestParcel request) {
        AdResponseMapper resultFunction = new AdResponseMapper(request);
        return loadWithFallback(request, this.signalRetriever::retrieve,
                requestParcel -> ((AdRequestService) this.serviceProvider.get()).requestAd(requestParcel, Binder.getCallingUid()),
                resultFunction);
    }

    public final AsyncResult fetchAdDictionary(JSONObject json) {
        // A new JS engine is created on every call; the function receives the JSON encoded with
        // OBJECT_ENCODER and wraps the engine's output in AdDictionaryResponse.
        JsFunction function = AdsServices.jsEngines().create(this.context, this.versionInfo, this.requestTracker)
                .function("AFMA_getAdDictionary", JsonCodecs.OBJECT_ENCODER, AdDictionaryResponse::new);
        return FutureUtils.transformAsync(ChainableFuture.from(FutureUtils.immediate(json)), function, this.executor);
    }

    final AsyncResult loadFallback(RequestFetcher fallback, AdRequestParcel request, AsyncTransform resultFunction, AdRequestException error) {
        ListeningExecutor executor = this.executor;
        // The fallback result goes through resultFunction directly, without the ResponseParser
        // stage that the primary path has.
        return FutureUtils.transformAsync(fallback.fetch(request), resultFunction, executor);
    }

    public final AsyncResult fetchSignalsFromService(AdRequestParcel request) {
        CachedResponseMapper resultFunction = new CachedResponseMapper();
        // Both sources are queried by requestId alone, and results are mapped with
        // CachedResponseMapper instead of AdResponseMapper.
        return loadWithFallback(request, requestParcel -> this.signalRetriever.retrieveById(requestParcel.requestId),
                requestParcel -> ((AdRequestService) this.serviceProvider.get()).requestCached(requestParcel.requestId),
                resultFunction);
    }
}
