/*
 * FlatBuffers reader for a small table with one string field and one int field. CrashConfig uses
 * it to build the crash server address from the "c_f.p2" file.
 */
package com.sylatec;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class CloudConfigTable extends Table {
    public static CloudConfigTable fromBuffer(ByteBuffer buffer) {
        return parseInto(buffer, new CloudConfigTable());
    }

    /**
     * The root offset is read little-endian at the buffer's current position and added to that
     * position to find the table. The caller's buffer has its byte order changed in place.
     */
    public static CloudConfigTable parseInto(ByteBuffer buffer, CloudConfigTable cloudConfigTable) {
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        return cloudConfigTable.setOffsetAndBuffer(buffer.getInt(buffer.position()) + buffer.position(), buffer);
    }

    public final CloudConfigTable setOffsetAndBuffer(int offset, ByteBuffer newBuffer) {
        this.bb_pos = offset;
        this.bb = newBuffer;
        // flatbuffers-java 1.12 reads fields through the vtable that __reset locates.
        __reset(offset, newBuffer);
        return this;
    }


    public final String getString() {
        // Vtable slot 4 is the table's first field; an offset of 0 means the field is absent, and
        // null is returned.
        int offset = __offset(4);
        if (offset != 0) {
            return __string(offset + this.bb_pos);
        }
        return null;
    }

    public final int getInt() {
        // Slot 6 is the second field; when it is absent the result is 0.
        int offset = __offset(6);
        if (offset != 0) {
            return this.bb.getInt(offset + this.bb_pos);
        }
        return 0;
    }
}
