/*
 * Builds a five-slot FlatBuffers table. createRecord adds time, id, value, the name offset and
 * type to slots 4, 0, 3, 2 and 1, then ends the table and returns its offset. Each adder passes a
 * default of 0, so a zero value is left out unless the builder forces defaults.
 */
package unnamed;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class RecordBuilder5 extends Table {
  public static void putLongSlot0(FlatBufferBuilder builder, long value) { builder.addLong(0, value, 0); }
  public static void putOffsetSlot2(FlatBufferBuilder builder, int value) { builder.addOffset(2, value, 0); }
  public static void putIntSlot3(FlatBufferBuilder builder, int value) { builder.addInt(3, value, 0); }
  public static int createRecord(FlatBufferBuilder builder,
      long id,
      int type,
      int name,
      int value,
      long time) {
    // name must be an offset already built in this builder, because FlatBuffers forbids building
    // another object while a table is open.
    builder.startTable(5);
    RecordBuilder5.putLongSlot4(builder, time);
    putLongSlot0(builder, id);
    putIntSlot3(builder, value);
    RecordBuilder5.putOffsetSlot2(builder, name);
    RecordBuilder5.putIntSlot1(builder, type);
    return RecordBuilder5.endRecord(builder);
  }
  public static void putIntSlot1(FlatBufferBuilder builder, int value) { builder.addInt(1, value, 0); }

  public static int endRecord(FlatBufferBuilder builder) {
    int o = builder.endTable();
    return o;
  }
  public static void putLongSlot4(FlatBufferBuilder builder, long value) { builder.addLong(4, value, 0); }
}
