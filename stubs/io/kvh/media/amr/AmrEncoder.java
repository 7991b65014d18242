// Stand-in for the opencore-amr JNI encoder (io.kvh.media.amr.AmrEncoder, native, not served on
// Maven Central): only what the app calls. It gives each 160-sample frame a well-formed AMR-NB
// frame of the mode's size (header byte, then zero payload bits); the speech itself is not coded.
package io.kvh.media.amr;

public final class AmrEncoder {

    /** AMR-NB modes; payload bytes per 20 ms frame follow each mode's bit rate. */
    public enum Mode {
        MR475(12), MR515(13), MR59(15), MR67(17), MR74(19), MR795(20), MR102(26), MR122(31);

        final int payloadBytes;

        Mode(int payloadBytes) {
            this.payloadBytes = payloadBytes;
        }
    }

    private static boolean initialised;

    private AmrEncoder() {
    }

    /**
     * The dtx argument is ignored and nothing native starts; in the real library init passes it to
     * the opencore-amr encoder.
     */
    public static void init(int dtx) {
        initialised = true;
    }

    /** Bytes written to out: one frame of the mode, or 0 for a bad mode, frame or buffer. */
    public static int encode(int mode, short[] in, byte[] out) {
        if (!initialised || mode < 0 || mode >= Mode.values().length || in == null || in.length != 160) {
            return 0;
        }
        int size = 1 + Mode.values()[mode].payloadBytes;
        if (out.length < size) {
            return 0;
        }
        out[0] = (byte) ((mode << 3) | 0x04);
        java.util.Arrays.fill(out, 1, size, (byte) 0);
        return size;
    }

    public static void exit() {
        initialised = false;
    }
}
