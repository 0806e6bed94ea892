/*
 * Loads one ad for an ad unit by walking a comma-separated source strategy, trying each source in
 * turn until one fills. loadAd first checks AdCache and hands back a stored ad if one is still
 * usable. Otherwise it starts the chain, and each native or interstitial load failure calls
 * loadNextSource to move the shared sourceIndex forward. A successful load is wrapped in a
 * CachedAd, passed to the listener and stored under the unit id. Each request, failure and
 * delivery also adds a fixed offset to an impression counter through addToCounter.
 */
package org.galvalor.stark.interstitial.comb;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.galvalor.stark.interstitial.CustomEventType;
import org.galvalor.stark.interstitial.InterstitialAd;
import org.galvalor.stark.interstitial.InterstitialAdLoader;
import org.galvalor.stark.interstitial.InterstitialErrorCode;
import org.galvalor.stark.interstitial.comb.cache.AdCache;
import org.galvalor.stark.interstitial.comb.counter.ImpressionCounter;
import org.galvalor.stark.interstitial.listener.InterstitialAdListener;
import org.galvalor.stark.nativeads.Listener.NativeAdListener;
import org.galvalor.stark.nativeads.NativeAd;
import org.galvalor.stark.nativeads.NativeAdLoader;
import org.galvalor.stark.nativeads.NativeAdOptions;
import org.galvalor.stark.nativeads.NativeErrorCode;

/**
 * 广告策略加载器
 */
public class StrategyAdLoader {

    private Context context;
    private ImpressionCounter counter;
    private InterstitialAdLoader interstitialLoader;
    private NativeAdLoader nativeLoader;
    private LoadListener listener;
    /**
     * Static, so it is shared by every loader instance. It stays -1 until addToCounter first sees
     * a non-zero counter value, which then becomes the fixed base for all later setCount calls.
     */
    public static int baseCount = -1;
    private String unitId;

    private List<String[]> pendingSources = new ArrayList<>();
    private AdStrategy strategy;
    /**
     * Comma-split strategy entries. This stays null when the strategy string is empty, which makes
     * startSourceChain fail at once.
     */
    private String[] sources = null;
    /**
     * Index of the entry being tried. -1 means none has been tried yet, so the first
     * loadNextSource call moves to entry 0.
     */
    private int sourceIndex = -1;
    /**
     * Set true when a source request starts. It stays true while failures fall through to the next
     * source, and is cleared only on success or when every source is used up.
     */
    private boolean loading;

    /**
     * The application context is kept rather than the passed context, because the loaders and
     * CachedAd built later may outlive the caller. The strategy is split once here, so later
     * changes to the strategy string are not picked up.
     */
    public StrategyAdLoader(Context ctx, AdStrategy adStrategy, String unitId) {
        strategy = adStrategy;
        this.unitId = unitId;
        this.context = ctx.getApplicationContext();
        if (!TextUtils.isEmpty(strategy.getStrategyString())) {
            sources = strategy.getStrategyString().split(",");
        }
    }

    /**
     * Uses whatever listener was set earlier through setListener, since passing null to loadAd
     * keeps the current one.
     */
    public void load() {
        loadAd(null);
    }

    public void setListener(LoadListener listener) {
        this.listener = listener;
    }

    /**
     * 开始加载广告
     *
     * @param listener 加载结果监听
     */
    @Deprecated
    public void loadAd(LoadListener listener) {
        if (listener != null) {
            this.listener = listener;
        }

        // The cache returns null for expired or invalid ads, so a stale entry starts a fresh
        // network chain instead of being delivered.
        CachedAd cachedAd = AdCache.getInstance().getAd(unitId);
        if (cachedAd != null) {
            deliverAd(cachedAd);
        } else {
            // Resetting the index lets a repeated loadAd walk the whole strategy again from the
            // first entry.
            sourceIndex = -1;
            startSourceChain();
        }
    }

    /**
     * Notifies the listener first and then reports a delivery event, so a cached ad that is
     * delivered again is counted again.
     */
    private void deliverAd(CachedAd cachedAd) {
        if (listener != null) {
            listener.onAdLoaded(cachedAd);
        }
        // Type 1 is the value the native success path passes to CachedAd; any other type is
        // treated as interstitial.
        if (cachedAd.getAdType() == 1) {
            reportNativeEvent(cachedAd.nativeAd.getCustomEventType(), 2, 3);
        } else {
            reportInterstitialEvent(cachedAd.interstitialAd.getCustomEventType(), 6, 7);
        }
    }

