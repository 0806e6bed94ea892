/*
 * Shows a cached native ad full-screen for the unit id given in the launching intent, and finishes
 * at once if no usable native ad is cached. It fills the title, text, icon, call-to-action and
 * main image from the ad, then prepares the ad on the root view. The view mode chooses which views
 * are passed to prepare, but only when the ad's source appears in the strategy. An impression
 * removes this ad from AdCache and a click closes the screen. Stopping the activity also finishes
 * it, and destroying it clears the ad from the view and forwards the events to the cached ad's
 * listener.
 */
package org.galvalor.stark.interstitial.comb.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.galvalor.stark.interstitial.comb.ButtonBackgroundHelper;
import org.galvalor.stark.interstitial.comb.CachedAd;
import org.galvalor.stark.interstitial.comb.R;
import org.galvalor.stark.interstitial.comb.cache.AdCache;
import org.galvalor.stark.interstitial.comb.registry.ActivityRegistry;
import org.galvalor.stark.nativeads.CustomEventType;
import org.galvalor.stark.nativeads.NativeAd;
import org.galvalor.stark.nativeads.NativeImageHelper;
import org.galvalor.stark.nativeads.StaticNativeAd;
import org.galvalor.stark.nativeads.ViewBinder;
import org.galvalor.stark.nativeads.view.MediaView;

public class NativeAdActivity extends Activity {

    private String unitId = "";
    private CachedAd cachedAd;

    private CachedAd.EventListener eventListener;
    private FrameLayout rootView;
    private TextView titleView;
    private TextView summaryView;
    private ImageView iconView;
    private MediaView mediaView;
    private Button closeButton;
    private Button installButton;

    /**
     * Must run after setContentView, because every lookup uses ids from the inflated layout. The
     * close button only finishes the activity.
     */
    private void bindViews() {
        titleView = findViewById(R.id.textview_title);
        summaryView = findViewById(R.id.textview_summary);
        iconView = findViewById(R.id.imageView_icon);
        mediaView = findViewById(R.id.imageView_mediaview_banner);
        closeButton = findViewById(R.id.button_close);
        installButton = findViewById(R.id.button_install);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        rootView = findViewById(R.id.native_root_view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.interstitial_custom_native_ad_activity);
        bindViews();

        // Registered before any early finish, so onDestroy's unregister always has a matching
        // register.
        ActivityRegistry.getInstance().register(this);

        Intent intent = getIntent();
        if (intent != null) {
            unitId = intent.getStringExtra("unitId");
        }

        cachedAd = AdCache.getInstance().getAd(unitId);
        // A missing ad, a cached interstitial without a native ad, or a layout without the root
        // view all end the screen before any view is filled.
        if (cachedAd == null || cachedAd.nativeAd == null || rootView == null) {
            finish();
            return;
        }

        // Cached once so that onDestroy can still notify it after the ad is gone from the cache.
        eventListener = cachedAd.getEventListener();
        // Insert the other Native Components that match your Ad.
        NativeAd nativeAd = cachedAd.nativeAd;
        StaticNativeAd staticNativeAd = nativeAd.getStaticNativeAd();
        titleView.setText(staticNativeAd.getTitle());
        summaryView.setText(staticNativeAd.getText());
        NativeImageHelper.loadImageView(staticNativeAd.getIconImage(), iconView);
        installButton.setText(staticNativeAd.getCallToAction());
        // The button background is taken from the main image only when that image already has a
        // drawable; otherwise the layout's default stays.
        if (staticNativeAd.getMainImage().getDrawable() != null) {
            ButtonBackgroundHelper.setButtonBackground(
                    (BitmapDrawable) staticNativeAd.getMainImage().getDrawable(),
                    installButton);
        }

        // Prepared before the event listener is set, and this order is kept.
        prepareNativeAd(nativeAd);
        nativeAd.setNativeEventListener(new NativeAd.NativeEventListener() {
            // The removal passes this exact CachedAd, so a newer ad stored under the same unit id
            // since this screen opened is kept.
            @Override
            public void onImpression(View view) {
                //remove cache
                AdCache.getInstance().removeAd(unitId, cachedAd);
                if (eventListener != null) {
                    eventListener.onImpression();
                }
            }

            // The click is reported before finish, so the listener sees it before onDestroy fires
            // its onDestroy callback.
            @Override
            public void onClick(View view) {
                if (eventListener != null) {
                    eventListener.onClick();
                }
                finish();
            }
        });
    }

