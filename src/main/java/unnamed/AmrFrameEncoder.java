/*
 * Encodes 16-bit PCM into AMR frames in MR122 mode. The caller fills the buffer from getBuffer,
 * calls init to set up the encoder, then calls process once per frame.
 */
package unnamed;

import io.kvh.media.amr.AmrEncoder;

public class AmrFrameEncoder implements Codec {
    public SampleBuffer buffer;

    public AmrFrameEncoder() {
        buffer = SampleBuffer.createShortBuffer(160);
    }

    @Override
    public SampleBuffer getBuffer() {
        return buffer;
    }

    @Override
    public void init() {
        AmrEncoder.init(0);
    }

    @Override
    public int process(SampleBuffer in, byte[] out) {
        int len = in.position;
        // Only full 160-sample frames are encoded; any other count returns 0 and writes nothing.
        if (len != 160)
            return 0;
        short[] pcm = new short[len];
        System.arraycopy(in.shortData, 0, pcm, 0, len);
        if (out.length > 0 && len > 0) {
            return AmrEncoder.encode(AmrEncoder.Mode.MR122.ordinal(), pcm, out);
        }
        return 0;
    }

}
