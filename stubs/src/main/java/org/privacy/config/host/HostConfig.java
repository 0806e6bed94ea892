// Stand-in for the maker's privacy host config (org.privacy.config.host): a FlatBuffers table
// with three strings: privacy URL (slot 4), API URL (slot 6) and report path (slot 8).
package org.privacy.config.host;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class HostConfig extends Table {

    /** The root table of the buffer, read from its current position. */
    public static HostConfig fromBuffer(ByteBuffer buffer) {
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        HostConfig config = new HostConfig();
        config.__reset(buffer.getInt(buffer.position()) + buffer.position(), buffer);
        return config;
    }

    private String string(int slot) {
        int offset = __offset(slot);
        return offset != 0 ? __string(offset + bb_pos) : null;
    }

    public String getPrivacyUrl() {
        return string(4);
    }

    public String getApiUrl() {
        return string(6);
    }

    public String getReportPath() {
        return string(8);
    }
}
