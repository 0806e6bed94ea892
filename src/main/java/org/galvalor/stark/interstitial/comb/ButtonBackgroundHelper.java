/*
 * Averages the colour of an evenly spaced grid of pixels from the bitmap and sets the mean as the
 * button's background, ignoring alpha. It then chooses black or white text from a weighted
 * brightness. For example, pure white scores 255000 and gets black text, while pure red scores
 * 76245 and gets white text.
 */
package org.galvalor.stark.interstitial.comb;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Button;

/**
 * Colours the install button with the average colour of the ad's main image.
 */
public class ButtonBackgroundHelper {

    /** Samples at most this many pixels per side. */
    private static final int SAMPLES = 16;

    /** Keeps the button as it is when there is no bitmap. */
    public static void setButtonBackground(BitmapDrawable drawable, Button button) {
        if (drawable == null || button == null) {
            return;
        }
        Bitmap bitmap = drawable.getBitmap();
        if (bitmap == null || bitmap.isRecycled() || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return;
        }
        // The steps give about SAMPLES points per axis. A 100-pixel width steps by 6 and samples x
        // = 0, 6, …, 96, which is 17 columns. A side under 16 pixels steps by 1 and samples every
        // pixel.
        int stepX = Math.max(1, bitmap.getWidth() / SAMPLES);
        int stepY = Math.max(1, bitmap.getHeight() / SAMPLES);
        long red = 0;
        long green = 0;
        long blue = 0;
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x += stepX) {
            for (int y = 0; y < bitmap.getHeight(); y += stepY) {
                int pixel = bitmap.getPixel(x, y);
                red += Color.red(pixel);
                green += Color.green(pixel);
                blue += Color.blue(pixel);
                count++;
            }
        }
        // count is at least 1, because the zero-size check guarantees one pass of the loop, so
        // these divisions never divide by zero.
        int r = (int) (red / count);
        int g = (int) (green / count);
        int b = (int) (blue / count);
        button.setBackgroundColor(Color.rgb(r, g, b));
        // Dark text on a light colour, white text on a dark one, so the label stays readable.
        button.setTextColor(r * 299 + g * 587 + b * 114 > 150000 ? Color.BLACK : Color.WHITE);
    }
}
