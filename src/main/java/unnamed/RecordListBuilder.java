/*
 * Builds a FlatBuffers table with four slots, two longs and two offsets, and also packs table
 * offsets into a vector. A table is built with startTable, the add methods, then endTable. Any
 * offset passed to the offset slots, such as one from createOffsetVector, must be created before
 * startTable, because the builder cannot nest objects.
 */
package unnamed;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class RecordListBuilder extends Table {
  public static void startTable(FlatBufferBuilder builder) { builder.startTable(4); }
  public static void addFirstLong(FlatBufferBuilder builder, long long0) { builder.addLong(0, long0, 0L); }
  public static void addSecondLong(FlatBufferBuilder builder, long long1) { builder.addLong(1, long1, 0L); }
  public static void addThirdOffset(FlatBufferBuilder builder, int offset) { builder.addOffset(2, offset, 0); }
  public static void addFourthOffset(FlatBufferBuilder builder, int offset) { builder.addOffset(3, offset, 0); }
  public static int endTable(FlatBufferBuilder builder) {
    int o = builder.endTable();
    return o;
  }

  public static int createOffsetVector(FlatBufferBuilder builder, int[] padOffsets) {
    // Element size 4 and alignment 4, since each element is a 32-bit offset.
    builder.startVector(4, padOffsets.length, 4);
    // Iterates backwards because the builder fills its buffer from the end; offsets {a, b, c} are
    // added as c, b, a and read back as a, b, c.
    for (int i = padOffsets.length - 1; i >= 0; i--) builder.addOffset(padOffsets[i]);
    return builder.endVector();
  }
}
