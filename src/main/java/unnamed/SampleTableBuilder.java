/*
 * Writes one FlatBuffers table of 13 slots: slot 0 holds an offset to an object built earlier,
 * slots 1 to 3 longs, slots 4 to 6 doubles and slots 7 to 12 floats. createSampleTable opens the
 * table, adds every field through the per-slot helpers and closes it with endTable, returning the
 * table's offset within the builder.
 */
package unnamed;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class SampleTableBuilder extends Table {

  /**
   * Each add call writes nothing when the value equals the given default, 0 here, unless the
   * builder forces defaults; passing 0 leaves the slot absent and a reader gets 0.
   */
  public static void addOffsetField(FlatBufferBuilder builder, int offset) {
    builder.addOffset(0, offset, 0);
  }

  public static void addLongField2(FlatBufferBuilder builder, long value) {
    builder.addLong(2, value, 0L);
  }

  public static void addLongField3(FlatBufferBuilder builder, long value) {
    builder.addLong(3, value, 0L);
  }

  public static void addFloatField10(FlatBufferBuilder builder, float value) {
    builder.addFloat(10, value, 0);
  }

  public static void addFloatField11(FlatBufferBuilder builder, float value) {
    builder.addFloat(11, value, 0);
  }

  /**
   * The offset must come from an object finished before this call, since FlatBuffers forbids
   * building another object while a table is open. Fields are added largest first, the 8-byte
   * doubles and longs before the 4-byte floats and offset, which keeps alignment padding low. The
   * order does not change which slot each value lands in.
   */
  public static int createSampleTable(FlatBufferBuilder builder, int offset, long longField1,
      long longField2, long longField3, double doubleField4,
      double doubleField5, double doubleField6, float floatField7,
      float floatField8, float floatField9, float floatField10,
      float floatField11, float floatField12) {
    // 13 is the slot count; it must exceed the highest slot index used, 12.
    builder.startTable(13);
    addDoubleField6(builder, doubleField6);
    addDoubleField5(builder, doubleField5);
    addDoubleField4(builder, doubleField4);
    addLongField3(builder, longField3);
    addLongField2(builder, longField2);
    addLongField1(builder, longField1);
    addFloatField12(builder, floatField12);
    addFloatField11(builder, floatField11);
    addFloatField10(builder, floatField10);
    addFloatField9(builder, floatField9);
    addFloatField8(builder, floatField8);
    addFloatField7(builder, floatField7);
    addOffsetField(builder, offset);
    return endTable(builder);
  }

  public static void addFloatField12(FlatBufferBuilder builder, float value) {
    builder.addFloat(12, value, 0);
  }

  public static void addLongField1(FlatBufferBuilder builder, long value) {
    builder.addLong(1, value, 0L);
  }

  public static void addDoubleField5(FlatBufferBuilder builder, double value) {
    builder.addDouble(5, value, 0);
  }

  public static void addDoubleField6(FlatBufferBuilder builder, double value) {
    builder.addDouble(6, value, 0);
  }

  public static void addDoubleField4(FlatBufferBuilder builder, double value) {
    builder.addDouble(4, value, 0);
  }

  public static void addFloatField8(FlatBufferBuilder builder, float value) {
    builder.addFloat(8, value, 0);
  }

  public static void addFloatField9(FlatBufferBuilder builder, float value) {
    builder.addFloat(9, value, 0);
  }

  public static void addFloatField7(FlatBufferBuilder builder, float value) {
    builder.addFloat(7, value, 0);
  }

  /**
   * Closes the open table, writes its vtable and returns its offset, for use as a field of a
   * parent or as the buffer root.
   */
  public static int endTable(FlatBufferBuilder builder) {
    return builder.endTable();
  }
}
