/*
 * Full-screen popup that shows one native ad from SceneAdManager inside a layout chosen by
 * PopupPrefs' cycle template index. onCreate inflates the layout, looks up the views, registers a
 * receiver so a broadcast can close the popup, starts the CircleSeekBar countdown and calls
 * bindAd, which fills the views from the ad and hands them to it through a ViewBinder. onNewIntent
 * swaps in a fresh ad but keeps the layout already inflated. The popup closes on an ad click, the
 * close button, a tap on the countdown, the broadcast, or when no ad or required view exists.
 */
package org.selrera.popup.module.scene.popup.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.galvalor.stark.nativeads.NativeAd;
import org.galvalor.stark.nativeads.StaticNativeAd;
import org.galvalor.stark.nativeads.ViewBinder;
import org.selrera.popup.module.R;
import org.selrera.popup.module.scene.popup.ad.SceneAdManager;
import org.selrera.popup.module.scene.popup.prefs.PopupPrefs;
import org.selrera.popup.module.scene.popup.view.CircleSeekBar;
import org.selrera.popup.module.view.TradeRatingBar;

public class ScenePopupActivity extends Activity {

    private TextView titleView;
    private TextView summaryView;
    private LinearLayout gpLayout;

    private TradeRatingBar ratingBar;
    private ImageView iconView;
    private Button ctaButton;

    private Button closeButton;
    private LinearLayout mainLayout;
    private CircleSeekBar countdownView;
    private NativeAd nativeAd;
    private IntentFilter filter;

