/*
 * Writes FlatBuffers trace records with a long id in slot 0, a long time in slot 1 and a name
 * string offset in slot 2, plus a vector of name offsets.
 */
package unnamed;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class TraceRecordBuilder extends Table {
    /**
     * Like every add here, a value equal to the default 0 is not written, and readers get 0 back
     * for the absent field.
     */
    public static void addId(FlatBufferBuilder fbb, long id) {
        fbb.addLong(0, id, 0);
    }

    public static void addTime(FlatBufferBuilder fbb, long time) {
        fbb.addLong(1, time, 0);
    }

    /**
     * Longs are added before the name offset, largest first, so the builder pads less. Call
     * endRecord only after startTable.
     */
    public static int createRecord(FlatBufferBuilder fbb, long id, long time, int name) {
        fbb.startTable(3);
        TraceRecordBuilder.addTime(fbb, time);
        TraceRecordBuilder.addId(fbb, id);
        TraceRecordBuilder.addName(fbb, name);
        return TraceRecordBuilder.endRecord(fbb);
    }

    public static void addName(FlatBufferBuilder fbb, int name) {
        fbb.addOffset(2, name, 0);
    }

    /**
     * Offsets go in from last to first because the builder writes backwards, so the finished
     * vector keeps array order.
     */
    public static int createNamesVector(FlatBufferBuilder fbb, int[] value) {
        fbb.startVector(4, value.length, 4);
        int i = value.length - 1;
        while (i >= 0) {
            fbb.addOffset(value[i]);
            --i;
        }
        return fbb.endVector();
    }

    public static int endRecord(FlatBufferBuilder fbb) {
        return fbb.endTable();
    }
}
