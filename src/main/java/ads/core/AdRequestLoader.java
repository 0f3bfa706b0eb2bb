/*
 * Sends tracking pings for one ad's lifecycle events: load, impression, click, open, close, video
 * start, reward and failure to show. Each handler picks a URL list from AdConfig, lets
 * PingUrlBuilder expand it with the response and config, and hands the result to PingSender.
 * Impression handling does the most work. It runs only once and may wait for the view to get a
 * size. It then collects click signals and, depending on client and remote flags, either sends at
 * once or goes through a timed callback. The view and web view are held weakly, so they may be
 * gone by the time pings are built.
 */
package ads.core;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import client.AdClickListener;
import client.AdErrorParcel;
import client.ClientConfig;
import internal.AdsServices;
import util.AdUtils;

public final class AdRequestLoader implements AdLoadListener, AdImpressionListener, AdFailureListener, AdClickListener, AdEventListener, AdVideoListener {
    /**
     * Set after the first onAdLoaded, so later loads send loaded URLs together with impression
     * URLs instead of first-load URLs; read and written only inside the synchronized onAdLoaded.
     */
    private boolean sentOnce;
    /**
     * Makes onAdImpression act only on its first call, even when called from several threads at
     * once.
     */
    private final AtomicBoolean started = new AtomicBoolean();
    private final Context context;
    private final Executor executor;
    private final Executor backgroundExecutor;
    private final ScheduledExecutorService scheduledExecutor;
    private final AdResponse adResponse;
    private final AdConfig adConfig;
    private final PingUrlBuilder requestBuilder;
    private final PingSender pingSender;
    private final SignalsProvider signalsProvider;
    /**
     * Weak, so this loader never keeps the view alive; get() may return null, which
     * scheduleSignalsRetry treats as not yet laid out.
     */
    private final WeakReference viewRef;
    private final WeakReference webViewRef;
    private final ReadinessChecker readinessChecker;
    private final EventUrlHelper eventUrlHelper;
    private final PingTracker pingTracker;
    private final MediationData mediationData;

    AdRequestLoader(
            Context context,
            Executor executor,
            Executor backgroundExecutor,
            ScheduledExecutorService scheduledExecutor,
            AdResponse adResponse,
            AdConfig adConfig,
            PingUrlBuilder requestBuilder,
            PingSender pingSender,
            View view,
            AdWebView webView,
            SignalsProvider signalsProvider,
            ReadinessChecker readinessChecker,
            EventUrlHelper eventUrlHelper,
            PingTracker pingTracker,
            MediationData mediationData) {
        this.context = context;
        this.executor = executor;
        this.backgroundExecutor = backgroundExecutor;
        this.scheduledExecutor = scheduledExecutor;
        this.adResponse = adResponse;
        this.adConfig = adConfig;
        this.requestBuilder = requestBuilder;
        this.pingSender = pingSender;
        this.signalsProvider = signalsProvider;
        this.viewRef = new WeakReference<>(view);
        this.webViewRef = new WeakReference<>(webView);
        this.readinessChecker = readinessChecker;
        this.eventUrlHelper = eventUrlHelper;
        this.pingTracker = pingTracker;
        this.mediationData = mediationData;
    }

    static List getUrlList(AdRequestLoader loader) {
        // Package-level access to buildUrls; the returned list may be the config's own list, so it
        // must not be modified.
        return loader.buildUrls();
    }

    /**
     * Returns impression URLs with a dspct query parameter when the display-percent flag is on and
     * the screen percent is known. Otherwise it returns adConfig.impressionUrls itself, so
     * callers must copy it before changing it. Example: a percent of 35 gives dspct=20, and 12
     * gives dspct=12.
     */
    private final List buildUrls() {
        Flag displayPercentFlag = Flags.DISPLAY_PERCENT_ENABLED;
        if ((Boolean) ClientConfig.flags().get(displayPercentFlag)) {
            AdsServices.utils();
            if (AdUtils.canMeasureScreen(this.context)) {
                AdsServices.utils();
                Integer percent = AdUtils.getScreenPercent(this.context);
                if (percent != null) {
                    // The reported display percentage is capped at 20.
                    Integer num = Math.min(percent.intValue(), 20);
                    List list = new ArrayList<>();
                    for (String str : (List<String>) this.adConfig.impressionUrls) {
                        // Uri.Builder appends rather than replaces, so each URL keeps its existing
                        // query parameters and a URL that already has dspct ends up with a second
                        // one.
                        list.add(Uri.parse(str).buildUpon()
                                .appendQueryParameter("dspct", Integer.toString(num.intValue())).toString());
                    }
                    return list;
                }
            }
        }
        return this.adConfig.impressionUrls;
    }

    static Context getContext(AdRequestLoader loader) {
        return loader.context;
    }

