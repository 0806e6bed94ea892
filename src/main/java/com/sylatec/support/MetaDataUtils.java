/*
 * Reads one entry from the app's own manifest meta-data. The checked NameNotFoundException from
 * the package lookup is declared rather than caught, so callers must handle it; a missing
 * meta-data bundle yields null.
 */
package com.sylatec.support;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class MetaDataUtils {

    /**
     * The manifest's application meta-data value for the key, or null when there is none.
     */
    public static Object getMetaData(Context context, String key) throws PackageManager.NameNotFoundException {
        ApplicationInfo info = context.getPackageManager()
                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        return info.metaData == null ? null : info.metaData.get(key);
    }
}
