/*
 * Equality and hash use only fid and did, matching the table's primary key, so status and times
 * can change while a record sits in a hash set. The hash is 31 times fid's hash plus did's hash,
 * with 0 for a null part.
 */
package com.zalrelin.core.dao;

/**
 * One consent record: a data item (did) of a feature (fid). Two records are equal when fid and
 * did are, whatever their status.
 */
public class DataRecord {

    public final String fid;
    public final String did;
    public int status;
    /** Seconds. */
    public long updateTime;
    public int uploadState;
    public long uplTime;

    public DataRecord(String fid, String did) {
        this.fid = fid;
        this.did = did;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DataRecord)) return false;
        DataRecord other = (DataRecord) o;
        return (fid == null ? other.fid == null : fid.equals(other.fid))
                && (did == null ? other.did == null : did.equals(other.did));
    }

    @Override
    public int hashCode() {
        return 31 * (fid == null ? 0 : fid.hashCode()) + (did == null ? 0 : did.hashCode());
    }
}
