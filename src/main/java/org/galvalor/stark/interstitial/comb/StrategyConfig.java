/*
 * Built like AdStrategy: Builder fills one instance and build returns that same object.
 * bestWaitingTime and parallelRequest default to 0 and false. adExpireTime is 30 * 60 * 1000,
 * which is 1,800,000 ms or 30 minutes. nativeViewMode is 0, and the click strategy is an empty
 * string rather than null.
 */
package org.galvalor.stark.interstitial.comb;

/**
 * Per-request options of an AdStrategy. Only the waiting time and the parallel flag are set by
 * callers; the rest keep their defaults.
 */
public class StrategyConfig {

    private long bestWaitingTime;
    private boolean parallelRequest;
    private boolean checkFbApp = false;
    private long adExpireTime = 30 * 60 * 1000L;
    private int nativeViewMode = 0;
    private String nativeClickStrategy = "";

    public long getBestWaitingTime() {
        return bestWaitingTime;
    }

    public boolean isParallelRequest() {
        return parallelRequest;
    }

    public boolean isCheckFbApp() {
        return checkFbApp;
    }

    /** How long a loaded ad stays in the cache, in ms. */
    public long getAdExpireTime() {
        return adExpireTime;
    }

    public int getNativeViewMode() {
        return nativeViewMode;
    }

    public String getNativeClickStrategy() {
        return nativeClickStrategy;
    }

    public static class Builder {
        /**
         * The one instance every setter writes to; build returns it without copying.
         */
        private final StrategyConfig config = new StrategyConfig();

        public Builder setBestWaitingTime(long bestWaitingTime) {
            config.bestWaitingTime = bestWaitingTime;
            return this;
        }

        public Builder setParallelRequest(boolean parallelRequest) {
            config.parallelRequest = parallelRequest;
            return this;
        }

        public StrategyConfig build() {
            return config;
        }
    }
}
