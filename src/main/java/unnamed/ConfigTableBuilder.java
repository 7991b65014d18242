/*
 * Builds a ten-slot FlatBuffers table of two bytes and eight ints in one call. createTable opens
 * the table, writes each field through its slot helper and closes it with endTable, returning the
 * table's offset in the builder. Every helper passes 0 as the default, so FlatBufferBuilder leaves
 * out a field equal to 0 unless the builder forces defaults.
 */
package unnamed;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class ConfigTableBuilder extends Table {
    public static void addByte0(FlatBufferBuilder builder, byte b) {
        builder.addByte(0, b, 0);
    }

    public static void addByte1(FlatBufferBuilder builder, byte b) {
        builder.addByte(1, b, 0);
    }

    public static void addInt4(FlatBufferBuilder builder, int i) {
        builder.addInt(4, i, 0);
    }

    public static void addInt5(FlatBufferBuilder builder, int i) {
        builder.addInt(5, i, 0);
    }

    public static void addInt6(FlatBufferBuilder builder, int i) {
        builder.addInt(6, i, 0);
    }

    public static void addInt7(FlatBufferBuilder builder, int i) {
        builder.addInt(7, i, 0);
    }

    public static void addInt8(FlatBufferBuilder builder, int i) {
        builder.addInt(8, i, 0);
    }

    public static void addInt9(FlatBufferBuilder builder, int i) {
        builder.addInt(9, i, 0);
    }

    public static int createTable(FlatBufferBuilder builder, byte byte0, byte byte1, int int2, int int3, int int4, int int5, int int6, int int7, int int8, int int9) {
        // startTable must precede every add call and endTable must follow them. The count of 10
        // sizes the vtable for slot indices 0 to 9.
        builder.startTable(10);
        // The 4-byte ints are added before the 1-byte fields, which keeps alignment padding small.
        // Each helper writes to its own fixed slot, so the order of calls does not change where a
        // value lands.
        addInt9(builder, int9);
        addInt8(builder, int8);
        addInt7(builder, int7);
        addInt6(builder, int6);
        addInt5(builder, int5);
        addInt4(builder, int4);
        addInt3(builder, int3);
        addInt2(builder, int2);
        addByte1(builder, byte1);
        addByte0(builder, byte0);
        return endTable(builder);
    }

    public static void addInt2(FlatBufferBuilder builder, int i) {
        builder.addInt(2, i, 0);
    }

    public static void addInt3(FlatBufferBuilder builder, int i) {
        builder.addInt(3, i, 0);
    }

    public static int endTable(FlatBufferBuilder builder) {
        return builder.endTable();
    }
}
