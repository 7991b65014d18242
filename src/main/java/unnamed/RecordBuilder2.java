/*
 * Writes one FlatBuffers table with thirteen slots: slots 0–2 hold bytes and slots 3–12 hold ints.
 * createRecord opens the table, adds every field and closes it through endRecord in one call. The
 * single add methods do not open a table themselves, so callers using them directly must call
 * builder.startTable(13) first and endRecord afterwards.
 */
package unnamed;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class RecordBuilder2 extends Table {
  /**
   * Every add call passes 0 as the default, and the builder skips a value equal to its default
   * unless forceDefaults is set; a reader then gets 0 for that slot either way.
   */
  public static void addFirstByte(FlatBufferBuilder builder, byte byteValue) { builder.addByte(0, byteValue, 0); }
  public static void addSecondByte(FlatBufferBuilder builder, byte secondByteValue) { builder.addByte(1, secondByteValue, 0); }
  public static void addThirdByte(FlatBufferBuilder builder, byte thirdByteValue) { builder.addByte(2, thirdByteValue, 0); }
  public static void addFourthInt(FlatBufferBuilder builder, int fourthIntValue) { builder.addInt(3, fourthIntValue, 0); }
  public static void addFifthInt(FlatBufferBuilder builder, int fifthIntValue) { builder.addInt(4, fifthIntValue, 0); }
  /**
   * Written with addInt, so the argument is stored as a raw 32-bit value and is not turned into a
   * position-relative offset, which addOffset would do.
   */
  public static void addThirdOffsetSixth(FlatBufferBuilder builder, int thirdOffsetSixthOffset) { builder.addInt(5, thirdOffsetSixthOffset, 0); }
  public static void addSeventhInt(FlatBufferBuilder builder, int firstIntSeventhValue) { builder.addInt(6, firstIntSeventhValue, 0); }
  public static void addEighthInt(FlatBufferBuilder builder, int secondIntEighthValue) { builder.addInt(7, secondIntEighthValue, 0); }
  public static void addNinthInt(FlatBufferBuilder builder, int thirdIntNinthValue) { builder.addInt(8, thirdIntNinthValue, 0); }
  public static void addTenthInt(FlatBufferBuilder builder, int fourthIntTenthValue) { builder.addInt(9, fourthIntTenthValue, 0); }
  public static void addEleventhInt(FlatBufferBuilder builder, int fifthIntEleventhValue) { builder.addInt(10, fifthIntEleventhValue, 0); }
  public static void addTwelfthInt(FlatBufferBuilder builder, int sixthIntTwelfthValue) { builder.addInt(11, sixthIntTwelfthValue, 0); }
  public static void addThirteenthInt(FlatBufferBuilder builder, int seventhIntThirteenthValue) { builder.addInt(12, seventhIntThirteenthValue, 0); }
  /**
   * Closes the table opened by startTable and returns its offset, for a parent table or finish().
   */
  public static int endRecord(FlatBufferBuilder builder) {
    int o = builder.endTable();
    return o;
  }

  public static int createRecord(FlatBufferBuilder builder,
      byte firstByte,
      byte secondByte,
      byte thirdByte,
      int fourthInt,
      int fifthInt,
      int thirdOffsetSixth,
      int firstIntSeventh,
      int secondIntEighth,
      int thirdIntNinth,
      int fourthIntTenth,
      int fifthIntEleventh,
      int sixthIntTwelfth,
      int seventhIntThirteenth) {
    // 13 is the number of slots, so every field index used below (0 through 12) stays below it.
    builder.startTable(13);
    // The ints go in before the bytes, so the 4-byte values are placed first and the builder needs
    // less alignment padding; the slot numbers, not this call order, decide where a reader finds
    // each field.
    addThirteenthInt(builder, seventhIntThirteenth);
    addTwelfthInt(builder, sixthIntTwelfth);
    addEleventhInt(builder, fifthIntEleventh);
    addTenthInt(builder, fourthIntTenth);
    addNinthInt(builder, thirdIntNinth);
    addEighthInt(builder, secondIntEighth);
    addSeventhInt(builder, firstIntSeventh);
    addThirdOffsetSixth(builder, thirdOffsetSixth);
    addFifthInt(builder, fifthInt);
    addFourthInt(builder, fourthInt);
    addThirdByte(builder, thirdByte);
    addSecondByte(builder, secondByte);
    addFirstByte(builder, firstByte);
    return endRecord(builder);
  }
}
