/*
 * Keeps one shared manager that puts a banner container at the bottom of the current activity and
 * posts load, show and state tasks to that activity's UI thread. loadBannerAd checks the
 * BannerAdProp enable flag and then posts a BannerLoadTask. The ad listener later calls
 * addBannerView and binds the ad into frameLayoutBanner. isShowAd and frameLayoutBanner are
 * package state shared with the task classes.
 */
package com.sylatec.banner;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sylatec.BannerAdProp;
import com.sylatec.reward.ActivityTracker;
import com.xal.lib.R;

public class BannerAdManager {
    private final static String TAG = "BannerAdManager";
    private final static boolean DEBUG = false;
    public static BannerAdManager instance;
    boolean isShowAd;
    FrameLayout frameLayoutBanner;

    /**
     * The instance is created lazily. The second null check inside the lock stops two threads that
     * both saw null from each creating one.
     */
    public static BannerAdManager getInstance() {
        if (instance == null) {
            synchronized (BannerAdManager.class) {
                if (instance == null) {
                    instance = new BannerAdManager();
                }
            }
        }
        return instance;
    }

    final void addBannerView(Activity activity) {
        // The content view must be a FrameLayout, or this cast throws ClassCastException.
        FrameLayout contentParent = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (frameLayoutBanner != null) {
            contentParent.removeView(frameLayoutBanner);
        }
        // A new container is built on each call and takes the fixed id that the ViewBinder looks
        // up as its ad-choice group.
        frameLayoutBanner = new FrameLayout(activity);
        frameLayoutBanner.setId(R.id.game_ad_banner);
        frameLayoutBanner.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        contentParent.addView(frameLayoutBanner, layoutParams);
    }

    /**
     * 加载banner
     */
    public void loadBannerAd() {
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        // With no tracked activity, or with banners turned off, nothing is loaded.
        if (activity != null) {
            if (!isBannerAdEnable(activity)) {
                return;
            }

            activity.runOnUiThread(new BannerLoadTask(this, activity));
        }
    }

    /**
     * banner ad开指令
     */
    public void setBannerAdShow(boolean show) {
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        if (activity != null) {
            activity.runOnUiThread(new BannerShowTask(this, show));
        }
    }

    /**
     * 返回ad的显示状态
     */
    public boolean isBannerAdShow() {
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        if (activity == null) return false;
        // runOnUiThread runs the task at once only when called on the UI thread. From any other
        // thread the task is queued, and isShowAd is returned before it runs.
        activity.runOnUiThread(new BannerStateTask(this));
        return isShowAd;
    }





    public boolean isGameBannerShow(Context context) {
        return BannerAdProp.getInstance(context).isBannerGameAdShown();
    }

    /**
     * banner广告是否开启
     */
    public boolean isBannerAdEnable(Context context) {
        return BannerAdProp.getInstance(context).isBannerEnabled();
    }
}
