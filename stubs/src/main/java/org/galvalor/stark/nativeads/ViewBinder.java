// Stands in for the ad SDK (org.galvalor.stark): the root view and the view ids a native ad binds
// (0 means unset).
package org.galvalor.stark.nativeads;

import android.view.ViewGroup;

public class ViewBinder {

    final ViewGroup root;
    final int[] ids;

    private ViewBinder(Builder builder) {
        root = builder.root;
        ids = new int[] {builder.mediaViewId, builder.iconImageId, builder.callToActionId,
                builder.textId, builder.titleId, builder.adChoiceViewGroupId};
    }

    public static class Builder {
        private final ViewGroup root;
        private int mediaViewId;
        private int iconImageId;
        private int callToActionId;
        private int textId;
        private int titleId;
        private int adChoiceViewGroupId;

        public Builder(ViewGroup root) {
            this.root = root;
        }

        public Builder mediaViewId(int id) {
            mediaViewId = id;
            return this;
        }

        public Builder iconImageId(int id) {
            iconImageId = id;
            return this;
        }

        public Builder callToActionId(int id) {
            callToActionId = id;
            return this;
        }

        public Builder textId(int id) {
            textId = id;
            return this;
        }

        public Builder titleId(int id) {
            titleId = id;
            return this;
        }

        public Builder adChoiceViewGroupId(int id) {
            adChoiceViewGroupId = id;
            return this;
        }

        public ViewBinder build() {
            return new ViewBinder(this);
        }
    }
}
