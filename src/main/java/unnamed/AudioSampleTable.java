/*
 * Serializes an audio sample into a FlatBuffers table with four fields: timestamp, duration,
 * payload reference and sample rate. createAudioSample wraps the start, add and end calls in one
 * step. Any payload vector from createPayloadVector must be finished first and its offset passed
 * in.
 */
package unnamed;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class AudioSampleTable extends Table {
  public static int createAudioSample(FlatBufferBuilder builder,
      long timestamp,
      long duration,
      int payloadOffset,
      int sampleRate) {
    // The payload offset must be built before startTable, since objects cannot nest. Fields go
    // largest first, two longs and then two 4-byte values, to limit padding.
    builder.startTable(4);
    AudioSampleTable.addDuration(builder, duration);
    AudioSampleTable.addTimestamp(builder, timestamp);
    AudioSampleTable.addSampleRate(builder, sampleRate);
    AudioSampleTable.addPayload(builder, payloadOffset);
    return AudioSampleTable.endAudioSample(builder);
  }
  /**
   * Slot 0. FlatBufferBuilder skips a value equal to the default 0L unless defaults are forced, so
   * readers see 0 either way.
   */
  public static void addTimestamp(FlatBufferBuilder builder, long timestamp) { builder.addLong(0, timestamp, 0L); }
  public static void addDuration(FlatBufferBuilder builder, long duration) { builder.addLong(1, duration, 0L); }
  public static void addPayload(FlatBufferBuilder builder, int payloadOffset) { builder.addOffset(2, payloadOffset, 0); }
  public static int createPayloadVector(FlatBufferBuilder builder, int[] data) {
    builder.startVector(4, data.length, 4);
    // The builder writes back to front, so adding from the last index leaves data[0] first in the
    // vector.
    for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]);
    return builder.endVector();
  }
  public static void addSampleRate(FlatBufferBuilder builder, int sampleRate) { builder.addInt(3, sampleRate, 0); }
  public static int endAudioSample(FlatBufferBuilder builder) {
    int o = builder.endTable();
    return o;
  }
}
