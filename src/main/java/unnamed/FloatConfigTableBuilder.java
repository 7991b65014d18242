/*
 * Builds a nine-slot FlatBuffers table that mixes bytes, ints and floats. createTable opens the
 * table, writes each field through its slot helper and closes it with endTable, returning the
 * offset. The float helpers default to 0.0 and the others to 0, so zero-valued fields are left out
 * unless the builder forces defaults.
 */
package unnamed;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class FloatConfigTableBuilder extends Table {
    public static int createTable(FlatBufferBuilder builder, byte byte0, int int1, float float2, float float3, float float4, int int5, byte byte6, byte byte7, float float8) {
        // startTable must come before the add calls and endTable after them. The count of 9 covers
        // slot indices 0 to 8.
        builder.startTable(9);
        // The 4-byte floats and ints are added before the three byte fields, which keeps alignment
        // padding small. Each helper targets a fixed slot, so call order never changes which slot
        // a value fills.
        addFloat8(builder, float8);
        addInt5(builder, int5);
        addFloat4(builder, float4);
        addFloat3(builder, float3);
        addFloat2(builder, float2);
        addInt1(builder, int1);
        addByte7(builder, byte7);
        addByte6(builder, byte6);
        addByte0(builder, byte0);
        return endTable(builder);
    }

    public static void addFloat3(FlatBufferBuilder builder, float f) {
        builder.addFloat(3, f, 0.0d);
    }

    public static void addFloat4(FlatBufferBuilder builder, float f) {
        builder.addFloat(4, f, 0.0d);
    }

    public static void addFloat8(FlatBufferBuilder builder, float f) {
        builder.addFloat(8, f, 0.0d);
    }

    public static void addInt5(FlatBufferBuilder builder, int i) {
        builder.addInt(5, i, 0);
    }

    public static void addByte7(FlatBufferBuilder builder, byte b) {
        builder.addByte(7, b, 0);
    }

    public static void addByte6(FlatBufferBuilder builder, byte b) {
        builder.addByte(6, b, 0);
    }

    public static void addByte0(FlatBufferBuilder builder, byte b) {
        builder.addByte(0, b, 0);
    }

    public static void addInt1(FlatBufferBuilder builder, int i) {
        builder.addInt(1, i, 0);
    }

    public static void addFloat2(FlatBufferBuilder builder, float f) {
        builder.addFloat(2, f, 0.0d);
    }

    public static int endTable(FlatBufferBuilder builder) {
        return builder.endTable();
    }
}
