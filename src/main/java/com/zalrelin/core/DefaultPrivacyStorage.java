/*
 * Implements PrivacyStorage by splitting state between shared preferences and a RecordDao table of
 * DataRecord rows. The preferences hold agreement, flags, version and a cached country code.
 * Preference access goes through PrivacyManager.getAppContext(), which stays null until
 * PrivacyManager.init has run. A version change is written to preferences at once and also added
 * as a record later on the thread pool.
 */
package com.zalrelin.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import com.zalrelin.core.dao.DataRecord;
import com.zalrelin.core.dao.RecordDao;
import com.zalrelin.core.tracker.ConsentTracker;
import org.obvabex.common.thread.ThreadPool;
import org.obvabex.common.utils.CountryCodeUtil;
import org.obvabex.common.utils.FantasyPref;

@SuppressLint("LongLogTag")
public class DefaultPrivacyStorage implements PrivacyStorage {

    private static final byte[] lock = new byte[0];
    /**
     * One RecordDao serves all record reads and writes of this storage.
     */
    private RecordDao database = new RecordDao();

    /**
     * Package-private, so only classes in this package, such as PrivacyManager, create it.
     */
    DefaultPrivacyStorage() {
    }

    @Override
    public int getStatus(String fid, String did) {
        int status = -1;
        try {
            DataRecord record = database.getRecord(fid, did);
            if (record != null) {
                status = record.status;
            }
        } catch (Exception e) {

        }
        return status;
    }

    @Override
    public void setFlag(String key, boolean value) {
        Context context = PrivacyManager.getAppContext();
        // The caller's key is mapped through ConsentTracker. If the mapped key is empty or null,
        // the write is dropped silently.
        key = ConsentTracker.getPrefKey(key);
        if (TextUtils.isEmpty(key)) return;
        FantasyPref.setBoolean(context, key, value);
    }

    @Override
    public boolean isAgreed() {
        Context context = PrivacyManager.getAppContext();
        // Stored as text and parsed, so an absent value falls back to "false" and gives false.
        return Boolean.valueOf(FantasyPref.SharePrefLocal.getString(context, "p_k_fan_ag", String.valueOf(false)));
    }

    @Override
    public void setAgreed(boolean agreed) {
        // Goes through setFlag with key "1", so the real preference name comes from the
        // ConsentTracker mapping.
        setFlag("1", agreed);
    }

    @Override
    public void saveRecords(List<DataRecord> records) {
        // Mutates the caller's objects in place before inserting them. updateTime is in seconds,
        // so 12345678 ms becomes 12345, and uploadState goes back to 0.
        for (DataRecord record : records) {
            record.updateTime = System.currentTimeMillis() / 1000L;
            record.uploadState = 0;
        }
        database.insert(records);
    }

    @Override
    public void deleteRecords(List<DataRecord> records) {
        database.delete(records);
    }

    @Override
    public List<DataRecord> getAllRecords() {
        return database.queryAll();
    }

    @Override
    public List<DataRecord> getActiveRecords() {
        return database.queryActive();
    }

    @Override
    public List<DataRecord> getExtraRecords() {
        return database.queryExtra();
    }

    @Override
    public String getCountryCode() {
        Context context = PrivacyManager.getAppContext();
        String countryCode = FantasyPref.getString(context, "p_k_c_co", "");
        if (!TextUtils.isEmpty(countryCode)) {
            return countryCode;
        }

        // 优先从mcc中获取国家码
        countryCode = CountryCodeUtil.getMccCountryCode(context);
        if (!TextUtils.isEmpty(countryCode)) {
            return countryCode;
        }
        // 获取本地的countrycode
        countryCode = CountryCodeUtil.getLocalCountryCode(context);
        if (!TextUtils.isEmpty(countryCode)) {
            return countryCode;
        }

        // 最终使用countryCode
        return countryCode;
    }

    @Override
    public void setVersion(final int version) {
        Context context = PrivacyManager.getAppContext();
        // The preference is written on the caller's thread, so getVersion sees the new value at
        // once.
        FantasyPref.setInt(context, "p_k_fan_ver", version);
        ThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                // The record is inserted later on the pool with a did built from the version, so
                // version 3 gives "DMS_3" with status 1.
                DataRecord record = new DataRecord("FDS_1001", "DMS_" + String.valueOf(version));
                record.status = 1;
                record.updateTime = System.currentTimeMillis() / 1000;
                record.uploadState = 0;
                database.insert(record);
            }
        });
    }

    @Override
    public int getVersion(Context context) {
        return FantasyPref.getInt(context, "p_k_fan_ver", 0);
    }
}
