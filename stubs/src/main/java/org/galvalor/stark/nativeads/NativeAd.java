// Stands in for the ad SDK (org.galvalor.stark): a loaded native ad. It binds to the views of a
// ViewBinder, reports one impression once its root is shown and reports each click.
package org.galvalor.stark.nativeads;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class NativeAd {

    /** How long a loaded ad may be shown. */
    static final long LIFETIME_MS = 60 * 60 * 1000L;

    public interface NativeEventListener {
        void onImpression(View view);

        void onClick(View view);
    }

    private final long createTime = System.currentTimeMillis();
    private final CustomEventType customEventType;
    private final StaticNativeAd staticNativeAd;
    private NativeEventListener listener;
    private ViewGroup root;
    private final List<View> clickViews = new ArrayList<>();
    private boolean destroyed;
    private boolean recordedImpression;
    private boolean clicked;

    private final View.OnClickListener clickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            clicked = true;
            if (listener != null) {
                listener.onClick(view);
            }
        }
    };

    NativeAd(CustomEventType customEventType, StaticNativeAd staticNativeAd) {
        this.customEventType = customEventType;
        this.staticNativeAd = staticNativeAd;
    }

    public StaticNativeAd getStaticNativeAd() {
        return staticNativeAd;
    }

    public CustomEventType getCustomEventType() {
        return customEventType;
    }

    public void setNativeEventListener(NativeEventListener listener) {
        this.listener = listener;
    }

    public void prepare(ViewBinder viewBinder) {
        prepare(viewBinder, null);
    }

    /**
     * Binds the ad to the views under the binder's root: clicks on the given views, or on every
     * bound view when none are given, are reported. The impression is recorded once the root is
     * shown.
     */
    public void prepare(ViewBinder viewBinder, List<View> clickableViews) {
        if (destroyed || viewBinder == null || viewBinder.root == null) {
            return;
        }
        clear(null);
        root = viewBinder.root;
        List<View> views = new ArrayList<>();
        if (clickableViews != null) {
            views.addAll(clickableViews);
        } else {
            for (int id : viewBinder.ids) {
                if (id != 0) {
                    views.add(root.findViewById(id));
                }
            }
        }
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(clickHandler);
                clickViews.add(view);
            }
        }
        final ViewGroup shownRoot = root;
        shownRoot.post(new Runnable() {
            @Override
            public void run() {
                if (root == shownRoot && !destroyed && !recordedImpression && shownRoot.isShown()) {
                    recordedImpression = true;
                    if (listener != null) {
                        listener.onImpression(shownRoot);
                    }
                }
            }
        });
    }

    /** Unbinds the views of the last prepare; the argument may be null. */
    public void clear(View view) {
        for (View clickView : clickViews) {
            clickView.setOnClickListener(null);
        }
        clickViews.clear();
        root = null;
    }

    public void destroy() {
        clear(null);
        listener = null;
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() - createTime > LIFETIME_MS;
    }

    public boolean isRecordedImpression() {
        return recordedImpression;
    }

    public boolean isClicked() {
        return clicked;
    }

    public boolean isInstallOffer() {
        return false;
    }

    public double getGPStarRating() {
        return 0;
    }
}