    /**
     * Adds offset 5 for an interstitial request and 1 for a native request.
     */
    private void reportSourceRequest(boolean isInterstitial) {
        if (isInterstitial) {
            addToCounter(5);
        } else {
            addToCounter(1);
        }
    }

    /**
     * 开始按策略加载
     */
    private void startSourceChain() {
        // An empty array cannot come from a non-empty split, but the length check keeps the
        // failure path correct either way.
        if (sources != null && sources.length > 0) {
            loadNextSource();
        } else {
            failNoStrategy();
        }
    }

    private void failNoStrategy() {
        loading = false;
        if (listener != null) {
            listener.onLoadFailed("invalid ad strategy");
        }
    }

    /**
     * Advances sourceIndex and dispatches the entry, or reports "All source No Fill" once the
     * index passes the last entry. Failure listeners call back into this method, so the chain goes
     * on until a source fills or the list runs out.
     */
    private void loadNextSource() {
        try {
            int nextIndex = sourceIndex + 1;
            if (sources != null && sources.length > nextIndex) {
                sourceIndex = nextIndex;

                String sourceName = sources[sourceIndex];
                String[] split = sourceName.split(":");
                // Only entries with exactly one colon are used. For example, "a:b:c" splits into
                // three parts and is skipped by the recursive call below.
                if (split.length == 2) {
                    //首段末位决定加载类型：0 原生，1 插屏，去掉末位后重新拼接
                    String sourceAndType = split[0];
                    String sourceCode = "";
                    // Drops the last character of the first segment. For "x0:y", sourceCode
                    // becomes "x" and the rebuilt name is "x:y".
                    if (!TextUtils.isEmpty(sourceAndType) && sourceAndType.length() > 0) {
                        sourceCode = split[0].substring(0, sourceAndType.length() - 1);
                    }
                    StringBuilder builder = new StringBuilder();
                    builder.append(sourceCode);
                    builder.append(":");
                    builder.append(split[1]);

                    if (sourceAndType.endsWith("0")) {
                        loadNativeSource(builder.toString());
                    } else if (sourceAndType.endsWith("1")) {
                        loadInterstitialSource(builder.toString());
                    } else {
                        // A first segment ending in neither 0 nor 1 loads as native with the
                        // unchanged entry. For example, "x2:y" is passed on as "x2:y".
                        loadNativeSource(sourceName);
                    }
                } else {
                    //异常格式继续加载
                    loadNextSource();
                }
            } else {
                //没数据了，所有的source failed
                loading = false;
                if (listener != null) {
                    listener.onLoadFailed("All source No Fill");
                }
            }
        } catch (Exception e) {
            // Any exception while parsing or starting a load ends the whole chain with the same
            // message as exhaustion; later entries are not tried.
            onAdLoadError();
        }
    }

    private void onAdLoadError() {
        loading = false;
        if (listener != null) {
            listener.onLoadFailed("All source No Fill");
        }
    }