    /**
     * Builds one ViewBinder that maps the layout ids to ad fields. The view mode then picks which
     * views are passed to prepare.
     */
    private void prepareNativeAd(NativeAd nativeAd) {
        int viewMode = cachedAd.getViewMode();
        ViewBinder viewBinder = new ViewBinder.Builder(rootView)
                .mediaViewId(R.id.imageView_mediaview_banner)
                .iconImageId(R.id.imageView_icon)
                .callToActionId(R.id.button_install)
                .textId(R.id.textview_summary)
                .titleId(R.id.textview_title)
                .adChoiceViewGroupId(R.id.ad_choice).build();
        String strategy = cachedAd.getStrategy();
        // The mode list is used only when the ad's source token is found in the strategy;
        // otherwise the plain prepare call is used.
        if (!TextUtils.isEmpty(strategy)
                && cachedAd.nativeAd != null
                && isSourceInStrategy(strategy, cachedAd.nativeAd.getCustomEventType())) {
            // Modes 1 to 4 pass the media view; the summary, icon and title; the install button;
            // or the install button with the summary, title and icon. Any other mode uses the
            // plain prepare.
            switch (viewMode) {
                case 1:
                    List<View> viewList1 = new ArrayList<>();
                    viewList1.add(mediaView);
                    nativeAd.prepare(viewBinder, viewList1);
                    break;
                case 2:
                    List<View> viewList2 = new ArrayList<>();
                    viewList2.add(summaryView);
                    viewList2.add(iconView);
                    viewList2.add(titleView);
                    nativeAd.prepare(viewBinder, viewList2);
                    break;
                case 3:
                    List<View> viewList3 = new ArrayList<>();
                    viewList3.add(installButton);
                    nativeAd.prepare(viewBinder, viewList3);
                    break;
                case 4:
                    List<View> viewList4 = new ArrayList<>();
                    viewList4.add(installButton);
                    viewList4.add(summaryView);
                    viewList4.add(titleView);
                    viewList4.add(iconView);
                    nativeAd.prepare(viewBinder, viewList4);
                    break;
                default:
                    nativeAd.prepare(viewBinder);
                    break;
            }
        } else {
            nativeAd.prepare(viewBinder);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing on stop means the ad screen never stays in the back stack once it is hidden.
        finish();
    }

    /**
     * Clears the ad from the root view and notifies the listener only when a native ad was
     * actually shown; an early finish in onCreate skips both.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        ActivityRegistry.getInstance().unregister(this);

        if (cachedAd != null && cachedAd.nativeAd != null) {
            cachedAd.nativeAd.clear(rootView);
            if (eventListener != null) {
                eventListener.onDestroy();
            }
        }
    }

    /**
     * source是否存在于策略中
     *
     * @param strategy  策略字符串
     * @param eventType 广告源类型
     * @return true:存在;false:不存在
     */
    public boolean isSourceInStrategy(String strategy, CustomEventType eventType) {
        // Maps the ad's event type to a two-letter token and checks whether the strategy contains
        // that token followed by a comma.
        if (TextUtils.isEmpty(strategy)
                || eventType == null
                ||  eventType == CustomEventType.UNKNOWN) {
            return false;
        }
        // Types with no case below keep this value, so they match only if the strategy holds
        // "unknow,".
        String sourceStr = "unknow";
        switch (eventType) {
            case FACEBOOK_NATIVE:
                sourceStr = "an";
                break;
            case ADMOB_NATIVE:
                sourceStr = "ab";
                break;
            case MY_TARGET_NATIVE:
                sourceStr = "ta";
                break;
            case APP_LOVIN_NATIVE:
                sourceStr = "al";
                break;
            case UNION_OFFER:
            case UNION_RECOMMEND_NATIVE:
            case FAMILY_APP_UNION:
                sourceStr = "un";
                break;
        }
        // The comma must follow the token. For example, with strategy "an,ab" the type mapped to
        // "ab" returns false, while the type mapped to "an" returns true.
        return strategy.contains(sourceStr + ",");
    }
}
