/*
 * Static helpers that write a three-field FlatBuffers table, with longs in slots 0 and 1 and an
 * offset in slot 2, plus a byte-vector writer.
 */
package unnamed;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class EntryBuilder extends Table {
    public static void addId(FlatBufferBuilder builder, long id) {
        builder.addLong(0, id, 0);
    }

    public static void addTime(FlatBufferBuilder builder, long time) {
        builder.addLong(1, time, 0);
    }

    public static int createEntry(FlatBufferBuilder builder, long id, long time, int count) {
        // Room for three slots; a zero value matches the default and is not written.
        builder.startTable(3);
        addTime(builder, time);
        addId(builder, id);
        addCount(builder, count);
        return endEntry(builder);
    }

    public static void addCount(FlatBufferBuilder builder, int count) {
        // Written with addOffset, so count must be an offset this builder returned before
        // startTable, such as one from createBytesVector.
        builder.addOffset(2, count, 0);
    }

    public static int createBytesVector(FlatBufferBuilder builder, byte[] data) {
        builder.startVector(1, data.length, 1);
        // FlatBuffers builds back to front, so bytes are added last to first to read back in their
        // original order.
        for (int i = data.length - 1; i >= 0; i--) {
            builder.addByte(data[i]);
        }
        return builder.endVector();
    }

    public static int endEntry(FlatBufferBuilder builder) {
        return builder.endTable();
    }
}
