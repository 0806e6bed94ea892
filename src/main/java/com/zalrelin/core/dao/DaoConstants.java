/*
 * Names the database file, schema version, table and columns from which RecordDao and its helper
 * build their SQL. Only the consent record key is public; the rest are package-private.
 */
package com.zalrelin.core.dao;

public class DaoConstants {

    /** FantasyPref key of the last consent result; empty while consent is still needed. */
    public static final String KEY_CONSENT_RECORD = "p_k_con_rec";

    static final String DB_NAME = "fantasy_record.db";
    static final int DB_VERSION = 1;
    static final String TABLE_RECORD = "consent_record";
    static final String COLUMN_FID = "fid";
    static final String COLUMN_DID = "did";
    static final String COLUMN_STATUS = "status";
    static final String COLUMN_UPDATE_TIME = "update_time";
    static final String COLUMN_UPLOAD_STATE = "upload_state";
    static final String COLUMN_UPL_TIME = "upl_time";
}
