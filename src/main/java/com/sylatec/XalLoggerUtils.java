/*
 * Builds analytics bundles for ad request, ad cache and permission dialog events and sends them
 * through AnalyticsUtil.logEvent. Numeric arguments are stored as strings. Request and cache
 * events share one event id and are told apart by name_s.
 */
package com.sylatec;

import android.os.Bundle;

public class XalLoggerUtils {

    /**
     * 广告请求状态上报
     */
    public static void logXalAdRequestOperation(int type, int size, String status, int fromSource) {
        Bundle b = new Bundle();
        b.putString("name_s", "game_a_request_info");
        b.putString("type_s", String.valueOf(type));
        b.putString("category_s", String.valueOf(size));
        b.putString("action_s", status);
        b.putString("from_source_s", String.valueOf(fromSource));
        AnalyticsUtil.logEvent(67244405, b);
    }

    /**
     * Ad cache status report: the status goes into category_s and the image ids string into
     * action_s, both as given.
     */
    public static void logXalAdCacheOperation(int type, String status, String imgIds) {
        Bundle b = new Bundle();
        b.putString("name_s", "game_a_cache_info");
        b.putString("type_s", String.valueOf(type));
        b.putString("category_s", status);
        b.putString("action_s", imgIds);
        AnalyticsUtil.logEvent(67244405, b);
    }

    /**
     * 权限弹窗展示统计
     *
     * @param type 样式
     */
    public static void logXalShow(int type) {
        Bundle b = new Bundle();
        b.putString("name_s", "game_permission_dialogpop_show");
        b.putString("style_s", String.valueOf(type));
        AnalyticsUtil.logEvent(67240565, b);
    }

    /**
     * 点击统计
     *
     * @param style 样式
     * @param type  类型
     */
    public static void logXalClick(int style, int type) {
        // style maps to style_s and type to flag_s. This event uses its own id, which differs from
        // the show event's.
        Bundle b = new Bundle();
        b.putString("name_s", "game_permission_dialogpop_click");
        b.putString("style_s", String.valueOf(style));
        b.putString("flag_s", String.valueOf(type));
        AnalyticsUtil.logEvent(67262581, b);
    }


}
