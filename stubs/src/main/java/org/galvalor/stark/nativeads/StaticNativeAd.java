// Stands in for the ad SDK (org.galvalor.stark): the texts and images of a native ad.
package org.galvalor.stark.nativeads;

public class StaticNativeAd {

    private final String title;
    private final String text;
    private final String callToAction;
    private final AdImage iconImage;
    private final AdImage mainImage;

    StaticNativeAd(String title, String text, String callToAction, AdImage iconImage, AdImage mainImage) {
        this.title = title;
        this.text = text;
        this.callToAction = callToAction;
        this.iconImage = iconImage;
        this.mainImage = mainImage;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public AdImage getIconImage() {
        return iconImage;
    }

    public AdImage getMainImage() {
        return mainImage;
    }
}