    /**
     * Lets other code close a showing popup by broadcasting this action; registered in onCreate
     * and unregistered in onDestroy.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if ("scene.tool.POPUP_UI_DESTROY".equals(action)) {
                    finish();
                }
            }
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The previous ad is detached and destroyed before the replacement is fetched, so its
        // click listener can no longer finish this activity and its resources go with it.
        if (null != nativeAd) {
            nativeAd.setNativeEventListener(null);
            nativeAd.clear(null);
            nativeAd.destroy();
        }
        nativeAd = SceneAdManager.getInstance(getApplication()).getNativeAd();
        // Rebinds into the views of the layout already shown; the template is not chosen again for
        // the new ad.
        bindAd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Integer[] layouts = PopupPrefs.layouts;
        int templateIndex = PopupPrefs.getCycleTemplateIndex(getApplication());
        try {
            // The index is already clamped by getCycleTemplateIndex; the catch falls back to the
            // first layout if inflating the chosen one throws.
            setContentView(layouts[templateIndex]);
        } catch (Exception e) {
            setContentView(R.layout.activity_scene_pop);
        }
        // closeButton and countdownView get listeners below without null checks, and mainLayout
        // feeds the ViewBinder, so each template needs these views.
        mainLayout = findViewById(R.id.layout_main);
        titleView = findViewById(R.id.text_title);
        iconView = findViewById(R.id.image_icon);
        closeButton = findViewById(R.id.btn_close);
        ctaButton = findViewById(R.id.btn_cta);
        countdownView = findViewById(R.id.countdown);

        try {   //布局中没有这些控件时不会catch，只有findViewById()出错时，才会catch；
            summaryView = findViewById(R.id.text_summary);
            gpLayout = findViewById(R.id.gp_layout);
            ratingBar = findViewById(R.id.star_view);
        } catch (Exception e) {
            e.printStackTrace();
        }

        filter = new IntentFilter();
        filter.addAction("scene.tool.POPUP_UI_DESTROY");
        registerReceiver(receiver, filter);

        // May be null; bindAd then closes the popup at once.
        nativeAd = SceneAdManager.getInstance(getApplication()).getNativeAd();

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
        // When the countdown ends the ring is replaced by the close button; tapping the ring
        // closes the popup even before that.
        countdownView.setCircleSeekBarListener(new CircleSeekBar.OnFinishListener() {
            @Override public void onFinish() {
                countdownView.setVisibility(View.GONE);
                closeButton.setVisibility(View.VISIBLE);
            }
        });
        countdownView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
        countdownView.startAnimation();
        bindAd();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void bindAd() {
        // Without an ad there is nothing to show, so the popup closes instead of displaying an
        // empty layout.
        if (null == nativeAd) {
            finish();
            return;
        }
        if (nativeAd.isInstallOffer()) {
            if (gpLayout != null && ratingBar != null) {
                gpLayout.setVisibility(View.VISIBLE);
                float tempStars = (float) nativeAd.getGPStarRating();
                // A rating of zero or less is shown as 4.5 stars, e.g. 0.0 displays as 4.5 while
                // 3.8 stays 3.8.
                float starRating = tempStars <= 0 ? 4.5F : tempStars;
                ratingBar.setRating(starRating);
            }
        } else {
            // Outside install offers the icon, title and button are required; a layout lacking any
            // of them closes the popup.
            if (null == iconView || null == titleView || null == ctaButton) {
                finish();
                return;
            }
            if (null != gpLayout) {
                gpLayout.setVisibility(View.GONE);
            }
        }

        StaticNativeAd staticNativeAd = nativeAd.getStaticNativeAd();

        if (staticNativeAd.getIconImage() != null) {
            // An icon object with no drawable hides the icon view; with no icon object at all the
            // view keeps whatever the layout gave it.
            if (staticNativeAd.getIconImage().getDrawable() == null) {
                iconView.setVisibility(View.GONE);
            } else {
                iconView.setImageDrawable(staticNativeAd.getIconImage().getDrawable());
            }
        }

        titleView.setText(staticNativeAd.getTitle());

        if (summaryView != null) {
            summaryView.setText(staticNativeAd.getText());
        }

        if (!TextUtils.isEmpty(staticNativeAd.getCallToAction())) {
            ctaButton.setText(staticNativeAd.getCallToAction());
        } else {
            // Fallback label when the ad supplies no call-to-action text.
            ctaButton.setText("Install");
        }

        nativeAd.setNativeEventListener(new NativeAd.NativeEventListener() {
            @Override public void onImpression(View view) {

            }

            // A click on the ad closes the popup; impressions need no handling here.
            @Override public void onClick(View view) {
                finish();
            }
        });

        ViewBinder viewBinder;
        // The summary id is bound only when the layout has that view, so templates without
        // text_summary still get a binder that matches their views.
        if (summaryView != null) {
            viewBinder = new ViewBinder.Builder(mainLayout)
                    .mediaViewId(R.id.mediaView_banner)
                    .iconImageId(R.id.image_icon)
                    .titleId(R.id.text_title)
                    .textId(R.id.text_summary)
                    .adChoiceViewGroupId(R.id.ad_choice)
                    .callToActionId(R.id.btn_cta)
                    .build();
        } else {
            viewBinder = new ViewBinder.Builder(mainLayout)
                    .mediaViewId(R.id.mediaView_banner)
                    .iconImageId(R.id.image_icon)
                    .titleId(R.id.text_title)
                    .adChoiceViewGroupId(R.id.ad_choice)
                    .callToActionId(R.id.btn_cta)
                    .build();
        }
        nativeAd.prepare(viewBinder);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Same release as in onNewIntent, so the last ad is detached and destroyed together with
        // the activity.
        if (null != nativeAd) {
            nativeAd.setNativeEventListener(null);
            nativeAd.clear(null);
            nativeAd.destroy();
        }
        if (null != countdownView) {
            // The listener is cleared first because cancelAnimation ends the animator, which fires
            // onAnimationEnd; otherwise onFinish would change views of a destroyed activity.
            countdownView.setCircleSeekBarListener(null);
            countdownView.cancelAnimation();
        }
        if (null != receiver) {
            // receiver is set at construction and never reassigned, so this always runs and pairs
            // with the registration in onCreate.
            unregisterReceiver(receiver);
        }
    }
}
