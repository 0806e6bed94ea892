/*
 * Answers the locker's settings reads from three sources: AppConfig for the default switch,
 * SettingsStore for the SMS switch, and a private preferences file of remote config strings.
 * postMessage merges JSON objects into that file, and getString and getInt read from it, so a key
 * has a remote value only after some message carried it. One instance, built on the application
 * context, serves the whole process.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.config.AppConfig;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The locker's settings: its defaults, the user's SMS switch, and the remote config values of the
 * locker modules, which the app.config readers prefer to their prop files.
 */
public class SettingsManager {
    /**
     * Every remote value is stored here as a string, whatever its JSON type.
     */
    private static final String REMOTE_FILE = "locker_remote_config";

    private static volatile SettingsManager instance;
    private final Context context;

    private SettingsManager(Context context) {
        this.context = context;
    }

    public static SettingsManager getInstance(Context context) {
        if (instance == null) {
            synchronized (SettingsManager.class) {
                if (instance == null) {
                    instance = new SettingsManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * The locker switch while neither locker store holds a value.
     */
    public boolean isDefaultEnabled() {
        return AppConfig.getInstance(context).isLockerDefault();
    }

    /**
     * The user's switch for the message card; on unless turned off.
     */
    public boolean isSmsEnabled() {
        return SettingsStore.getBoolean(context, "lw_sp_sms", true);
    }

    /**
     * Takes a remote config value of the locker modules: a JSON object whose entries override the
     * prop-file entries of the same key, e.g. {"locker.card.mode":"1"}. Entries are merged into
     * the ones received before; anything that is not a JSON object is ignored.
     */
    public void postMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        JSONObject object;
        try {
            // Input that is not a JSON object, such as an array or plain text, throws here and
            // changes nothing.
            object = new JSONObject(message);
        } catch (JSONException e) {
            return;
        }
        SharedPreferences.Editor editor = remote().edit();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // A JSON null removes the stored key, so reads fall back to their defaults again. For
            // example, {"a":null} deletes a.
            if (object.isNull(key)) {
                editor.remove(key);
            } else {
                // optString turns numbers and booleans into text; for example, 1 is stored as "1"
                // and true as "true".
                editor.putString(key, object.optString(key));
            }
        }
        // One apply covers the whole object, so all entries of a message are committed together.
        editor.apply();
    }

    /**
     * The remote value of a config key, else def.
     */
    public String getString(String key, String def) {
        return remote().getString(key, def);
    }

    /**
     * The remote value of a config key as an int; def when there is none or it is not a number.
     */
    public int getInt(String key, int def) {
        String value = remote().getString(key, null);
        if (value != null) {
            try {
                // trim allows surrounding spaces, so " 42 " gives 42, while "4.2" falls back to
                // def.
                return Integer.parseInt(value.trim());
            } catch (NumberFormatException e) {
                // ignore
            }
        }
        return def;
    }

    private SharedPreferences remote() {
        return context.getSharedPreferences(REMOTE_FILE, Context.MODE_PRIVATE);
    }
}
