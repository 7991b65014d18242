/*
 * Builds a FlatBuffers table with seven fields in one call. createTable opens the table, adds each
 * value to its numbered slot and returns the offset of the finished table. Six slots take offsets
 * of objects already written into the builder, and slot 3 holds a plain int.
 */
package unnamed;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class FlatTableBuilder extends Table {
  // 按字段倒序写入后结束表
  public static int createTable(FlatBufferBuilder builder,
    int id,
    int code,
    int msg,
    int severity,
    int abbr,
    int tips,
    int title) {
    // Every offset passed in must be built before this call, because the builder cannot start
    // another object while a table is open.
    builder.startTable(7);
    addOffsetSlot6(builder, title);
    addOffsetSlot5(builder, tips);
    addOffsetSlot4(builder, abbr);
    // Each slot's default is 0, so FlatBuffers leaves out a field whose value is 0 unless the
    // builder forces defaults.
    addIntSlot3(builder, severity);
    addOffsetSlot2(builder, msg);
    addOffsetSlot1(builder, code);
    addOffsetSlot0(builder, id);
    return endTable(builder);
  }
  public static void addOffsetSlot1(FlatBufferBuilder builder, int offset) { builder.addOffset(1, offset, 0); }
  public static void addOffsetSlot2(FlatBufferBuilder builder, int offset) { builder.addOffset(2, offset, 0); }
  public static void addIntSlot3(FlatBufferBuilder builder, int severity) { builder.addInt(3, severity, 0); }
  public static void addOffsetSlot4(FlatBufferBuilder builder, int offset) { builder.addOffset(4, offset, 0); }
  public static void addOffsetSlot5(FlatBufferBuilder builder, int offset) { builder.addOffset(5, offset, 0); }
  public static void addOffsetSlot6(FlatBufferBuilder builder, int offset) { builder.addOffset(6, offset, 0); }
  public static void addOffsetSlot0(FlatBufferBuilder builder, int offset) { builder.addOffset(0, offset, 0); }
  /**
   * Returns the table's offset, which can be passed to builder.finish or stored as a field of
   * another table.
   */
  public static int endTable(FlatBufferBuilder builder) { return builder.endTable(); }
}
