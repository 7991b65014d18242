/*
 * Writes a two-slot FlatBuffers table with a byte in slot 0 and an offset in slot 1. Both slots
 * default to 0, and FlatBuffers skips writing a value equal to its default unless forceDefaults is
 * set.
 */
package unnamed;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class RecordFlatBuilder extends Table {
    public static void addByteField(FlatBufferBuilder builder, byte field) {
        builder.addByte(0, field, 0);
    }

    public static void addOffsetField(FlatBufferBuilder builder, int offset) {
        builder.addOffset(1, offset, 0);
    }

    public static int endRecord(FlatBufferBuilder builder) {
        return builder.endTable();
    }

    /**
     * Adds the 4-byte offset before the 1-byte field, larger first, so the table needs less
     * alignment padding; returns the offset given by endTable.
     */
    public static int createRecord(FlatBufferBuilder builder, byte byteField, int offsetField) {
        builder.startTable(2);
        addOffsetField(builder, offsetField);
        addByteField(builder, byteField);
        return endRecord(builder);
    }
}
