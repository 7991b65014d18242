/*
 * Writes AMR audio frames to a file on its own background thread and reports a record of the file
 * once it is closed. open clears and recreates the file, starts a new writer, queues the header
 * and resets the frame count. write counts each frame and queues its bytes, and close queues the
 * flush-and-close and then blocks until it finishes. All file work runs in posting order on the
 * writer's looper thread, so the header comes first and the close runs after every frame queued
 * before it. getBridge returns a record only after close.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class AmrRecorder implements ProviderBridge {
    /**
     * Queued as the first write after each open, so it comes before any frame in the file.
     */
    public static final byte[] AMR_HEADER = {0x23, 0x21, 0x41, 0x4D, 0x52, 0x0A};
    public final String filePath;
    public AmrFileWriter writer;
    public boolean closed = false;
    /**
     * Counts frames accepted since the last open; getBridge multiplies it by 20 to get
     * milliseconds, so 150 frames give 3000.
     */
    public int frameCount;

    public class AmrFileWriter {
        public FileOutputStream out;
        public HandlerThread fileHandlerThread;
        public CountDownLatch closeAwait;
        public Handler fileHandler;
        public AmrFileWriter(String threadName) {
            fileHandlerThread = new HandlerThread( threadName == null ? "AMRFileOutput": threadName);
        }

        public synchronized void open2(File file) throws FileNotFoundException {
            out = new FileOutputStream(file);
            fileHandlerThread.start();
            // getLooper waits for the thread to prepare its looper, so the thread must be started
            // on the line above first.
            fileHandler = new Handler(fileHandlerThread.getLooper());
            // A new latch is made for each open; closeFile counts it down once to release close2.
            closeAwait = new CountDownLatch(1);
        }

        public synchronized void write(final byte[] bytes, final int size) {
            // Before open2 or after close2 the handler is null, so the bytes are silently dropped.
            if (fileHandler != null) {
                fileHandler.post(
                        () -> writeData(bytes, size)
                );
            }
        }

        /**
         * Runs on the file thread; an IOException is only logged, that chunk is lost, and later
         * writes still go ahead.
         */
        private void writeData(byte[] bytes, int size) {
            try {
                out.write(bytes,0, size);
            } catch (IOException e) {
                RecorderLog.logError("AMRFileOutput", "write file error: " + e.getMessage());
            }
        }

        private void closeFile() {
            try {
                if (out != null) {
                    out.flush();
                    out.close();
                }
            } catch (IOException e) {
                RecorderLog.logError("AMRFileOutput", "FileOutputStream close error: " + e.getMessage());
            }
            // Counted down even when flush or close failed, so close2 stops waiting at once
            // instead of running into its timeout.
            closeAwait.countDown();
        }

        /**
         * Blocks the caller while holding the writer's lock, so concurrent write calls wait until
         * the file is closed.
         */
        public synchronized void close2() {

            if (fileHandler != null) {
                // 异步关闭文件
                fileHandler.post(
                        () -> closeFile()
                );
                try {
                    // On a timeout only a warning is logged; quitSafely below still lets messages
                    // already queued, including the close, run.
                    if (!closeAwait.await(15, TimeUnit.SECONDS)) {
                        Logger2.logWarning("AMRFileOutput-close", "await failed");
                    }
                } catch (InterruptedException e) {
                    Logger2.logStackTrace(e);
                    // Restores the interrupt flag that await cleared, so the caller can still see
                    // the interrupt.
                    Thread.currentThread().interrupt();
                }
            }
            // 安全退出线程
            if (fileHandlerThread != null) {
                fileHandlerThread.quitSafely();
                fileHandlerThread = null;
            }
            // With the handler gone, any later write on this writer is a no-op.
            fileHandler = null;
        }
    }

    public AmrRecorder(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public void close() {
        if (writer != null) {
            writer.close2();
            // Set only when a writer exists, so getBridge stays null if open never ran.
            closed = true;
        }
    }

    @Override
    public MediaRecord getBridge() {
        if (closed) {
            MediaRecord record = new MediaRecord();
            record.setFilePath(filePath);
            record.setDuration(frameCount * 20L);
            return record;
        }
        return null;
    }

    @Override
    public void write(byte[] frame, int size) {
        if (writer != null) {
            frameCount++;
            writer.write(frame, size);
        }
    }

    @Override
    public void open() throws IOException {
        File file = new File(filePath);
        closed = false;
        FileUtils4.deleteFile(file);
        FileUtils4.createFile(file);
        // A writer left over from an earlier open is closed first, which ends its thread before
        // the new one starts.
        if (writer != null) {
            writer.close2();
            writer = null;
        }
        writer = new AmrFileWriter("AMRFileOutput");
        writer.open2(file);
        writer.write(AMR_HEADER, AMR_HEADER.length);
        frameCount = 0;
    }
}
