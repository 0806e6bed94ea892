/*
 * Holds the boost card's state, a count, a process list and a pending flag, all set from outside
 * through setters; the class computes nothing itself.
 */
package app.model;

import android.content.Context;

import com.sword.taskmanager.processclear.ProcessRunningInfo;

import java.util.List;

import lib.item.CardItem;

/**
 * The boost card (list type 4): the running apps a boost would close. Its scheduler item is the
 * inherited config.
 */
public class BoostCard extends CardItem {
    /**
     * Set separately from processes, so nothing here keeps it equal to the list's size.
     */
    private int count;
    private List<ProcessRunningInfo> processes;
    private boolean pending;

    /**
     * The context is not kept; the card holds plain values only.
     */
    public BoostCard(Context context) {
    }

    @Override
    public int getType() {
        return 4;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setProcesses(List<ProcessRunningInfo> processes) {
        this.processes = processes;
    }

    /**
     * True while charging.
     */
    public boolean isPending() {
        return pending;
    }

    /**
     * pending starts false and count starts 0 until they are set.
     */
    public void setPending(boolean pending) {
        this.pending = pending;
    }
}
