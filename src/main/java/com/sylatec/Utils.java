package com.sylatec;

import org.obvabex.common.utils.FileUtil;

public class Utils {

    /**
     * Returns "" instead of null when no cloud file content is found.
     */
    public static String getCloudFileContent(String name) {
        String content = FileUtil.openLatestFile2String(org.uma.ContextHelper.getContext(), name);
        if (content == null) {
            content = "";
        }

        return content;
    }

}
