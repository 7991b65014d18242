package unnamed;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

import java.io.IOException;

/**
 * 带进度跟踪的请求体
 * 包装原始请求体，在数据写入过程中跟踪和报告进度
 */
public class ProgressSink extends RequestBody {
    /**
     * 委托的原始请求体
     */
    public final RequestBody delegate;
    /**
     * 进度处理器，负责接收进度更新消息
     */
    public ProgressHandler progressHandler;
    /**
     * 缓冲的数据汇接器
     */
    public BufferedSink bufferedSink;


    public ProgressSink(RequestBody delegate, ProgressListener progressListener) {
        this.delegate = delegate;
        // Without a listener no handler exists, and writes report no progress.
        if (null != progressListener) {
            this.progressHandler = new ProgressHandler(progressListener);
        }
    }

    /**
     * 获取内容类型
     * 委托给原始请求体处理
     */
    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    /**
     * 获取内容长度
     * 委托给原始请求体处理
     */
    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    /**
     * 将数据写入数据汇接器，并跟踪进度
     * @param sink 目标数据汇接器
     * @throws IOException 当写入过程中发生I/O错误时抛出
     */
    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Each call wraps the sink it is given, with new byte counters, as a redirect or retry
        // writes the body again to a new sink.
        bufferedSink = Okio.buffer(wrapSink(sink));
        delegate.writeTo(bufferedSink);
        // Flushing pushes buffered bytes through the wrapper, so all progress is reported before
        // returning.
        bufferedSink.flush();
    }

    /**
     * 包装原始数据汇接器，添加进度跟踪功能
     * @param sink 原始数据汇接器
     * @return 包装后的数据汇接器
     */
    public final Sink wrapSink(Sink sink) {
        return new ForwardingSink(sink) {
            public long totalWritten = 0;
            public long totalLength = 0L;

            @Override public void write(Buffer source, long byteCount) throws IOException {
                // Bytes are counted only after they are passed on. A failed write reports nothing.
                super.write(source, byteCount);
                // The length is read on the first write. A length of 0 is read again on every
                // write.
                if (0 == totalLength) {
                    totalLength = contentLength();
                }
                totalWritten += byteCount;
                if (null != getProgressHandler(ProgressSink.this)) {
                    // Message what=1 carries LongPair(written, total). For example, 4096 bytes
                    // written of 10000.
                    getProgressHandler(ProgressSink.this).obtainMessage(1, new LongPair(totalWritten, totalLength)).sendToTarget();
                }
            }
        };
    }

    /**
     * 获取进度处理器
     * @param progressSink ProgressSink实例
     * @return 进度处理器
     */
    public static ProgressHandler getProgressHandler(ProgressSink progressSink) {
        return progressSink.progressHandler;
    }

}
