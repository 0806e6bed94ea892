/*
 * Maps a card's icon name or URL to a file in the app's files directory and reports whether that
 * file is present with content. getState and exists both go through getFile, so both fall back to
 * def only when the name yields no file name. Both also treat a zero-length file as absent.
 */
package app.storage;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * Whether a card's icon file is on the device. A name or URL is looked up by its last path
 * segment in the app's files directory, where downloaded cloud files are kept.
 */
public class FileChecker {
    /**
     * The state of a file that is present and not empty.
     */
    public static final int STATE_READY = 2;

    /**
     * STATE_READY when the file is there, 0 when it is not, def for an empty name.
     */
    public static int getState(Context context, String name, int def) {
        File file = getFile(context, name);
        if (file == null) {
            return def;
        }
        return file.isFile() && file.length() > 0 ? STATE_READY : 0;
    }

    /**
     * Whether the file is there; def for an empty name.
     */
    public static boolean exists(Context context, String name, boolean def) {
        File file = getFile(context, name);
        if (file == null) {
            return def;
        }
        return file.isFile() && file.length() > 0;
    }

    /**
     * The local file for a name or URL, or null for an empty name.
     */
    public static File getFile(Context context, String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        String fileName = name;
        int query = fileName.indexOf('?');
        if (query >= 0) {
            fileName = fileName.substring(0, query);
        }
        // Keeps what follows the last slash, so for a/b/icon.png?v=2 the query is cut first and
        // icon.png remains. With no slash, lastIndexOf gives -1 and the whole name stays; a name
        // ending in a slash leaves nothing and yields null.
        fileName = fileName.substring(fileName.lastIndexOf('/') + 1);
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        return new File(context.getFilesDir(), fileName);
    }
}
