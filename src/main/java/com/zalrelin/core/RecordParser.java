/*
 * Turns a JSON object whose "results" array holds entries with "f_id", "d_id" and optional
 * "status" and "upl_time" into DataRecord lists. parseRecords keeps a given status, while
 * parseActiveRecords sets 1. Any JSONException, such as a missing array, a missing id or a wrong
 * type, makes the whole call return null rather than a partial list.
 */
package com.zalrelin.core;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.List;

import com.zalrelin.core.dao.DataRecord;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("LongLogTag")
public class RecordParser {

    public static List<DataRecord> parseRecords(JSONObject json) {
        try {
            List<DataRecord> recordList = new ArrayList<>();

            JSONArray records = json.getJSONArray("results");
            int count = records.length();
            for (int i = 0; i < count; ++i) {
                JSONObject object = records.getJSONObject(i);
                String fid = object.getString("f_id");
                String did = object.getString("d_id");

                DataRecord record = new DataRecord(fid, did);
                // Without a "status" key the status stays at whatever DataRecord's constructor
                // sets.
                if (object.has("status")) {
                    record.status = object.getInt("status");
                }

                if (object.has("upl_time")) {
                    record.uplTime = object.getLong("upl_time");
                }
                recordList.add(record);
            }

            return recordList;
        } catch (JSONException e) {
            return null;
        }
    }

    public static List<DataRecord> parseActiveRecords(JSONObject json) {
        try {
            List<DataRecord> recordList = new ArrayList<>();

            JSONArray records = json.getJSONArray("results");
            int count = records.length();
            for (int i = 0; i < count; ++i) {
                JSONObject object = records.getJSONObject(i);
                String fid = object.getString("f_id");
                String did = object.getString("d_id");

                DataRecord record = new DataRecord(fid, did);
                // The input status is ignored, so {"f_id":"a","d_id":"b","status":0} still yields
                // status 1.
                record.status = 1;

                if (object.has("upl_time")) {
                    record.uplTime = object.getLong("upl_time");
                }
                recordList.add(record);
            }

            return recordList;

        } catch (JSONException e) {
            return null;
        }
    }
}
