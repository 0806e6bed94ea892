/*
 * A plain mutable holder of one battery reading, filled through setters and shared by the events
 * that carry it. Nothing here checks the values or keeps them in range.
 */
package app.model;

/**
 * The shared battery snapshot posted with 301, 302, 303 and 314. Level is a percent (0-100),
 * status a BatteryManager.BATTERY_STATUS_* value and plugged a BatteryManager.BATTERY_PLUGGED_*
 * value.
 */
public class BatteryState {
    /**
     * Stays 0 until setLevel is called, like the other int fields.
     */
    private int level;
    private int status;
    private int plugged;
    private boolean present;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPlugged() {
        return plugged;
    }

    public void setPlugged(int plugged) {
        this.plugged = plugged;
    }

    public void setPresent(boolean present) {
        this.present = present;
    }
}
