/*
 * Writes one twenty-field FlatBuffers table in a single call: createRecord starts the table,
 * passes each argument to a helper bound to one fixed slot, then ends the table and returns its
 * offset. Each helper uses a zero default, so a zero argument is left out of the buffer and reads
 * back as zero. endRecord has to close the table that createRecord opened before any other object
 * is started.
 */
package unnamed;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class RecordBuilder3 extends Table {
    public static int createRecord(FlatBufferBuilder builder, int n, double type, double position, double baseLocation,
                                   float answer, long latitude, double seconds, double status, double heading, int speed,
                                   int time, int orderId, double cumulativeDistance, double signal, long duration,
                                   long progress, double outLatitude, int direction, int itemId, double locationId) {
        // Slots run 0 to 19, and argument position equals slot number: n goes to slot 0, type to
        // slot 1, and so on up to locationId in slot 19.
        builder.startTable(20);
        // Fields are added largest first, 8-byte doubles and longs before 4-byte ints, the offset
        // and the float, which lets the builder pack them with less alignment padding; any order
        // would still give a valid table.
        addDoubleSlot19(builder, locationId);
        addDoubleSlot16(builder, outLatitude);
        addLongSlot15(builder, progress);
        addLongSlot14(builder, duration);
        addDoubleSlot13(builder, signal);
        addDoubleSlot12(builder, cumulativeDistance);
        addDoubleSlot8(builder, heading);
        addDoubleSlot7(builder, status);
        addDoubleSlot6(builder, seconds);
        addLongSlot5(builder, latitude);
        addDoubleSlot3(builder, baseLocation);
        addDoubleSlot2(builder, position);
        addDoubleSlot1(builder, type);
        addIntSlot18(builder, itemId);
        addIntSlot17(builder, direction);
        addIntSlot11(builder, orderId);
        addIntSlot10(builder, time);
        // speed goes in through addOffset, so it must be an offset this builder returned before
        // startTable, such as a string or vector, not a plain number.
        addOffsetSlot9(builder, speed);
        addFloatSlot4(builder, answer);
        addIntSlot0(builder, n);
        return endRecord(builder);
    }

    public static void addDoubleSlot2(FlatBufferBuilder builder, double value) {
        builder.addDouble(2, value, 0.0D);
    }

    public static void addDoubleSlot3(FlatBufferBuilder builder, double value) {
        builder.addDouble(3, value, 0.0D);
    }

    public static void addDoubleSlot6(FlatBufferBuilder builder, double value) {
        builder.addDouble(6, value, 0.0D);
    }

    public static void addDoubleSlot7(FlatBufferBuilder builder, double value) {
        builder.addDouble(7, value, 0.0D);
    }

    public static void addDoubleSlot8(FlatBufferBuilder builder, double value) {
        builder.addDouble(8, value, 0.0D);
    }

    public static void addDoubleSlot12(FlatBufferBuilder builder, double value) {
        builder.addDouble(12, value, 0.0D);
    }

    public static void addDoubleSlot13(FlatBufferBuilder builder, double value) {
        builder.addDouble(13, value, 0.0D);
    }

    public static void addDoubleSlot16(FlatBufferBuilder builder, double outLatitude) {
        builder.addDouble(16, outLatitude, 0.0D);
    }

    public static void addDoubleSlot19(FlatBufferBuilder builder, double locationId) {
        builder.addDouble(19, locationId, 0.0D);
    }

    public static void addOffsetSlot9(FlatBufferBuilder builder, int speed) {
        // Offsets are stored relative to their position, so an offset from a different builder
        // would point into the wrong buffer.
        builder.addOffset(9, speed, 0);
    }

    public static void addIntSlot10(FlatBufferBuilder builder, int time) {
        builder.addInt(10, time, 0);
    }

    public static void addIntSlot11(FlatBufferBuilder builder, int orderId) {
        builder.addInt(11, orderId, 0);
    }

    public static void addIntSlot17(FlatBufferBuilder builder, int direction) {
        builder.addInt(17, direction, 0);
    }

    public static void addIntSlot18(FlatBufferBuilder builder, int itemId) {
        builder.addInt(18, itemId, 0);
    }

    public static void addLongSlot14(FlatBufferBuilder builder, long value) {
        builder.addLong(14, value, 0L);
    }

    public static void addLongSlot15(FlatBufferBuilder builder, long progress) {
        builder.addLong(15, progress, 0L);
    }

    public static void addIntSlot0(FlatBufferBuilder builder, int n) {
        // Example: createRecord with n equal to 0 writes no slot 0 field at all, and a reader's
        // accessor returns the default 0.
        builder.addInt(0, n, 0);
    }

    public static void addDoubleSlot1(FlatBufferBuilder builder, double n) {
        builder.addDouble(1, n, 0.0D);
    }

    public static void addFloatSlot4(FlatBufferBuilder builder, float answer) {
        // FlatBufferBuilder.addFloat takes its default as a double, which is why 0.0D is passed
        // for a float field.
        builder.addFloat(4, answer, 0.0D);
    }

    public static void addLongSlot5(FlatBufferBuilder builder, long latitude) {
        builder.addLong(5, latitude, 0L);
    }

    /**
     * Must follow createRecord's startTable with no other object started in between, because
     * FlatBufferBuilder rejects nested objects.
     */
    public static int endRecord(FlatBufferBuilder builder) {
        return builder.endTable();
    }
}