    private final void fetchSignals() {
        // With a null or empty impression list nothing is sent at all, not even through the timed
        // path.
        List urls = this.adConfig.impressionUrls;
        if (urls != null && !urls.isEmpty()) {
            Flag clickSignalsFlag = Flags.CLICK_SIGNALS_ENABLED;
            String signalsJson;
            // Click signals are collected only behind the flag; if the view has already been
            // collected, null is passed on as the view.
            if ((Boolean) ClientConfig.flags().get(clickSignalsFlag)) {
                SignalsProvider signalsProvider = this.signalsProvider;
                Context context = this.context;
                Reference viewRef = this.viewRef;
                signalsJson = signalsProvider.collector().collectClickSignals(context, (View) viewRef.get(), null);
            } else {
                signalsJson = null;
            }
            Flag directPingsFlag = Flags.DIRECT_PINGS_ENABLED;
            // && binds tighter than ||, so pings go out at once either when direct pings are
            // enabled and the request asks for them, or whenever the remote async flag is off.
            // Example: async flag off sends immediately, whatever the direct-pings settings are.
            if ((Boolean) ClientConfig.flags().get(directPingsFlag) && this.adResponse.body.request.directPings
                    || !(Boolean) RemoteFlags.ASYNC_IMPRESSION_PINGS.get()) {
                // The boolean passed here is false, while onAdLoaded's repeat-load branch passes
                // true; impression URLs come from buildUrls, so dspct may be added.
                this.pingSender.send(this.requestBuilder.buildWithSignals(this.adResponse, this.adConfig, false, signalsJson, null, buildUrls()));
                return;
            }
            if ((Boolean) RemoteFlags.WEBVIEW_PING_CHECK.get()) {
                int adType = this.adConfig.adType;
                if (adType == 1 || adType == 2 || adType == 5) {
                    AdWebView webView = (AdWebView) this.webViewRef.get();
                }
            }
            // The timed path starts from an already completed future bounded by
            // PING_DELAY_TIMEOUT_MS (read fresh from the flags), and ImpressionPingCallback then
            // runs on this.executor with the collected signals.
            ChainableFuture signalsFuture = ChainableFuture.from(FutureUtils.immediate(null));
            Flag timeoutFlag = Flags.PING_DELAY_TIMEOUT_MS;
            long timeoutMs = (Long) ClientConfig.flags().get(timeoutFlag);
            ScheduledExecutorService scheduledExecutor = this.scheduledExecutor;
            FutureUtils.addCallback((ChainableFuture) FutureUtils.withTimeout(signalsFuture, timeoutMs, TimeUnit.MILLISECONDS, scheduledExecutor),
                    new ImpressionPingCallback(this, signalsJson), this.executor);
        }
    }

    static AdConfig getAdConfig(AdRequestLoader loader) {
        return loader.adConfig;
    }

    // Waits until the ad view has a size, retrying a limited number of times before pinging.
    private final void scheduleSignalsRetry(int retries, int delayMs) {
        // Waits only while retries is positive; once it reaches 0, or the view has both a nonzero
        // height and a nonzero width, fetchSignals runs. Example: retries 3 and delay 100 ms with
        // a view that never lays out gives three delayed checks, about 300 ms in total, then
        // fetchSignals runs anyway.
        if (retries > 0) {
            View view = (View) this.viewRef.get();
            if (view == null || view.getHeight() == 0 || view.getWidth() == 0) {
                // The scheduled task only hops back onto this.executor, so every view check and
                // fetchSignals runs there rather than on the scheduler thread.
                this.scheduledExecutor.schedule(() -> {
                    Runnable runnable = () -> scheduleSignalsRetry(retries - 1, delayMs);
                    this.executor.execute(runnable);
                }, delayMs, TimeUnit.MILLISECONDS);
                return;
            }
        }
        fetchSignals();
    }

    static AdResponse getAdResponse(AdRequestLoader loader) {
        return loader.adResponse;
    }

    static PingSender getPingSender(AdRequestLoader loader) {
        return loader.pingSender;
    }

    static PingUrlBuilder getBuilder(AdRequestLoader loader) {
        return loader.requestBuilder;
    }

    @Override
    public final void onRewarded(RewardItem rewardItem, String str, String str2) {
        PingUrlBuilder requestBuilder = this.requestBuilder;
        AdConfig adConfig = this.adConfig;
        List rewardUrls = adConfig.rewardUrls;
        // Reward pings are built from rewardUrls and the reward item, without passing the ad
        // response.
        this.pingSender.send(requestBuilder.buildRewardUrls(adConfig, rewardUrls, rewardItem));
    }

    @Override
    public final void onAdClicked() {
        Flag directPingsFlag = Flags.DIRECT_PINGS_ENABLED;
        // Same precedence as in fetchSignals, but the remote switch is ASYNC_CLICK_PINGS: either
        // direct pings requested and enabled, or async clicks off, sends the click at once.
        if ((Boolean) ClientConfig.flags().get(directPingsFlag) && this.adResponse.body.request.directPings
                || !(Boolean) RemoteFlags.ASYNC_CLICK_PINGS.get()) {
            // The second argument to sendClick is 2 when accessibility is enabled and 1 otherwise.
            this.pingSender.sendClick(this.requestBuilder.build(this.adResponse, this.adConfig, this.adConfig.clickUrls),
                    AdsServices.accessibility().isEnabled(this.context) ? 2 : 1);
            return;
        }
        // Otherwise the readiness check runs first; any Throwable it fails with is replaced by
        // ReadinessFallback's result on the direct executor, so a failing check does not by itself
        // fail the future handed to ClickPingCallback.
        FutureUtils.addCallback(FutureUtils.catching(ChainableFuture.from(this.readinessChecker.check()), Throwable.class,
                new ReadinessFallback(), AdExecutors.DIRECT), new ClickPingCallback(this), this.executor);
    }

