/*
 * Loads a Properties set either from a named file, opened through createPropFileInputStream, or
 * from a fixed File, and exposes getters that fall back to a default. Each constructor loads at
 * once through reload. reload clears the set, reads from whichever source is set, then calls the
 * onReload hook. A static registry maps keys to instances so onFileUpdate can reload a registered
 * instance on the ThreadPool after its file changes.
 */
package org.obvabex.common.env;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.io.IOUtils;
import org.obvabex.common.thread.ThreadPool;
import org.obvabex.common.utils.FileUtil;

public class PropFileImpl {

    protected static final String TAG = "BasicProp";

    /**
     * Shared by all instances; the concurrent map lets registration, removal and onFileUpdate run
     * from different threads without extra locking.
     */
    private final static Map<String, PropFileImpl> autoReloadMap = new ConcurrentHashMap<String, PropFileImpl>(20);

    protected final Context mContext;
    /**
     * reload clears and refills this same object in place, so a reader on another thread during a
     * background reload may briefly find keys missing.
     */
    protected final Properties mProperties = new Properties();
    private File propFile;
    private final String charsetName;
    protected final boolean xalStyle;
    private String fileName;

    /**
     * Keeps the application context when one exists, otherwise the given one. reload runs here, so
     * a subclass's onReload override executes before the subclass constructor body has set its own
     * fields.
     */
    protected PropFileImpl(Context context, String fileName, String charsetName, boolean xalStyle) {
        Context applicationContext = context.getApplicationContext();
        if (applicationContext != null) {
            mContext = applicationContext;
        } else {
            mContext = context;
        }
        this.fileName = fileName;
        this.charsetName = charsetName;
        this.xalStyle = xalStyle;
        reload();
    }

    /**
     * fileName stays null here, so reload always takes the propFile branch.
     */
    protected PropFileImpl(Context context, File propFile, String charsetName) {
        Context applicationContext = context.getApplicationContext();
        if (applicationContext != null) {
            mContext = applicationContext;
        } else {
            mContext = context;
        }
        this.propFile = propFile;
        this.charsetName = charsetName;
        this.xalStyle = false;
        reload();
    }

    /**
     * The index comes from the clock, not a random source. With hostCount 3 and sample 1, at a
     * time ending in 5 ms the result is 5 % 3 + 1 = 3. The range is sample to sample + hostCount -
     * 1, and a hostCount of 0 throws ArithmeticException.
     */
    public static int getRandomIndex(int hostCount, int sample) {
        long time = System.currentTimeMillis();
        return (int)(time % hostCount + sample);
    }

    protected void onReload() {}

    /**
     * Any failure, such as a missing file or an unknown charset, is swallowed. After reload's
     * clear this leaves the set empty. An empty charset uses the byte-stream load, which reads ISO
     * 8859-1.
     */
    private static void loadFromFile(File file, String charsetName, Properties properties) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            if (TextUtils.isEmpty(charsetName)) {
                properties.load(in);
            } else {
                properties.load(new InputStreamReader(in, charsetName));
            }
        } catch (Exception e) {
            // ignore
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    /**
     * Subclasses may override this to supply another stream; any IOException it throws is
     * swallowed by loadFromLatestFile.
     */
    protected InputStream createPropFileInputStream() throws IOException {
        return FileUtil.openLatestFile(mContext, fileName);
    }

    private void loadFromLatestFile() {
        InputStream in = null;
        try {
            in = createPropFileInputStream();
            if (TextUtils.isEmpty(charsetName)) {
                mProperties.load(in);
            } else {
                mProperties.load(new InputStreamReader(in, charsetName));
            }
        } catch (Exception e) {
            // ignore
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    /**
     * A non-empty fileName wins over propFile, and with neither set the properties stay empty.
     * onReload runs even when loading failed.
     */
    public void reload() {
        mProperties.clear();
        if (!TextUtils.isEmpty(fileName)) {
            loadFromLatestFile();
        } else if (propFile != null) {
            loadFromFile(propFile, charsetName, mProperties);
        }
        onReload();
    }

    /**
     * The arguments are ignored; the source fixed at construction is reloaded.
     */
    @Deprecated
    public void reload(Context context, String fileName) {
        reload();
    }

    @Deprecated
    public void reloadProp(Context context, String fileName) {
        reload();
    }

    @Deprecated
    public void reloadProp(Context context, String fileName, String charsetName) {
        reload();
    }

    public String get(String key) {
        return mProperties.getProperty(key);
    }

    public String get(String key, String def) {
        return mProperties.getProperty(key, def);
    }

    /**
     * A missing key parses String.valueOf(def) back to def; an unparsable value such as "12a" also
     * returns def.
     */
    public long getLong(String key, long def) {
        try {
            return Long.parseLong(mProperties.getProperty(key, String.valueOf(def)));
        } catch (Exception e) {
            // ignore
        }
        return def;
    }

    public int getInt(String key, int def) {
        try {
            return Integer.parseInt(mProperties.getProperty(key, String.valueOf(def)));
        } catch (Exception e) {
            // ignore
        }
        return def;
    }

    /**
     * The default is a long, so getDouble("k", 2) on a missing key returns 2.0.
     */
    public double getDouble(String key, long def) {
        try {
            return Double.parseDouble(mProperties.getProperty(key, String.valueOf(def)));
        } catch (Exception e) {
            // ignore
        }
        return def;
    }

    public float getFloat(String key, float def) {
        try {
            return Float.parseFloat(mProperties.getProperty(key, String.valueOf(def)));
        } catch (Exception e) {
            // ignore
        }
        return def;
    }

    /**
     * For key "host" and hostCount 3 the index is 1 to 3, so this reads "host1", "host2" or
     * "host3".
     */
    protected String getRandomHost(String key, int hostCount) {
        int index = getRandomIndex(hostCount, 1);
        return get(key + index);
    }

    /** Don't use it if you are not very clear about the purpose
     */
    @Deprecated
    protected final Properties getProperties() {
        return mProperties;
    }

    /**
     * An empty or unregistered key does nothing. The reload is asynchronous, so reads right after
     * this call may still see the old values.
     */
    public static void onFileUpdate(Context context, final String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        final PropFileImpl propFile = autoReloadMap.get(key);
        if (propFile != null) {
            ThreadPool.getInstance().submit(new Runnable() {
                @Override public void run() {
                    propFile.reload();
                }
            });
        }
    }

    /**
     * Registering again under the same key replaces the earlier instance.
     */
    public static void addAutoReload(String key, PropFileImpl propFile) {
        autoReloadMap.put(key, propFile);
    }

    public static void removeAutoReload(String key) {
        autoReloadMap.remove(key);
    }
}
