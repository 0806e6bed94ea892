/*
 * A lazily created singleton list of weak references. register appends an entry, and unregister
 * removes matching and cleared entries, both while holding the list's lock. Registering the same
 * activity twice adds two entries, and one unregister removes both.
 */
package org.galvalor.stark.interstitial.comb.registry;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The ad activities that are alive now, held weakly.
 */
public class ActivityRegistry {

    private static ActivityRegistry instance;
    /**
     * Weak references let a finished activity be collected even if unregister is never called. Its
     * cleared entry stays until the next unregister.
     */
    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    private ActivityRegistry() {
    }

    public static ActivityRegistry getInstance() {
        if (instance == null) {
            synchronized (ActivityRegistry.class) {
                if (instance == null) {
                    instance = new ActivityRegistry();
                }
            }
        }
        return instance;
    }

    public void register(Activity activity) {
        synchronized (activities) {
            activities.add(new WeakReference<>(activity));
        }
    }

    /** Also drops the entries whose activity is gone. */
    public void unregister(Activity activity) {
        synchronized (activities) {
            Iterator<WeakReference<Activity>> iterator = activities.iterator();
            while (iterator.hasNext()) {
                Activity registered = iterator.next().get();
                if (registered == null || registered == activity) {
                    iterator.remove();
                }
            }
        }
    }
}
