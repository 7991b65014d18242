/*
 * Delegates to RecordTable.createOffsetVector, which writes the given table offsets into the
 * builder as one vector and returns that vector's offset.
 */
package unnamed;

import com.google.flatbuffers.FlatBufferBuilder;

/** Generated-style FlatBuffers helpers of the gather upload's route table. */
public final class RouteTableBuilder {
    private RouteTableBuilder() {
    }

    /** A vector of record-table offsets, items[0] first. */
    public static int createItemsVector(FlatBufferBuilder builder, int[] items) {
        return RecordTable.createOffsetVector(builder, items);
    }
}
