// Stands in for the ad SDK (org.galvalor.stark): puts an ad image into an ImageView.
package org.galvalor.stark.nativeads;

import android.widget.ImageView;

public class NativeImageHelper {

    public static void loadImageView(AdImage image, ImageView imageView) {
        if (image == null || image.getDrawable() == null || imageView == null) {
            return;
        }
        imageView.setImageDrawable(image.getDrawable());
    }
}