    /**
     * Builds a fresh NativeAdLoader for this one source, replacing the previous one. The wait
     * time, parallel flag and timeout come from the strategy.
     */
    private void loadNativeSource(String sourceName) {
        loading = true;
        final StrategyConfig config = strategy.getConfig();
        NativeAdLoader.Builder builder = new NativeAdLoader.Builder(context, unitId);
        long waitingTime = config.getBestWaitingTime();
        boolean parallelRequest = config.isParallelRequest();
        long loadTimeout = strategy.getLoadTimeout();
        builder.forNativeAdSourcesByStrategy(sourceName, loadTimeout);
        nativeLoader = builder.withNativeAdOptions(new NativeAdOptions.Builder()
                .setPrepareIcon(true)
                .setPrepareBanner(true)
                .setParallelRequest(parallelRequest)
                .setBestWaitingTime(waitingTime)
                .setCheckFbApp(config.isCheckFbApp())
                .setAdSourceExpireTimeStrategy(strategy.getAdSourceExpireTimeStrategy())
                .build())
                .build();

        // The success path clears loading and caches the ad. The failure path adds offset 4 and
        // moves on to the next source.
        nativeLoader.setNativeAdListener(new NativeAdListener() {
            @Override
            public void onNativeLoad(NativeAd ad) {
                loading = false;
                if (ad != null) {
                    CachedAd cachedAd = new CachedAd(context, 1, unitId,
                            config.getAdExpireTime(),
                            config.getNativeViewMode(),
                            config.getNativeClickStrategy(),
                            config.isCheckFbApp()
                    );
                    cachedAd.nativeAd = ad;

                    // The ad is delivered before it is stored, so the listener gets it even though
                    // the cache write comes afterwards. Later loadAd calls then find it in the
                    // cache.
                    deliverAd(cachedAd);
                    AdCache.getInstance().putAd(unitId, cachedAd);
                } else {
                    // A null ad is handled like a network failure, so the chain goes on to the
                    // next source.
                    onNativeFail(NativeErrorCode.NETWORK_RETURN_NULL_RESULT);
                }
            }

            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
                addToCounter(4);
                loadNextSource();
            }
        });
        nativeLoader.loadAd();
        // The request offset is added after loadAd is started.
        reportSourceRequest(false);
    }

    /**
     * Mirrors loadNativeSource for interstitial sources. Failures add offset 8 and continue the
     * chain.
     */
    private void loadInterstitialSource(String sourceName) {
        loading = true;

        InterstitialAdLoader.Builder builder = new InterstitialAdLoader.Builder(context, unitId);
        long loadTimeout = strategy.getLoadTimeout();
        final StrategyConfig config = strategy.getConfig();
        builder.forInterstitialAdStrategy(sourceName, loadTimeout);
        builder.setAdSourceExpiredTimeStrategy(strategy.getAdSourceExpireTimeStrategy());
        interstitialLoader = builder.build();
        interstitialLoader.setInterstitialAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialAdError(InterstitialErrorCode errorCode) {
                addToCounter(8);
                loadNextSource();
            }

            @Override
            public void onInterstitialAdLoaded(InterstitialAd interstitialAd) {
                loading = false;
                if (interstitialAd != null) {
                    // Type 2 marks an interstitial entry; deliverAd sends any type other than 1
                    // down the interstitial reporting path.
                    CachedAd cachedAd = new CachedAd(context, 2,
                            unitId,
                            config.getAdExpireTime(),
                            config.isCheckFbApp());
                    cachedAd.interstitialAd = interstitialAd;

                    deliverAd(cachedAd);

                    AdCache.getInstance().putAd(unitId, cachedAd);
                } else {
                    // A null interstitial reuses the error path, adding offset 8 and trying the
                    // next source.
                    onInterstitialAdError(InterstitialErrorCode.NETWORK_RETURN_NULL_RESULT);
                }
            }
        });
        interstitialLoader.loadAd();
        reportSourceRequest(true);
    }

    /**
     * 广告加载监听
     */
    public interface LoadListener {
        void onAdLoaded(CachedAd ad);

        void onLoadFailed(String error);
    }

    public boolean isLoading() {
        return loading;
    }


    /**
     * Sets the counter to baseCount plus the offset instead of adding to its current value. For
     * example, with a first non-zero count of 10, addToCounter(4) gives 14 and a later
     * addToCounter(1) gives 11. Nothing happens while counter is null, or while baseCount is -1
     * and the count is still 0.
     */
    public void addToCounter(int count) {
        if (counter != null) {
            if (baseCount == -1) {
                if (counter.getCount() != 0) {
                    baseCount = counter.getCount();
                }
            }
            if (baseCount != -1) {
                counter.setCount(baseCount + count);
            }
        }
    }

    /**
     * Adds the first count for one checked event type and the second for the other. Other types,
     * and counts of zero or less, change nothing.
     */
    public void reportInterstitialEvent(CustomEventType type, int facebookCount, int admobCount) {
        if (type == CustomEventType.FACEBOOK_INTERSTITIAL) {
            if (facebookCount > 0) {
                addToCounter(facebookCount);
            }
        } else if (type == CustomEventType.ADMOB_INTERSTITIAL) {
            if (admobCount > 0) {
                addToCounter(admobCount);
            }
        }
    }

    /**
     * Same rule as reportInterstitialEvent, using the native event types.
     */
    public void reportNativeEvent(org.galvalor.stark.nativeads.CustomEventType type, int facebookCount, int admobCount) {
        if (type == org.galvalor.stark.nativeads.CustomEventType.FACEBOOK_NATIVE) {
            if (facebookCount > 0) {
                addToCounter(facebookCount);
            }
        } else if (type == org.galvalor.stark.nativeads.CustomEventType.ADMOB_NATIVE) {
            if (admobCount > 0) {
                addToCounter(admobCount);
            }
        }
    }
}
