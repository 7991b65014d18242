/*
 * Writes one FlatBuffers table of thirteen fields into a FlatBufferBuilder, either field by field
 * between startTable and endObject or all at once with create. Each add method puts its value in a
 * fixed vtable slot from 0 to 12. A value equal to its default of zero is left out unless the
 * builder forces defaults, and readers then see the default.
 */
package unnamed;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

@SuppressWarnings("unused")
public final class RecordBuilder6 extends Table {
  public static void addFlag(FlatBufferBuilder builder, byte flag) { builder.addByte(0, flag, 0); }
  public static void addIdOffset(FlatBufferBuilder builder, int idOffset) { builder.addOffset(2, idOffset, 0); }
  public static void addScale(FlatBufferBuilder builder, double scale) { builder.addDouble(6, scale, 0.0); }
  public static void addCount(FlatBufferBuilder builder, int count) { builder.addInt(9, count, 0); }
  public static void addLabelOffset(FlatBufferBuilder builder, int labelOffset) { builder.addOffset(10, labelOffset, 0); }
  public static void addTagOffset(FlatBufferBuilder builder, int tagOffset) { builder.addOffset(11, tagOffset, 0); }
  public static void addNoteOffset(FlatBufferBuilder builder, int noteOffset) { builder.addOffset(12, noteOffset, 0); }
  /**
   * Name, id, label, tag and note offsets must already be built in this builder, because no other
   * object can be started between startTable and endTable.
   */
  public static int create(FlatBufferBuilder builder, byte flag, int nameOffset, int idOffset, long timestamp, double longitude, double latitude, double scale, float speed, int priority, int count, int labelOffset, int tagOffset, int noteOffset) {
    // Fields are added largest first: the 8-byte doubles and long, then the 4-byte offsets, ints
    // and float, then the byte. This keeps alignment padding small; FlatBuffers does not need this
    // order for correctness.
    builder.startTable(13);
    RecordBuilder6.addScale(builder, scale);
    RecordBuilder6.addLatitude(builder, latitude);
    RecordBuilder6.addLongitude(builder, longitude);
    RecordBuilder6.addTimestamp(builder, timestamp);
    RecordBuilder6.addNoteOffset(builder, noteOffset);
    RecordBuilder6.addTagOffset(builder, tagOffset);
    RecordBuilder6.addLabelOffset(builder, labelOffset);
    RecordBuilder6.addCount(builder, count);
    RecordBuilder6.addPriority(builder, priority);
    RecordBuilder6.addSpeed(builder, speed);
    RecordBuilder6.addIdOffset(builder, idOffset);
    RecordBuilder6.addNameOffset(builder, nameOffset);
    RecordBuilder6.addFlag(builder, flag);
    return RecordBuilder6.endObject(builder);
  }

  public static void addNameOffset(FlatBufferBuilder builder, int nameOffset) { builder.addOffset(1, nameOffset, 0); }
  public static void addLatitude(FlatBufferBuilder builder, double latitude) { builder.addDouble(5, latitude, 0.0); }
  public static void addPriority(FlatBufferBuilder builder, int priority) { builder.addInt(8, priority, 0); }
  public static void addTimestamp(FlatBufferBuilder builder, long timestamp) { builder.addLong(3, timestamp, 0L); }
  public static void addLongitude(FlatBufferBuilder builder, double longitude) { builder.addDouble(4, longitude, 0.0); }
  public static void addSpeed(FlatBufferBuilder builder, float speed) { builder.addFloat(7, speed, 0.0); }
  /**
   * Returns the finished table's offset, to be stored in a parent field or passed to finish.
   */
  public static int endObject(FlatBufferBuilder builder) { return builder.endTable(); }
}
