/*
 * A plain mutable holder whose public fields are filled by its one constructor. TypeSixCardHolder
 * ignores info whose type is anything other than 1 or 2.
 */
package lib.message;

/**
 * A missed call (type 1) or an unread message (type 2).
 */
public class MissedCallInfo {
    public int type;
    /**
     * The caller's number or the message's sender.
     */
    public String number;
    /**
     * The message body; null for a missed call.
     */
    public String content;
    public long time;

    public MissedCallInfo(int type, String number, String content, long time) {
        this.type = type;
        this.number = number;
        this.content = content;
        this.time = time;
    }
}
