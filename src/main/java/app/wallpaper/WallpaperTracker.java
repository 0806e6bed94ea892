package app.wallpaper;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Keeps the system wallpaper that the locker screen shows behind its content, and drops it when
 * the wallpaper changes.
 */
public class WallpaperTracker {
    private static volatile WallpaperTracker instance;
    private final Context context;
    private Drawable wallpaper;

    private WallpaperTracker(Context context) {
        this.context = context;
    }

    public static WallpaperTracker getInstance(Context context) {
        if (instance == null) {
            synchronized (WallpaperTracker.class) {
                if (instance == null) {
                    instance = new WallpaperTracker(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public synchronized void onWallpaperChanged() {
        wallpaper = null;
    }
}
