/*
 * Builder fills a single AdStrategy and build returns that same object. Setters called after build
 * therefore still change it, and a second build returns the same instance. Without setStrategy,
 * strategyString is null and loadTimeout is 0. config starts as a default StrategyConfig, so
 * getConfig is non-null unless setConfig is given null.
 */
package org.galvalor.stark.interstitial.comb;

/**
 * What StrategyAdLoader loads: the comma list of source entries (such as "an1:7,ab0:5"), the
 * overall timeout, the source expire-time strategy and the per-request config.
 */
public class AdStrategy {

    private String strategyString;
    private long loadTimeout;
    private String adSourceExpireTimeStrategy;
    private StrategyConfig config = new StrategyConfig.Builder().build();

    public String getStrategyString() {
        return strategyString;
    }

    public long getLoadTimeout() {
        return loadTimeout;
    }

    public String getAdSourceExpireTimeStrategy() {
        return adSourceExpireTimeStrategy;
    }

    public StrategyConfig getConfig() {
        return config;
    }

    public static class Builder {
        /**
         * The one instance that every setter writes to; build does not copy it.
         */
        private final AdStrategy strategy = new AdStrategy();

        public Builder setStrategy(String strategyString, long loadTimeout) {
            strategy.strategyString = strategyString;
            strategy.loadTimeout = loadTimeout;
            return this;
        }

        public Builder setAdSourceExpireTimeStrategy(String adSourceExpireTimeStrategy) {
            strategy.adSourceExpireTimeStrategy = adSourceExpireTimeStrategy;
            return this;
        }

        public Builder setConfig(StrategyConfig config) {
            strategy.config = config;
            return this;
        }

        public AdStrategy build() {
            return strategy;
        }
    }
}
