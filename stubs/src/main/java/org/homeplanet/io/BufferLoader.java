// Stand-in for the maker's "homeplanet" utilities: loads a cloud or bundled config file.
package org.homeplanet.io;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import org.apache.commons.io.IOUtils;

public class BufferLoader {

    /**
     * The bytes of the newest copy of the file: the downloaded copy in the files dir, else the
     * asset of that name. Null when there is neither.
     */
    public static ByteBuffer load(Context context, String name) {
        InputStream in = null;
        try {
            File file = new File(context.getFilesDir(), name);
            in = file.isFile() ? new FileInputStream(file) : context.getAssets().open(name);
            return ByteBuffer.wrap(IOUtils.toByteArray(in));
        } catch (IOException e) {
            return null;
        } finally {
            IOUtils.closeQuietly(in);
        }
    }
}
