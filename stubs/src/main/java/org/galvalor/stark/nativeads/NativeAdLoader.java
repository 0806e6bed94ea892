// Stands in for the ad SDK (org.galvalor.stark): loads a native ad for a unit. Each loadAd is
// answered once, on the main looper, with a placeholder ad made from the request.
package org.galvalor.stark.nativeads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

public class NativeAdLoader {

    /** Set only by tests: every load then fails with NETWORK_NO_FILL. */
    public static boolean noFill;

    private final Context context;
    private final String unitId;
    private final String sources;
    private Listener.NativeAdListener listener;
    private boolean loading;
    private boolean destroyed;

    private NativeAdLoader(Builder builder) {
        context = builder.context;
        unitId = builder.unitId;
        sources = builder.sources;
    }

    public void setNativeAdListener(Listener.NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        loading = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                Listener.NativeAdListener current = listener;
                if (destroyed || current == null) {
                    return;
                }
                if (noFill) {
                    current.onNativeFail(NativeErrorCode.NETWORK_NO_FILL);
                } else {
                    current.onNativeLoad(createAd());
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
        loading = false;
    }

    public boolean isLoading() {
        return loading;
    }

    /** The first entry of the source list, e.g. "an:7" of "an:7,ab:5". */
    private String firstSource() {
        if (sources == null) {
            return "";
        }
        int end = sources.indexOf(',');
        return end < 0 ? sources : sources.substring(0, end);
    }

    private NativeAd createAd() {
        String source = firstSource();
        StaticNativeAd staticAd = new StaticNativeAd("Sample ad",
                "Placeholder ad of " + unitId + " from \"" + source + "\"",
                "Install",
                solidImage(48, 48, 0xFF1565C0),
                solidImage(96, 50, 0xFF2E7D32));
        return new NativeAd(typeOf(source), staticAd);
    }

    private AdImage solidImage(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return new AdImage(new BitmapDrawable(context.getResources(), bitmap));
    }

    /** The source code before the colon names the ad network. */
    private static CustomEventType typeOf(String source) {
        int end = source.indexOf(':');
        String code = (end < 0 ? source : source.substring(0, end)).trim();
        if ("an".equals(code)) {
            return CustomEventType.FACEBOOK_NATIVE;
        } else if ("ab".equals(code)) {
            return CustomEventType.ADMOB_NATIVE;
        } else if ("ta".equals(code)) {
            return CustomEventType.MY_TARGET_NATIVE;
        } else if ("al".equals(code)) {
            return CustomEventType.APP_LOVIN_NATIVE;
        } else if ("un".equals(code)) {
            return CustomEventType.UNION_OFFER;
        }
        return CustomEventType.UNKNOWN;
    }

    public static class Builder {
        private final Context context;
        private final String unitId;
        private String sources;

        public Builder(Context context, String unitId) {
            this.context = context;
            this.unitId = unitId;
        }

        /** The timeout is not used: the stand-in answers at once. */
        public Builder forNativeAdSourcesByStrategy(String sources, long timeoutMs) {
            this.sources = sources;
            return this;
        }

        /** The options are not used by the stand-in. */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public NativeAdLoader build() {
            return new NativeAdLoader(this);
        }
    }
}
