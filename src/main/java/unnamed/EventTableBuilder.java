package unnamed;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

/**
 * Writes a table with four slots. Slots 0 and 1 are longs and slots 2 and 3 are offsets, all
 * defaulting to 0.
 */
public final class EventTableBuilder extends Table {
  public static void addTimestamp(FlatBufferBuilder builder, long timestamp) { builder.addLong(0, timestamp, 0L); }
  public static void addDuration(FlatBufferBuilder builder, long duration) { builder.addLong(1, duration, 0L); }
  public static void addSourceOffset(FlatBufferBuilder builder, int sourceOffset) { builder.addOffset(2, sourceOffset, 0); }
  public static void addTargetOffset(FlatBufferBuilder builder, int targetOffset) { builder.addOffset(3, targetOffset, 0); }
  public static int endTable(FlatBufferBuilder builder) {
    int o = builder.endTable();
    return o;
  }
  /**
   * The source and target offsets must be created before startTable, because nested objects
   * cannot be built inside an open table. The 8-byte longs go in before the 4-byte offsets to keep
   * alignment padding small.
   */
  public static int createTable(FlatBufferBuilder builder, long timestamp, long duration, int sourceOffset, int targetOffset) {
    builder.startTable(4);
    addDuration(builder, duration);
    addTimestamp(builder, timestamp);
    addTargetOffset(builder, targetOffset);
    addSourceOffset(builder, sourceOffset);
    return endTable(builder);
  }
}
