package org.obvabex.common.env;

import android.content.Context;

/**
 * A prop file read through FileUtil.openLatestFile: the downloaded copy when there is one, else
 * the asset. Each instance registers itself under its file name, so
 * PropFileImpl.onFileUpdate(context, fileName) reloads it when that file is updated.
 */
public class BasicProp extends PropFileImpl {

    public BasicProp(Context context, String fileName) {
        this(context, fileName, null);
    }

    public BasicProp(Context context, String fileName, String charsetName) {
        super(context, fileName, charsetName, false);
        addAutoReload(fileName, this);
    }
}
