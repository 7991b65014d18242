/*
 * Writes one FlatBuffers table of eleven scalar fields: a long in slot 0, doubles in slots 1, 2
 * and 10, floats in slots 3 to 6 and ints in slots 7 to 9. Each addX helper writes a single slot
 * and must be called after startTable and before endRecord on the same builder. createRecord runs
 * that whole sequence and returns the table's offset.
 */
package unnamed;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class FlatRecordBuilder extends Table {

    /**
     * With 0.0 as the default, a zero value is not stored unless the builder forces defaults, and
     * a reader then gets the default back.
     */
    public static void addDoubleAt1(FlatBufferBuilder builder, double val) {
        builder.addDouble(1, val, 0.0);
    }

    public static void addDoubleAt2(FlatBufferBuilder builder, double val) {
        builder.addDouble(2, val, 0.0);
    }

    public static void addDoubleAt10(FlatBufferBuilder builder, double val) {
        builder.addDouble(10, val, 0.0);
    }

    public static void addFloatAt3(FlatBufferBuilder builder, float val) {
        builder.addFloat(3, val, 0.0);
    }

    public static void addFloatAt4(FlatBufferBuilder builder, float val) {
        builder.addFloat(4, val, 0.0);
    }

    public static void addFloatAt5(FlatBufferBuilder builder, float val) {
        builder.addFloat(5, val, 0.0);
    }

    public static void addFloatAt6(FlatBufferBuilder builder, float val) {
        builder.addFloat(6, val, 0.0);
    }

    public static void addIntAt7(FlatBufferBuilder builder, int val) {
        builder.addInt(7, val, 0);
    }

    public static void addIntAt8(FlatBufferBuilder builder, int val) {
        builder.addInt(8, val, 0);
    }

    public static void addIntAt9(FlatBufferBuilder builder, int val) {
        builder.addInt(9, val, 0);
    }

    public static void addLongAt0(FlatBufferBuilder builder, long val) {
        builder.addLong(0, val, 0L);
    }

    public static int createRecord(FlatBufferBuilder builder,
                                   long longAt0,
                                   double doubleAt1,
                                   double doubleAt2,
                                   float floatAt3,
                                   float floatAt4,
                                   float floatAt5,
                                   float floatAt6,
                                   int intAt7,
                                   int intAt8,
                                   int intAt9,
                                   double doubleAt10) {
        // Eleven is the number of slots, 0 through 10, so a helper that wrote a higher slot would
        // fall outside the vtable sized here.
        builder.startTable(11);
        // Eight-byte fields are added first and four-byte fields after them, which reduces
        // alignment padding. The slot numbers are the same in any order.
        addDoubleAt10(builder, doubleAt10);
        addDoubleAt2(builder, doubleAt2);
        addDoubleAt1(builder, doubleAt1);
        addLongAt0(builder, longAt0);
        addIntAt9(builder, intAt9);
        addIntAt8(builder, intAt8);
        addIntAt7(builder, intAt7);
        addFloatAt6(builder, floatAt6);
        addFloatAt5(builder, floatAt5);
        addFloatAt4(builder, floatAt4);
        addFloatAt3(builder, floatAt3);
        return endRecord(builder);
    }

    /**
     * This closes the object opened by startTable and returns its offset for use in a parent
     * table or as the root.
     */
    public static int endRecord(FlatBufferBuilder builder) {
        return builder.endTable();
    }
}
