/*
 * Static helpers that write a two-field FlatBuffers table: a byte type in slot 0 and an offset to
 * data already built in slot 1.
 */
package unnamed;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class RecordBuilder extends Table {
    public static void addType(FlatBufferBuilder builder, byte type) {
        builder.addByte(0, type, 0);
    }

    public static void addDataOffset(FlatBufferBuilder builder, int dataOffset) {
        builder.addOffset(1, dataOffset, 0);
    }

    public static int endRecord(FlatBufferBuilder builder) {
        return builder.endTable();
    }

    /**
     * The data must be finished before startTable. The offset is added before the byte, largest
     * field first, for alignment. A type of 0 equals the default and is not written unless the
     * builder forces defaults.
     */
    public static int createRecord(FlatBufferBuilder builder, byte type, int dataOffset) {
        builder.startTable(2);
        addDataOffset(builder, dataOffset);
        addType(builder, type);
        return endRecord(builder);
    }
}
