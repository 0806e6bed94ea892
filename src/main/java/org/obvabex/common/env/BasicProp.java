/*
 * The constructor loads the file through PropFileImpl before it registers for reload. update
 * replaces the inherited mProperties wholesale, so a key missing from the new file disappears. A
 * failed read keeps the old values.
 */
package org.obvabex.common.env;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.io.IOUtils;

/**
 * A prop file read through FileUtil.openLatestFile: the downloaded copy when there is one, else
 * the asset. Each instance registers itself under its file name, so
 * PropFileImpl.onFileUpdate(context, fileName) reloads it when that file is updated.
 */
public class BasicProp extends PropFileImpl {

    private final String fileName;

    public BasicProp(Context context, String fileName) {
        this(context, fileName, null);
    }

    public BasicProp(Context context, String fileName, String charsetName) {
        super(context, fileName, charsetName, false);
        this.fileName = fileName;
        addAutoReload(fileName, this);
    }

    /**
     * Takes the values of an updated copy of this prop file at path. A path to any other file is
     * ignored, so an update meant for another config leaves this one unchanged.
     */
    public void update(String path) {
        // Only the file name is compared, so "/any/dir/ads.prop" matches an instance built for
        // "ads.prop" whatever the directory.
        if (TextUtils.isEmpty(path) || !new File(path).getName().equals(fileName)) {
            return;
        }
        Properties properties = new Properties();
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            properties.load(in);
        } catch (Exception e) {
            // Returning before the clear keeps the previous values when the new file is missing or
            // unreadable, and finally still closes the stream.
            return;
        } finally {
            IOUtils.closeQuietly(in);
        }
        // The old values are cleared only after the new file has loaded completely.
        mProperties.clear();
        mProperties.putAll(properties);
    }
}
