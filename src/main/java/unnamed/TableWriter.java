/*
 * Static helpers for building one FlatBuffers table with six slots: id (long, slot 0), timestamp
 * (long, 1), title and name offsets (2, 3), flags (byte, 4) and status (int, 5). Strings and
 * vectors must be created before startTable, then fields are added, and endTable returns the
 * table's offset. A field equal to its default of 0 is omitted unless the builder forces defaults.
 */
package unnamed;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

@SuppressWarnings("unused")
public final class TableWriter extends Table {
  /**
   * The 6 must cover the highest slot index used, which is 5 for status.
   */
  public static void startTable(FlatBufferBuilder builder) { builder.startTable(6); }
  public static void addId(FlatBufferBuilder builder, long id) { builder.addLong(0, id, 0L); }
  public static void addTimestamp(FlatBufferBuilder builder, long timestamp) { builder.addLong(1, timestamp, 0L); }
  public static void addTitleOffset(FlatBufferBuilder builder, int titleOffset) { builder.addOffset(2, titleOffset, 0); }
  public static void addNameOffset(FlatBufferBuilder builder, int nameOffset) { builder.addOffset(3, nameOffset, 0); }
  public static void addFlags(FlatBufferBuilder builder, byte flags) { builder.addByte(4, flags, 0); }
  /**
   * Elements are added last to first because FlatBuffers builds from the back, so data[0] ends up
   * first in the vector.
   */
  public static int createItemsVector(FlatBufferBuilder builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]); return builder.endVector(); }
  public static void addStatus(FlatBufferBuilder builder, int status) { builder.addInt(5, status, 0); }
  public static int endTable(FlatBufferBuilder builder) { int o = builder.endTable(); return o; }
}
