/*
 * Writes a FlatBuffers table with a timestamp long in slot 0, a sequence long in slot 1 and a name
 * offset in slot 2, and builds offset vectors; the add methods used alone need startTable(3)
 * before them and endRecord after.
 */
package unnamed;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class RecordTable extends Table {
    public static void addTimestamp(FlatBufferBuilder builder, long timestamp) {
        // A 0 value matches the default and is left out unless the builder forces defaults.
        builder.addLong(0, timestamp, 0);
    }

    public static void addSequence(FlatBufferBuilder builder, long sequence) {
        builder.addLong(1, sequence, 0);
    }

    /**
     * The add order does not decide the layout, because each field goes to its fixed slot.
     * startTable(3) must cover the highest slot, 2.
     */
    public static int createRecord(FlatBufferBuilder builder, long timestamp, long sequence, int nameOffset) {
        builder.startTable(3);
        addSequence(builder, sequence);
        addTimestamp(builder, timestamp);
        addNameOffset(builder, nameOffset);
        return endRecord(builder);
    }

    public static void addNameOffset(FlatBufferBuilder builder, int nameOffset) {
        builder.addOffset(2, nameOffset, 0);
    }

    public static int createOffsetVector(FlatBufferBuilder builder, int[] offsets) {
        builder.startVector(4, offsets.length, 4);
        // The builder fills back to front, so adding the last offset first leaves the vector in
        // array order.
        for (int index = offsets.length - 1; index >= 0; index--) {
            builder.addOffset(offsets[index]);
        }
        return builder.endVector();
    }

    public static int endRecord(FlatBufferBuilder builder) {
        return builder.endTable();
    }
}
