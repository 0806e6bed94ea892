/*
 * Seeds the record store from the bundled asset fantasy_necessary.json. Its "results" array is
 * parsed through RecordParser, filtered against rows already in storage, and the rest is saved
 * through PrivacyManager's storage. PrivacyManager's background loader calls loadRequiredConfig
 * for EU users and loadAllConfig otherwise. The first keeps parsed statuses and skips rows already
 * active with status 0; the second forces status 1, adds rows not yet active, and sets matching
 * extra rows to status 1.
 */
package com.zalrelin.core;

import android.content.Context;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import com.zalrelin.core.dao.DataRecord;
import org.apache.commons.io.IOUtils;
import org.json.JSONObject;

public class NecessaryLoader {

    static boolean loadRequiredConfig(Context context) {
        InputStream inputStream = null;
        try {
            // A missing asset leaves the stream null, and the method then returns false.
            inputStream = context.getAssets().open("fantasy_necessary.json");
        } catch (Exception e) {
            // ignored
        }
        if (inputStream == null) {
            IOUtils.closeQuietly(inputStream);
            return false;
        }
        // 解析json文件
        try {
            // Reads the asset as UTF-8. An empty file returns false.
            List<String> lines = IOUtils.readLines(inputStream, "utf-8");
            if (lines == null || lines.isEmpty()) {
                return false;
            }
            // Joining lines without separators keeps valid JSON, because raw newlines may appear
            // only as whitespace between tokens, never inside strings.
            StringBuilder builder = new StringBuilder();
            for (String line : lines) {
                builder.append(line);
            }
            JSONObject jsonObject = new JSONObject(builder.toString());
            // 解析json为对象列表
            List<DataRecord> records = RecordParser.parseRecords(jsonObject);
            if (records != null && !records.isEmpty()) {
                List<DataRecord> finalRecords = new ArrayList<>();
                //获取待更新数据
                List<DataRecord> pendingRecords = filterPendingRecords(records);
                if (pendingRecords != null && !pendingRecords.isEmpty()) {
                    finalRecords.addAll(pendingRecords);
                }
                // 存储到数据库
                PrivacyManager.getInstance().getStorage().saveRecords(finalRecords);
            } else {
                return false;
            }
        } catch (Exception e) {
            // ignored
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
        return true;
    }

    /**
     * Reads the same asset as loadRequiredConfig but parses every row with status 1.
     */
    static boolean loadAllConfig(Context context) {
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open("fantasy_necessary.json");
        } catch (Exception e) {
            // ignored
        }
        if (inputStream == null) {
            IOUtils.closeQuietly(inputStream);
            return false;
        }
        // 解析json文件
        try {
            List<String> lines = IOUtils.readLines(inputStream, "utf-8");
            if (lines == null || lines.isEmpty()) {
                return false;
            }
            StringBuilder builder = new StringBuilder();
            for (String line : lines) {
                builder.append(line);
            }
            JSONObject jsonObject = new JSONObject(builder.toString());
            // 解析json为对象列表
            List<DataRecord> records = RecordParser.parseActiveRecords(jsonObject);
            if (records != null && !records.isEmpty()) {
                List<DataRecord> finalRecords = new ArrayList<>();
                //获取新记录
                List<DataRecord> newRecords = filterNewRecords(records);
                if (newRecords != null && !newRecords.isEmpty()) {
                    finalRecords.addAll(newRecords);
                }
                //获取更新有效的的记录
                List<DataRecord> existRecords = markExistingRecords(records);
                if (existRecords != null && !existRecords.isEmpty()) {
                    finalRecords.addAll(existRecords);
                }
                // 存储到数据库
                PrivacyManager.getInstance().getStorage().saveRecords(finalRecords);
            } else {
                return false;
            }
        } catch (Exception e) {
            // ignored
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
        return true;
    }

    /**
     * Membership uses DataRecord.equals through List.contains. Null or empty input gives null,
     * which the caller treats as nothing to add.
     */
    private static List<DataRecord> filterNewRecords(List<DataRecord> records) {
        if (records == null || records.isEmpty()) {
            return null;
        }

        List<DataRecord> currents = PrivacyManager.getInstance().getStorage().getActiveRecords();
        List<DataRecord> result = new ArrayList<>();
        for (DataRecord record : records) {
            if (!currents.contains(record)) {
                result.add(record);
            }
        }
        return result;
    }

    /**
     * Drops a record only when its parsed status is 0 and it already exists among the active rows.
     * A status-1 row that is already active is kept and saved again, and a status-0 row not yet
     * stored is kept too.
     */
    private static List<DataRecord> filterPendingRecords(List<DataRecord> records) {
        if (records == null || records.isEmpty()) {
            return null;
        }

        List<DataRecord> currents = PrivacyManager.getInstance().getStorage().getActiveRecords();
        List<DataRecord> result = new ArrayList<>();
        for (DataRecord record : records) {
            if (record.status == 0 && currents.contains(record)){
                continue;
            } else {
                result.add(record);
            }
        }
        return result;
    }

    /**
     * Iterates the stored extra rows, not the parsed ones. Each stored row equal to a parsed row
     * has its status set to 1 on that stored object and is returned for saving.
     */
    private static List<DataRecord> markExistingRecords(List<DataRecord> records) {
        if (records == null || records.isEmpty()) {
            return null;
        }

        List<DataRecord> currents = PrivacyManager.getInstance().getStorage().getExtraRecords();
        List<DataRecord> result = new ArrayList<>();
        for (DataRecord record : currents) {
            if (records.contains(record)) {
                record.status = 1;
                result.add(record);
            }
        }
        return result;
    }
}
