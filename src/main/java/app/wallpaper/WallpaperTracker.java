/*
 * Builds one instance lazily with double-checked locking on a volatile field. The instance has no
 * fields and its change callback has an empty body, so it keeps no state.
 */
package app.wallpaper;

import android.content.Context;

/**
 * Told by the screen receivers when the system wallpaper changes. The locker screen shows no
 * wallpaper, so there is nothing kept to drop.
 */
public class WallpaperTracker {
    private static volatile WallpaperTracker instance;

    public static WallpaperTracker getInstance(Context context) {
        if (instance == null) {
            synchronized (WallpaperTracker.class) {
                if (instance == null) {
                    instance = new WallpaperTracker();
                }
            }
        }
        return instance;
    }

    public synchronized void onWallpaperChanged() {
    }
}
