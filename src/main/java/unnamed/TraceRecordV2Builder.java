/*
 * Same record layout with an extra long value, giving four slots: id 0, time 1, value 2 and the
 * name offset in slot 3.
 */
package unnamed;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class TraceRecordV2Builder extends Table {
  public static void addId(FlatBufferBuilder fbb, long id) { fbb.addLong(0, id, 0); }
  public static void addTime(FlatBufferBuilder fbb, long time) { fbb.addLong(1, time, 0); }
  public static void addValue(FlatBufferBuilder fbb, long value) { fbb.addLong(2, value, 0); }
  /**
   * Longs go in before the name offset, and the name string must be finished before startTable,
   * since FlatBuffers cannot build nested objects inside an open table.
   */
  public static int createRecord(FlatBufferBuilder fbb, long id, long time, long value, int name) {
    fbb.startTable(4);
    TraceRecordV2Builder.addValue(fbb, value);
    TraceRecordV2Builder.addTime(fbb, time);
    TraceRecordV2Builder.addId(fbb, id);
    TraceRecordV2Builder.addName(fbb, name);
    return TraceRecordV2Builder.endRecord(fbb);
  }
  public static void addName(FlatBufferBuilder fbb, int name) { fbb.addOffset(3, name, 0); }
  public static int endRecord(FlatBufferBuilder fbb) {
    return fbb.endTable();
  }
}
