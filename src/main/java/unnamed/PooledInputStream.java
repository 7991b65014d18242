/*
 * Wraps an InputStream in a reusable object taken from a shared static pool and forwards every
 * call to the wrapped stream, remembering the last IOException thrown by any read or skip. Callers
 * obtain a wrapper, read through it, check getException, then call release to clear its state and
 * put it back in the pool. After release the wrapper holds no stream, so stream calls throw
 * NullPointerException until it is obtained again.
 */
package unnamed;

import com.bumptech.glide.util.Util;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.InputStream;
import java.util.Queue;

public final class PooledInputStream extends InputStream {
    @GuardedBy("POOL")
    public static final Queue<PooledInputStream> POOL = Util.createQueue(0);

    public InputStream wrapped;
    public IOException exception;

    @NonNull
    public static PooledInputStream obtain(@NonNull InputStream toWrap) {
        PooledInputStream result;
        synchronized (POOL) {
            // Only the poll is locked; creating a new wrapper and attaching the stream happen
            // outside the lock.
            result = POOL.poll();
        }
        if (result == null) {
            result = new PooledInputStream();
        }
        result.setStream(toWrap);
        return result;
    }

    public void setStream(@NonNull InputStream toWrap) {
        wrapped = toWrap;
    }

    @Nullable
    public IOException getException() {
        return exception;
    }

    public void release() {
        // Cleared so the next user of this pooled object does not see an earlier stream's error.
        exception = null;
        wrapped = null;
        synchronized (POOL) {
            POOL.offer(this);
        }
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        try {
            return wrapped.read(buffer);
        } catch (IOException e) {
            // Recorded and rethrown, so the caller gets the exception directly and can also read
            // it back later through getException.
            exception = e;
            throw e;
        }
    }

    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        try {
            return wrapped.read(buffer, byteOffset, byteCount);
        } catch (IOException e) {
            exception = e;
            throw e;
        }
    }

    @Override
    public synchronized void reset() throws IOException {
        // Unlike read and skip, failures from reset, mark, available and close are not recorded in
        // exception.
        wrapped.reset();
    }

    @Override
    public long skip(long byteCount) throws IOException {
        try {
            return wrapped.skip(byteCount);
        } catch (IOException e) {
            exception = e;
            throw e;
        }
    }

    @Override
    public boolean markSupported() {
        return wrapped.markSupported();
    }

    @Override
    public void mark(int readLimit) {
        wrapped.mark(readLimit);
    }

    @Override
    public int available() throws IOException {
        return wrapped.available();
    }

    @Override
    public int read() throws IOException {
        try {
            return wrapped.read();
        } catch (IOException e) {
            exception = e;
            throw e;
        }
    }

    @Override
    public void close() throws IOException {
        // Closes only the wrapped stream; returning this wrapper to the pool is a separate call to
        // release.
        wrapped.close();
    }
}
