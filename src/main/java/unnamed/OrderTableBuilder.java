/*
 * Writes an 11-field FlatBuffers table of two bytes followed by nine ints into a
 * FlatBufferBuilder. Each addX helper puts one value at a fixed slot with default 0.
 * createOrderTable opens the table, adds every slot and closes it, returning the table offset for
 * a parent object or for finish.
 */
package unnamed;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class OrderTableBuilder extends Table {
    public static void addByte0(FlatBufferBuilder builder, byte byte0) {
        // FlatBuffers skips a value equal to the default 0 unless the builder forces defaults, so
        // zero fields take no space and read back as 0.
        builder.addByte(0, byte0, 0);
    }

    public static void addByte1(FlatBufferBuilder builder, byte byte1) {
        builder.addByte(1, byte1, 0);
    }

    public static void addInt10(FlatBufferBuilder builder, int int10) {
        builder.addInt(10, int10, 0);
    }

    public static void addInt2(FlatBufferBuilder builder, int int2) {
        builder.addInt(2, int2, 0);
    }

    public static void addInt3(FlatBufferBuilder builder, int int3) {
        builder.addInt(3, int3, 0);
    }

    public static void addInt4(FlatBufferBuilder builder, int int4) {
        builder.addInt(4, int4, 0);
    }

    public static void addInt5(FlatBufferBuilder builder, int int5) {
        builder.addInt(5, int5, 0);
    }

    public static void addInt6(FlatBufferBuilder builder, int int6) {
        builder.addInt(6, int6, 0);
    }

    public static void addInt7(FlatBufferBuilder builder, int int7) {
        builder.addInt(7, int7, 0);
    }

    public static void addInt8(FlatBufferBuilder builder, int int8) {
        builder.addInt(8, int8, 0);
    }

    public static void addInt9(FlatBufferBuilder builder, int int9) {
        builder.addInt(9, int9, 0);
    }

    public static int createOrderTable(FlatBufferBuilder builder, byte byte0, byte byte1, int int2, int int3, int int4, int int5, int int6, int int7, int int8, int int9, int int10) {
        // A slot count of 11 covers slots 0 through 10; the call must not be made while another
        // table or vector is being built.
        builder.startTable(11);
        // The 4-byte ints are added before the bytes, larger fields first, which keeps alignment
        // padding small; readers find each field by its slot number, not by the add order.
        addInt10(builder, int10);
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

    /**
     * Returns the table's offset in the builder. This is only valid after startTable.
     */
    public static int endTable(FlatBufferBuilder builder) {
        return builder.endTable();
    }
}
