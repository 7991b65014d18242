/*
 * Inflates compressed data as it arrives and emits the inflated bytes downstream. onDataAvailable
 * drains the queued input buffers through one Inflater into growing buffers collected in the
 * output field, then emits them all. onCompleted releases the Inflater before passing completion
 * on.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.util.zip.Inflater;

public class InflaterFilter extends FilteredEmitter {
    public Inflater inflater;
    public InflaterFilter() {
        this(new Inflater());
    }
    public InflaterFilter(Inflater inflater) {
        this.inflater = inflater;
    }

    @Override
    public void onCompleted(Exception e) {
        // An error is wrapped only when the inflater still holds unread input; end() runs in every
        // case before completion reaches the superclass.
        if (e != null && inflater.getRemaining() > 0)
            e = new ServiceException("data still remaining in inflater", e);
        inflater.end();
        super.onCompleted(e);
    }

    public StreamOutputSink output = new StreamOutputSink();
    @Override
    public void onDataAvailable(StreamInputSink sink, StreamOutputSink output) {
        try {
            // Inside this method, output is the incoming queue and this.output the inflated
            // result. The first buffer is twice the queued size, so 100 input bytes give 200, and
            // each full buffer is written out and replaced by one of double capacity: 400, then
            // 800.
            ByteBuffer buffer = StreamOutputSink.obtain(output.remaining() * 2);

            while (output.size() > 0) {
                ByteBuffer input = output.remove();
                if (input.hasRemaining()) {
                    input.remaining();
                    inflater.setInput(input.array(), input.arrayOffset() + input.position(), input.remaining());

                    do {
                        int read = inflater.inflate(buffer.array(), buffer.arrayOffset() + buffer.position(), buffer.remaining());
                        buffer.position(buffer.position() + read);
                        if (!buffer.hasRemaining()) {
                            buffer.flip();
                            this.output.write(buffer);
                            buffer = StreamOutputSink.obtain(buffer.capacity() * 2);
                        }
                    }
                    while (!inflater.needsInput() && !inflater.finished());
                }
                StreamOutputSink.reclaim(input);
            }

            buffer.flip();
            this.output.write(buffer);
            EmitterUtils.emitAll(this, this.output);
        }
        catch (Exception ex) {
            onCompleted(ex);
        }
    }
}
