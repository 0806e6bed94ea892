// Stands in for the ad SDK (org.galvalor.stark): an image of a native ad (icon or main image).
package org.galvalor.stark.nativeads;

import android.graphics.drawable.Drawable;

public class AdImage {

    private final Drawable drawable;

    AdImage(Drawable drawable) {
        this.drawable = drawable;
    }

    public Drawable getDrawable() {
        return drawable;
    }
}
