// Stand-in for the maker's "homeplanet" utilities: the same loader under its other package.
package org.homeplanet.loader;

import android.content.Context;

import java.nio.ByteBuffer;

public class BufferLoader {

    public static ByteBuffer load(Context context, String name) {
        return org.homeplanet.io.BufferLoader.load(context, name);
    }
}
