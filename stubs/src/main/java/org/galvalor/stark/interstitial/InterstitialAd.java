// Stands in for the ad SDK (org.galvalor.stark): a loaded interstitial. The stand-in opens no
// screen: show() reports it shown and then closed.
package org.galvalor.stark.interstitial;

import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    /** How long a loaded ad may be shown. */
    static final long LIFETIME_MS = 60 * 60 * 1000L;

    public interface DisplayListener {
        void onDisplayed();

        void onClosed();
    }

    private final long createTime = System.currentTimeMillis();
    private final CustomEventType customEventType;
    private DisplayListener displayListener;
    private boolean shown;
    private boolean destroyed;

    InterstitialAd(CustomEventType customEventType) {
        this.customEventType = customEventType;
    }

    public CustomEventType getCustomEventType() {
        return customEventType;
    }

    public void setDisplayListener(DisplayListener listener) {
        displayListener = listener;
    }

    /** Shows the ad once; an ad that was shown or destroyed shows nothing. */
    public void show() {
        if (shown || destroyed) {
            return;
        }
        shown = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                DisplayListener listener = displayListener;
                if (listener != null) {
                    listener.onDisplayed();
                    listener.onClosed();
                }
            }
        });
    }

    public boolean isShown() {
        return shown;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() - createTime > LIFETIME_MS;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void destroy() {
        destroyed = true;
        displayListener = null;
    }
}
