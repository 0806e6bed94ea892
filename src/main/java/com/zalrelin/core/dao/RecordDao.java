/*
 * Wraps one SQLite table whose primary key is (fid, did). getDb builds the helper on its first
 * call and returns the writable database every time, and every public method goes through it.
 * Inserts write all six columns with replace on conflict, so a stored record is overwritten in
 * full; the batch insert and the delete each run in one transaction. All reads share query, which
 * turns each row into a DataRecord.
 */
package com.zalrelin.core.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import com.zalrelin.core.PrivacyManager;

import static com.zalrelin.core.dao.DaoConstants.COLUMN_DID;
import static com.zalrelin.core.dao.DaoConstants.COLUMN_FID;
import static com.zalrelin.core.dao.DaoConstants.COLUMN_STATUS;
import static com.zalrelin.core.dao.DaoConstants.COLUMN_UPDATE_TIME;
import static com.zalrelin.core.dao.DaoConstants.COLUMN_UPLOAD_STATE;
import static com.zalrelin.core.dao.DaoConstants.COLUMN_UPL_TIME;
import static com.zalrelin.core.dao.DaoConstants.TABLE_RECORD;

/**
 * SQLite store of consent records, one row per (fid, did). Inserting an existing record replaces
 * it. The database opens on first use, through PrivacyManager's application context.
 */
public class RecordDao {

    /**
     * Selection for one record by its key; callers bind fid first, then did.
     */
    private static final String WHERE_KEY = COLUMN_FID + "=? AND " + COLUMN_DID + "=?";

    private DbHelper helper;

    public RecordDao() {
    }

    private synchronized SQLiteDatabase getDb() {
        // Synchronized, so concurrent first calls build only one helper. PrivacyManager's
        // application context must be available by then.
        if (helper == null) {
            helper = new DbHelper(PrivacyManager.getAppContext());
        }
        return helper.getWritableDatabase();
    }

    /**
     * Null when no such record is stored.
     */
    public DataRecord getRecord(String fid, String did) {
        List<DataRecord> records = query(WHERE_KEY, new String[]{fid, did});
        // The primary key allows at most one match, so the first row is the record.
        return records.isEmpty() ? null : records.get(0);
    }

    public void insert(DataRecord record) {
        // Replace removes any row with the same fid and did before writing, so fields left unset
        // on the record overwrite the stored values with 0.
        getDb().insertWithOnConflict(TABLE_RECORD, null, toValues(record), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void insert(List<DataRecord> records) {
        SQLiteDatabase db = getDb();
        // If any insert throws, endTransaction runs without the success mark and the whole batch
        // is rolled back. An empty list commits nothing.
        db.beginTransaction();
        try {
            for (DataRecord record : records) {
                db.insertWithOnConflict(TABLE_RECORD, null, toValues(record), SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void delete(List<DataRecord> records) {
        SQLiteDatabase db = getDb();
        db.beginTransaction();
        try {
            for (DataRecord record : records) {
                // Rows are matched by key only, so a record absent from the table deletes nothing
                // and the batch carries on.
                db.delete(TABLE_RECORD, WHERE_KEY, new String[]{record.fid, record.did});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public List<DataRecord> queryAll() {
        return query(null, null);
    }

    /**
     * Records with status 1.
     */
    public List<DataRecord> queryActive() {
        // The argument is bound as text, but the column's INTEGER affinity makes SQLite compare it
        // as the number 1.
        return query(COLUMN_STATUS + "=?", new String[]{"1"});
    }

    /**
     * Records with any status but 1.
     */
    public List<DataRecord> queryExtra() {
        // Because status is NOT NULL, this query and queryActive split the table with no overlap
        // and no gap.
        return query(COLUMN_STATUS + "<>?", new String[]{"1"});
    }

    private List<DataRecord> query(String selection, String[] args) {
        List<DataRecord> records = new ArrayList<>();
        // No order is given, so rows come back in whatever order SQLite reads them; a null
        // selection returns every row.
        Cursor cursor = getDb().query(TABLE_RECORD, null, selection, args, null, null, null);
        try {
            // Column indexes are looked up by name on each row, so a missing column throws, and
            // the finally block still closes the cursor.
            while (cursor.moveToNext()) {
                DataRecord record = new DataRecord(
                        cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_FID)),
                        cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_DID)));
                record.status = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_STATUS));
                record.updateTime = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_UPDATE_TIME));
                record.uploadState = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_UPLOAD_STATE));
                record.uplTime = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_UPL_TIME));
                records.add(record);
            }
        } finally {
            cursor.close();
        }
        return records;
    }

    private static ContentValues toValues(DataRecord record) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_FID, record.fid);
        values.put(COLUMN_DID, record.did);
        values.put(COLUMN_STATUS, record.status);
        values.put(COLUMN_UPDATE_TIME, record.updateTime);
        values.put(COLUMN_UPLOAD_STATE, record.uploadState);
        values.put(COLUMN_UPL_TIME, record.uplTime);
        return values;
    }

    private static class DbHelper extends SQLiteOpenHelper {

        DbHelper(Context context) {
            super(context, DaoConstants.DB_NAME, null, DaoConstants.DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The composite primary key is what lets replace on conflict and the key-based delete
            // act on one fid and did pair.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_RECORD + " ("
                    + COLUMN_FID + " TEXT NOT NULL, "
                    + COLUMN_DID + " TEXT NOT NULL, "
                    + COLUMN_STATUS + " INTEGER NOT NULL DEFAULT 0, "
                    + COLUMN_UPDATE_TIME + " INTEGER NOT NULL DEFAULT 0, "
                    + COLUMN_UPLOAD_STATE + " INTEGER NOT NULL DEFAULT 0, "
                    + COLUMN_UPL_TIME + " INTEGER NOT NULL DEFAULT 0, "
                    + "PRIMARY KEY (" + COLUMN_FID + ", " + COLUMN_DID + "))");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
