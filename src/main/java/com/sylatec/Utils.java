/*
 * Reads the newest copy of a named cloud file as text and returns an empty string instead of null,
 * so callers need no null check.
 */
package com.sylatec;

import org.obvabex.common.utils.FileUtil;
import org.uma.ContextHelper;

public class Utils {

    public static String getCloudFileContent(String name) {
        String content = FileUtil.openLatestFile2String(ContextHelper.getContext(), name);
        if (content == null) {
            content = "";
        }

        return content;
    }

}