    @Override
    public final void onAdLeftApplication() {
    }

    @Override
    public final void onAdUnloaded() {
    }

    @Override
    public final void onVideoCompleted() {
    }

    @Override
    public final void onAdClosed() {
        this.pingSender.send(this.requestBuilder.build(this.adResponse, this.adConfig, this.adConfig.closedUrls));
    }

    @Override
    public final void onAdOpened() {
        this.pingSender.send(this.requestBuilder.build(this.adResponse, this.adConfig, this.adConfig.openedUrls));
    }

    @Override
    public final void onAdFailedToShow(AdErrorParcel error) {
        Flag errorPingsFlag = Flags.ERROR_PINGS_ENABLED;
        if ((Boolean) ClientConfig.flags().get(errorPingsFlag)) {
            // error is dereferenced only inside the flag check, so with the flag off even a null
            // error passes without effect.
            List list = PingUrlBuilder.withErrorCode(2, error.code, this.adConfig.errorUrls);
            this.pingSender.send(this.requestBuilder.build(this.adResponse, this.adConfig, list));
        }
    }

    @Override
    public final void onAdImpression() {
        // Every later impression is ignored for this loader's lifetime, because started is never
        // reset.
        if (!this.started.compareAndSet(false, true)) {
            return;
        }
        Flag retriesFlag = Flags.VIEW_READY_RETRIES;
        int intValue = (Integer) ClientConfig.flags().get(retriesFlag);
        // A positive retry count takes priority over the background-executor flag; the two paths
        // never combine.
        if (intValue > 0) {
            Flag retryDelayFlag = Flags.VIEW_READY_RETRY_DELAY_MS;
            scheduleSignalsRetry(intValue, (Integer) ClientConfig.flags().get(retryDelayFlag));
            return;
        }
        Flag executorFlag = Flags.PING_ON_BACKGROUND_EXECUTOR;
        if ((Boolean) ClientConfig.flags().get(executorFlag)) {
            // The background task only posts fetchSignals back to this.executor, so pings wait for
            // one pass through the background queue.
            this.backgroundExecutor.execute(() -> {
                AdRequestLoader loader = this;
                Runnable runnable = () -> loader.fetchSignals();
                this.executor.execute(runnable);
            });
            return;
        }
        fetchSignals();
    }

    @Override
    public final void onVideoStarted() {
        this.pingSender.send(this.requestBuilder.build(this.adResponse, this.adConfig, this.adConfig.videoStartedUrls));
    }

    @Override
    public final synchronized void onAdLoaded() {
        PingSender sender;
        List list;
        // Repeat loads send impression URLs (with dspct when enabled) plus loadedUrls in one batch
        // with the boolean set to true; the first load sends firstLoadUrls, then optional
        // mediation pings, then loadedUrls.
        if (this.sentOnce) {
            // Copied because buildUrls may return the config's own list, which addAll would
            // otherwise change.
            List list2 = new ArrayList<>(buildUrls());
            list2.addAll(this.adConfig.loadedUrls);
            sender = this.pingSender;
            list = this.requestBuilder.buildWithSignals(this.adResponse, this.adConfig, true, null, null, list2);
        } else {
            this.pingSender.send(this.requestBuilder.build(this.adResponse, this.adConfig, this.adConfig.firstLoadUrls));
            Flag mediationFlag = Flags.MEDIATION_LOAD_PINGS_ENABLED;
            if ((Boolean) ClientConfig.flags().get(mediationFlag)) {
                MediationData mediationData = this.mediationData;
                if (mediationData != null) {
                    // Mediation pings start from the mediation config's first-load URLs, add the
                    // adapter name and then the latency, and are built against the mediation
                    // response and config rather than this ad's.
                    List mediationUrls = PingUrlBuilder.withLatency(
                            PingUrlBuilder.withAdapterName(mediationData.adConfig().firstLoadUrls, mediationData.outcome().getAdapterName()),
                            this.mediationData.outcome().getLatency());
                    this.pingSender.send(this.requestBuilder.build(this.mediationData.adResponse(), this.mediationData.adConfig(), mediationUrls));
                }
            }
            sender = this.pingSender;
            list = this.requestBuilder.build(this.adResponse, this.adConfig, this.adConfig.loadedUrls);
        }
        sender.send(list);
        // Set after sending in both branches, so only the very first call takes the first-load
        // branch.
        this.sentOnce = true;
    }
}
