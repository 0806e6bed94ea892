/*
 * Holds process-wide consent state in a singleton: its DefaultPrivacyStorage, the application
 * context and the host's ConfigProvider, the last two set by init. Most getters forward to the
 * ConfigProvider and throw IllegalStateException before init. isEnabled, getMaxVersion,
 * isOfflineMode and getTargetVersion return fixed defaults instead. init also submits
 * NecessaryRecordsLoader to ThreadPool, which seeds records through NecessaryLoader according to
 * EU status.
 */
package com.zalrelin.core;

import android.content.Context;
import android.os.Bundle;

import java.util.Map;

import org.obvabex.common.thread.ThreadPool;

public class PrivacyManager {

    /**
     * Set to true by init and never reset.
     */
    private static boolean initialized = false;

    private Context appContext;
    private PrivacyStorage storage;
    private ConfigProvider config;
    private boolean enabled;

    /**
     * Storage is created here, so getStorage works before init. Its preference calls still need
     * the context that init sets.
     */
    private PrivacyManager() {
        enabled = true;
        storage = new DefaultPrivacyStorage();
    }

    //单例模式实现
    public static PrivacyManager getInstance() {
        // In the holder idiom the JVM creates the instance when SingletonHolder is first used, so
        // creation is lazy and happens once.
        return SingletonHolder.instance;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static Context getAppContext() {
        // Null until init has run.
        return getInstance().appContext;
    }

    public PrivacyStorage getStorage() {
        return storage;
    }

    public String getServerUrl() {
        // Like the other config-forwarding getters, this requires init to have set a
        // ConfigProvider; without one it throws IllegalStateException.
        if (config != null) {
            return config.getServerUrl();
        } else {
            throw new IllegalStateException("builder should be init..");
        }
    }

    public String getPolicyUrl() {
        if (config != null) {
            return config.getPolicyUrl();
        } else {
            throw new IllegalStateException("builder should be init..");
        }
    }

    public String[] getCountryCodes() {
        if (config != null) {
            return config.getCountryCodes();
        } else {
            throw new IllegalStateException("builder should be init..");
        }
    }

    public ConfigInfo getConfigInfo(){
        if (config != null) {
            return config.getConfigInfo();
        } else {
            throw new IllegalStateException("builder should be init..");
        }
    }

    public String getReportUrl(){
        if (config != null) {
            return config.getReportUrl();
        } else {
            throw new IllegalStateException("builder should be init..");
        }
    }

    public String getCountryOverride() {
        if (config != null) {
            return config.getCountryOverride();
        } else {
            throw new IllegalStateException("builder should be init..");
        }
    }

    public Boolean getBooleanOption(String key) {
        if (config != null) {
            // The provider returns a primitive boolean, which is boxed here.
            return config.getBooleanOption(key);
        } else {
            throw new IllegalStateException("builder should be init..");
        }
    }

    public boolean isTestMode() {
        if (config != null) {
            return config.isTestMode();
        } else {
            throw new IllegalStateException("builder should be init..");
        }
    }

    public boolean isConsentRequired() {
        if (config != null) {
            return config.isConsentRequired();
        } else {
            throw new IllegalStateException("builder should be init..");
        }
    }

    public boolean isShowDialog(){
        if (config != null) {
            return config.isShowDialog();
        } else {
            throw new IllegalStateException("builder should be init..");
        }
    }

    public boolean isEnabled() {
        // Returns true before init, which lets needsConsent treat the manager as enabled.
        if (config == null) {
            return true;
        }
        return config.isEnabled();
    }

    public void onEvent(int type, Bundle bundle) {
        if (config != null) {
            config.onEvent(type, bundle);
        } else {
            throw new IllegalStateException("builder should be init..");
        }
    }

    public int getMinVersion() {
        return config.getMinVersion();
    }

    public int getMaxVersion() {
        // -1 with no config matches the provider's own default.
        if (config == null) return -1;
        return config.getMaxVersion();
    }

    public boolean isOfflineMode() {
        if (config == null) return false;
        return config.isOfflineMode();
    }

    public int getTargetVersion() {
        if (config == null) return -1;
        return config.getTargetVersion();
    }

    public Map<String, Integer> getVersionMap() {
        return config.getVersionMap();
    }

    /**
     * Plain holder of a code and a message, with no behavior of its own.
     */
    public static class ConfigInfo {
        public int code;
        public String message;
    }

    /**
     * Hosts subclass this and must supply the abstract members. Defaults for the rest are: min
     * version 1, max and target version -1, a dialog shown, an empty country list and a null
     * version map, which makes getVersionLimit fall back to 1.
     */
    public static abstract class ConfigProvider{

        public abstract String getServerUrl();
        public abstract String getReportUrl();
        public abstract String getPolicyUrl();
        public abstract ConfigInfo getConfigInfo();
        public boolean getBooleanOption(String key) {return false;}
        public String getCountryOverride() {
            return null;
        }
        public abstract boolean isConsentRequired();
        public boolean isTestMode() {return false;}
        public boolean isOfflineMode() {return false;}
        public String[] getCountryCodes() {return new String[0];}

        public abstract boolean isEnabled();

        public abstract void onEvent(int type, Bundle bundle);

        public Map<String, Integer> getVersionMap() {return null;}
        public int getMinVersion() {return 1;}
        public int getMaxVersion() {
            return -1;
        }
        public int getTargetVersion() {
            return -1;
        }
        public boolean isShowDialog() {return true;}
    }

    private static class SingletonHolder {
        static PrivacyManager instance = new PrivacyManager();
    }

    /**
     * Runs on ThreadPool. The context field must be set before submission. isEuUser defaults to
     * false, so without EU evidence the full loadAllConfig path runs.
     */
    static class NecessaryRecordsLoader implements Runnable {
        Context context;

        @Override
        public void run() {
            if (ConsentUtils.isEuUser(PrivacyManager.getAppContext())) {
                NecessaryLoader.loadRequiredConfig(context);
            } else {
                NecessaryLoader.loadAllConfig(context);
            }
        }
    }

    /**
     * Keeps the application context rather than the caller's, so the singleton does not hold an
     * Activity. Sets the config, then loads the necessary records on the thread pool.
     */
    public static void init(Context context, ConfigProvider config) {
        PrivacyManager.getInstance().appContext = context.getApplicationContext();
        // Calling init again replaces the config and submits another loader run.
        PrivacyManager.getInstance().config = config;
        // The flag is set before the loader is queued, so isInitialized is already true while
        // records are still being seeded.
        initialized = true;
        NecessaryRecordsLoader loader = new NecessaryRecordsLoader();
        // The loader gets the stored application context, not the caller's context.
        loader.context = PrivacyManager.getInstance().appContext;
        ThreadPool.getInstance().submit(loader);
    }
}
