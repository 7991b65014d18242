/*
 * Serialises one FlatBuffers table with nine slots: two longs, six ints and one offset to an
 * object written earlier, plus a helper that writes a byte vector. createTable opens the table,
 * fills each slot through the addX helpers and closes it, returning the table's offset in the
 * builder.
 */
package unnamed;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class TableBuilder extends Table {
    /**
     * Every add passes 0 as the default, so FlatBufferBuilder leaves out a field equal to 0 unless
     * forceDefaults is set, and readers get 0 back.
     */
    public static void addTimestamp(FlatBufferBuilder builder, long timestamp) { builder.addLong(0, timestamp, 0L); }
    public static void addDuration(FlatBufferBuilder builder, long duration) { builder.addLong(1, duration, 0L); }
    public static void addCountA(FlatBufferBuilder builder, int countA) { builder.addInt(4, countA, 0); }
    public static void addCountB(FlatBufferBuilder builder, int countB) { builder.addInt(5, countB, 0); }
    public static void addCountC(FlatBufferBuilder builder, int countC) { builder.addInt(6, countC, 0); }
    public static void addCountD(FlatBufferBuilder builder, int countD) { builder.addInt(7, countD, 0); }
    public static void addSizeA(FlatBufferBuilder builder, int sizeA) { builder.addInt(2, sizeA, 0); }
    public static void addSizeB(FlatBufferBuilder builder, int sizeB) { builder.addInt(3, sizeB, 0); }
    public static void addOffsetRef(FlatBufferBuilder builder, int offsetRef) { builder.addOffset(8, offsetRef, 0); }
    /**
     * Creates a byte vector from an array of data.
     * @param builder A {@code FlatBufferBuilder} instance to write the new vector to.
     * @param data The {@code byte[]} to be written.
     * @return Returns the offset in the buffer where the vector has been serialized.
     */
    public static int createByteVector(FlatBufferBuilder builder, byte[] data) {
        builder.startVector(1, data.length, 1);
        // The builder fills its buffer from the end backwards, so bytes are added last to first to
        // end up in their original order.
        for (int i = data.length - 1; i >= 0; i--) {
            builder.addByte(data[i]);
        }
        return builder.endVector();
    }

    public static int createTable(FlatBufferBuilder builder,
                                  long timestamp,
                                  long duration,
                                  int sizeA,
                                  int sizeB,
                                  int countA,
                                  int countB,
                                  int countC,
                                  int countD,
                                  int offsetRef) {
        // The slot count 9 must cover the highest slot index, 8; fields go in largest first, longs
        // then the offset then ints, which keeps padding small, and offsetRef must be finished
        // before startTable since tables cannot nest.
        builder.startTable(9);
        TableBuilder.addDuration(builder, duration);
        TableBuilder.addTimestamp(builder, timestamp);
        TableBuilder.addOffsetRef(builder, offsetRef);
        TableBuilder.addCountD(builder, countD);
        TableBuilder.addCountC(builder, countC);
        TableBuilder.addCountB(builder, countB);
        TableBuilder.addCountA(builder, countA);
        TableBuilder.addSizeB(builder, sizeB);
        TableBuilder.addSizeA(builder, sizeA);
        return TableBuilder.endTable(builder);
    }

    public static int endTable(FlatBufferBuilder builder) {
        return builder.endTable();
    }
}
