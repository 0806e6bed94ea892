/*
 * Process-wide static map from slot number to CardScheduler.CardItem, filled by
 * ViewInfoBuilder.register and read by getViewInfo. Each builder creates its own CardItem and
 * attaches a callback as its module. register then chooses a slot from the builder's type. The map
 * is a plain HashMap, and registering a second item for an occupied slot replaces the first.
 */
package com.taldario.view;

import android.content.Context;
import android.view.View;

import app.promo.CardScheduler;

import java.util.HashMap;

public class ViewInfoRegistry {
    private static HashMap<Integer, CardScheduler.CardItem> viewInfos = new HashMap<>();

    public static class ViewInfoBuilder {
        private CardScheduler.CardItem viewInfo;
        private Context context;
        private int type;
        /**
         * Starts at -1, which matches neither mode branch in register.
         */
        private int mode = -1;

        public ViewInfoBuilder(Context context, int type) {
            this.context = context;
            this.viewInfo = new CardScheduler.CardItem();
            this.type = type;
        }

        public ViewInfoBuilder setCallback(DefaultViewCallback callback) {
            this.viewInfo.module = callback;
            return this;
        }

        /**
         * Example: type 3 goes to slot 6 and type 8 to slot 15. Types outside 1 to 9 register
         * nothing. With mode at -1, type 6 gets kind 3 and type 1 gets kind 2.
         */
        public void register() {
            // Types 1 and 6 are stored under the item's own id with a display kind; the others use fixed slots.
            if (type == 1 || type == 6) {
                if (mode == 1) {
                    viewInfo.kind = 1;
                } else if (mode == 2) {
                    viewInfo.kind = 2;
                } else if (type == 6) {
                    viewInfo.kind = 3;
                } else {
                    viewInfo.kind = 2;
                }
                // The key is whatever id the CardItem holds at the moment register runs.
                viewInfos.put(viewInfo.id, viewInfo);
            } else if (type == 2) {
                viewInfos.put(5, viewInfo);
            } else if (type == 3) {
                viewInfos.put(6, viewInfo);
            } else if (type == 4) {
                viewInfos.put(7, viewInfo);
            } else if (type == 5) {
                viewInfos.put(8, viewInfo);
            } else if (type == 7) {
                viewInfos.put(16, viewInfo);
            } else if (type == 8) {
                viewInfos.put(15, viewInfo);
            } else if (type == 9) {
                viewInfos.put(18, viewInfo);
            }
        }

        /**
         * Inert card content: name, position, view, jump URL and payload are null. It reports
         * visible, cached, not expired and not enabled, and its setters ignore their input.
         */
        public static class DefaultViewCallback implements CardScheduler.CardContent {

            @Override
            public String getName() {
                return null;
            }

            @Override
            public String getPosition() {
                return null;
            }

            @Override
            public View getView() {
                return null;
            }

            @Override
            public String getJumpUrl() {
                return null;
            }

            @Override
            public boolean isExpired() {
                return false;
            }

            @Override
            public boolean isVisible() {
                return true;
            }

            @Override
            public boolean isEnabled() {
                return false;
            }

            @Override
            public void refresh() {

            }

            @Override
            public void setType(int type) {

            }

            @Override
            public boolean hasPayload() {
                return false;
            }

            @Override
            public String getPayload() {
                return null;
            }

            @Override
            public void setTag(String tag) {

            }

            @Override
            public boolean isCached() {
                return true;
            }
        }
    }


    /**
     * Returns null for any slot that no builder has registered.
     */
    public static CardScheduler.CardItem getViewInfo(int slot) {
        return viewInfos.get(slot);
    }
}
