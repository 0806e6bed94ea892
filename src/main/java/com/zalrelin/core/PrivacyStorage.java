/*
 * Contract for storing consent state: record rows keyed by an fid/did pair, agreement and flag
 * values, a version and a country code. PrivacyManager holds one implementation, and ConsentUtils
 * and NecessaryLoader reach it through getStorage().
 */
package com.zalrelin.core;

import android.content.Context;

import java.util.List;

import com.zalrelin.core.dao.DataRecord;

public interface PrivacyStorage {

    /**
     * 获取status状态
     */
    int getStatus(String fid, String did);

    void setVersion(int version);

    int getVersion(Context context);


    /**
     * 更新shareprefer的值
     */
    void setFlag(String key, boolean value);

    void saveRecords(List<DataRecord> rs);

    void setAgreed(boolean agreed);

    boolean isAgreed();

    List<DataRecord> getAllRecords();

    void deleteRecords(List<DataRecord> rs);

    List<DataRecord> getActiveRecords();

    List<DataRecord> getExtraRecords();

    String getCountryCode();

}
