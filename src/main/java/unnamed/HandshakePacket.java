/*
 * Assembles a handshake packet by concatenating byte fields in a fixed order. These are a protocol
 * byte, two bytes from the first two characters of a string, an 8-byte version, two random bytes,
 * the header task's version, type and body, and a 2-byte salt. Then come two more random bytes,
 * the chunk's type and body, and four random terminator bytes. Each task is executed before its
 * fields are read, and the asserts check lengths only when assertions are enabled.
 */
package unnamed;

public class HandshakePacket extends BasePacket {

    public HandshakePacket(byte[] data) {
        super(data);
    }

    public static HandshakePacket createDefault() {
        try {
            // Any exception while building yields null, so callers must check the result.
            return buildPacket("EX", 0, new HeaderBuilder(""), (short) 0, new PayloadBuilder());
        } catch (Exception e) {
            return null;
        }
    }

    public static HandshakePacket buildPacket(String routerMacAddress, long version, ByteTask headerBuilder,
                                              short salt, BinaryChunk binaryChunk) throws Exception{
        byte[] protocolBytes = ByteUtils3.byteToBytes((byte) 1);
        assert protocolBytes.length == 1;

        // The string needs at least two characters, or charAt throws.
        byte[] macAddressBytes = ByteUtils3.charsToBytes(routerMacAddress.charAt(0), routerMacAddress.charAt(1));
        assert macAddressBytes.length == 2;

        byte[] versionBytes = ByteUtils3.longToBytes(version);
        assert versionBytes.length == 8;

        byte[] positionBytes = ByteUtils3.randomTwoBytes();
        assert positionBytes.length == 2;

        ByteTask bytesTask = headerBuilder;
        bytesTask.execute();
        byte[] verBytes = ByteUtils3.byteToBytes(bytesTask.version);
        assert verBytes.length == 1;
        byte[] dataTypeBytes = ByteUtils3.byteToBytes(bytesTask.type);
        assert dataTypeBytes.length == 1;
        byte[] dataBodyBytes = bytesTask.data.clone();
        // The type byte, read as unsigned, is expected to equal the body length; for example,
        // (byte) 0xC8 means 200 body bytes.
        assert dataBodyBytes.length == (bytesTask.type & 0xff);

        byte[] saltBytes = ByteUtils3.shortToBytes(salt);
        assert saltBytes.length == 2;

        byte[] randomBytes = ByteUtils3.randomTwoBytes();
        assert randomBytes.length == 2;
        binaryChunk.execute();
        byte[] binaryChunkByte1 = ByteUtils3.byteToBytes(binaryChunk.type);
        assert binaryChunkByte1.length == 1;
        byte[] binaryChunkByte3 = binaryChunk.bytes.clone();
        assert binaryChunkByte3.length == (binaryChunk.type & 0xff);

        byte[] terminator = ByteUtils3.randomFourBytes();
        assert terminator.length == 4;

        return new HandshakePacket(ByteUtils3.concat(protocolBytes, macAddressBytes, versionBytes, positionBytes,
                verBytes, dataTypeBytes, dataBodyBytes, saltBytes, randomBytes, binaryChunkByte1, binaryChunkByte3,
                terminator));
    }
}
