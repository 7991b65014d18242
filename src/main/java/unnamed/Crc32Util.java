/*
 * Computes a most-significant-bit-first CRC-32: the static block fills the table once, and update
 * folds bytes into the caller's running value without any initial or final inversion.
 */
package unnamed;

public class Crc32Util {
    public static int[] crcTable = new int[256];

    static {
        for (int i = 0; i < crcTable.length; i++)
        {
            int r = i << 24;
            for (int j = 0; j < 8; j++)
            {
                if ((r & 0x80000000) != 0)
                    r = (r << 1) ^ 0x04C11DB7;
                else
                    r <<= 1;
            }
            crcTable[i] = r & 0xFFFFFFFF;
        }
    }

    public static int update(int crc, byte[] buf, int offset, int len)
    {
        final int end = offset + len;
        for (int i = offset; i < end; i++) {
            // The CRC's top byte XORed with the input byte picks the table entry.
            int idx = (crc >>> 24) & 0xFF ^ buf[i] & 0xFF;
            crc =  crcTable[idx] ^ (crc << 8);
        }
        return crc;
    }
}
