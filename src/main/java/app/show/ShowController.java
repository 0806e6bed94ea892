/*
 * Keeps the weather card show counters in PrefsStore through one lazily built, process-wide
 * instance bound to the application context. A counter missing from the file reads as 0, so the
 * first show stores 1.
 */
package app.show;

import android.content.Context;

import app.storage.PrefsStore;

/**
 * Counts the weather card shows that CardScheduler limits.
 */
public class ShowController {
    private static volatile ShowController instance;
    private final Context context;

    private ShowController(Context context) {
        this.context = context;
    }

    public static ShowController getInstance(Context context) {
        if (instance == null) {
            synchronized (ShowController.class) {
                if (instance == null) {
                    instance = new ShowController(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * The daily weather card counts its shows of the day; the reminder also stamps the time of
     * this show.
     */
    public synchronized void onWeatherCardShown(boolean isReminder) {
        // Synchronized, so two shows cannot read the same count and lose an increment. apply
        // updates the in-memory values at once, so the next read sees the new count.
        if (isReminder) {
            PrefsStore.putInt(context, "key_ew_sh_tms_a_d", PrefsStore.getInt(context, "key_ew_sh_tms_a_d", 0) + 1);
            PrefsStore.putLong(context, "key_ew_s_c_l_sh_t", System.currentTimeMillis());
        } else {
            PrefsStore.putInt(context, "key_wf_sh_tms_a_d", PrefsStore.getInt(context, "key_wf_sh_tms_a_d", 0) + 1);
        }
    }
}
