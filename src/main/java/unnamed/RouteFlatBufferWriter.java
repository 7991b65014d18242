/*
 * Writes a route table into a FlatBuffers builder with three fields: two longs in slots 0 and 1
 * and an offset to a list in slot 2. createVector builds that list of offsets beforehand, and
 * createRoute then fills in and closes the table.
 */
package unnamed;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class RouteFlatBufferWriter extends Table {

    /**
     * listOffset must be finished before startTable, because nested objects cannot be built
     * inside one. The longs go in before the offset.
     */
    public static int createRoute(FlatBufferBuilder builder, long firstLong, long secondLong, int listOffset) {
        // The table reserves three field slots, numbered 0 to 2.
        builder.startTable(3);
        addSecondLong(builder, secondLong);
        addFirstLong(builder, firstLong);
        addOffset(builder, listOffset);
        return endRoute(builder);
    }

    public static void addFirstLong(FlatBufferBuilder builder, long value) {
        // With a default of 0L, a zero value is left out of the buffer unless the builder forces
        // defaults.
        builder.addLong(0, value, 0L);
    }

    public static void addSecondLong(FlatBufferBuilder builder, long value) {
        builder.addLong(1, value, 0L);
    }

    public static void addOffset(FlatBufferBuilder builder, int offset) {
        builder.addOffset(2, offset, 0);
    }

    public static int createVector(FlatBufferBuilder builder, int[] data) {
        // Each element is a 4-byte offset aligned to 4 bytes.
        builder.startVector(4, data.length, 4);
        // FlatBuffers writes from the back, so adding in reverse leaves the elements in their
        // original order.
        for (int i = data.length - 1; i >= 0; i--) {
            builder.addOffset(data[i]);
        }
        return builder.endVector();
    }

    public static int endRoute(FlatBufferBuilder builder) {
        return builder.endTable();
    }
}
