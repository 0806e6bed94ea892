// Stand-in for the maker's search-locker library (org.solrirel.core): its settings.
package org.solrirel.core;

import android.content.Context;

public class SearchConfig {

    private static SearchConfig current;

    String channelId;
    short style;
    String clientId;
    String packageName;
    boolean debug;
    boolean enabled;

    public static class Builder {

        private final SearchConfig config = new SearchConfig();

        public static Builder create() {
            return new Builder();
        }

        public Builder setChannelId(String channelId) {
            config.channelId = channelId;
            return this;
        }

        public Builder setStyle(short style) {
            config.style = style;
            return this;
        }

        public Builder setClientId(String clientId) {
            config.clientId = clientId;
            return this;
        }

        public Builder setPackageName(String packageName) {
            config.packageName = packageName;
            return this;
        }

        public Builder setDebug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            config.enabled = enabled;
            return this;
        }

        /** Makes the built settings the process-wide ones. */
        public SearchConfig init(Context context) {
            current = config;
            return config;
        }
    }
}
