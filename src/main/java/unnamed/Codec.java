/*
 * Declares a codec contract of init, getBuffer and process, where process takes a SampleBuffer and
 * an output byte array and returns an int. SampleBuffer is a holder whose kind decides whether a
 * short array or a byte array backs it.
 */
package unnamed;

public interface Codec {
    void init();

    SampleBuffer getBuffer();

    int process(SampleBuffer buffer, byte[] output);

    class SampleBuffer {
        public int kind;
        public short[] shortData;
        public byte[] byteData;

        public int position;
        public int length;

        // kind 1 allocates short data, any other kind allocates byte data
        public SampleBuffer(int kind, int length) {
            this.kind = kind;
            this.length = length;
            if (kind == 1) {
                this.shortData = new short[length];
            }
            else {
                this.byteData = new byte[length];
            }
        }

        /**
         * Kind 1, so only shortData is allocated and byteData stays null.
         */
        public static SampleBuffer createShortBuffer(int size) {
            return new SampleBuffer(1, size);
        }

        /**
         * Kind 0 takes the byte branch, so only byteData is allocated and shortData stays null.
         */
        public static SampleBuffer createByteBuffer(int size) {
            return new SampleBuffer(0, size);
        }
    }
}
