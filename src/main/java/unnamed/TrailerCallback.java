package unnamed;

import java.nio.ByteBuffer;

public class TrailerCallback implements DataHandler {
    public final HeaderParseStage stage;

    public TrailerCallback(HeaderParseStage headerParseStage) {
        this.stage = headerParseStage;
    }

    @Override
    public void onDataAvailable(StreamInputSink source, StreamOutputSink sink) {
        // The field bytes, including the terminating 0, count toward the header CRC only when that
        // flag is set.
        if (this.stage.hasCrcFlag) {
            while (sink.size() > 0) {
                final ByteBuffer buf = sink.remove();
                this.stage.decoder.crc.update(buf.array(), buf.arrayOffset() + buf.position(), buf.remaining());
                StreamOutputSink.reclaim(buf);
            }
        }
        // The field is drained and closed before moving on to the next field or the header CRC.
        sink.close();
        HeaderParseStage.stepSkipNameComment(this.stage);
    }
}
