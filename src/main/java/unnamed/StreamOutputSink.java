/*
 * Byte queue that passes data between stages. Buffers written in are kept by reference and read
 * front first: moved whole to another sink, copied into arrays, searched, or decoded to a string.
 * The running remaining count changes with every add and take, so it equals the bytes still
 * queued. Buffers used up by get(byte[]) or close go into a static pool shared by all sinks, which
 * obtain hands out again. Instance methods take no lock; only the pool is guarded, by its own
 * monitor.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Iterator;

/**
 * A queue of byte buffers read front to back, plus a small pool of spare heap buffers that
 * obtain hands out and reclaim takes back.
 */
public class StreamOutputSink {
    /** Largest buffer the pool keeps, and the most a {@link ByteBufferProvider} asks for. */
    public static int maxBufferSize = 256 * 1024;
    /** Smallest buffer obtain hands out. */
    private static final int MIN_BUFFER_SIZE = 8192;
    /** Total capacity the pool keeps at most. */
    private static final int MAX_POOL_SIZE = 1024 * 1024;
    /**
     * First-fit list of spare buffers; pooledBytes tracks their total capacity.
     */
    private static final ArrayDeque<ByteBuffer> pool = new ArrayDeque<>();
    private static int pooledBytes;

    private final ArrayDeque<ByteBuffer> buffers = new ArrayDeque<>();
    private int remaining;

    public StreamOutputSink() {
    }

    /**
     * A heap buffer with room for at least size bytes, from the pool when one fits.
     */
    public static ByteBuffer obtain(int size) {
        synchronized (pool) {
            for (Iterator<ByteBuffer> it = pool.iterator(); it.hasNext(); ) {
                ByteBuffer b = it.next();
                if (b.capacity() >= size) {
                    it.remove();
                    pooledBytes -= b.capacity();
                    b.clear();
                    return b;
                }
            }
        }
        // Nothing pooled was big enough, so a fresh buffer is allocated, never below
        // MIN_BUFFER_SIZE: obtain(100) gives 8192 bytes, obtain(300000) gives exactly 300000.
        return ByteBuffer.allocate(Math.max(MIN_BUFFER_SIZE, size));
    }

    /**
     * Gives a buffer its owner no longer uses back to the pool.
     */
    public static void reclaim(ByteBuffer b) {
        // Only plain heap buffers that own their whole backing array are kept, and only with a
        // capacity from MIN_BUFFER_SIZE to maxBufferSize.
        if (b == null || b.isDirect() || b.isReadOnly() || !b.hasArray() || b.arrayOffset() != 0
                || b.capacity() < MIN_BUFFER_SIZE || b.capacity() > maxBufferSize) {
            return;
        }
        synchronized (pool) {
            // A buffer that would push the pool past MAX_POOL_SIZE is dropped: with 1,000,000
            // bytes pooled, a 65536-byte buffer makes 1,065,536, above 1,048,576.
            if (pooledBytes + b.capacity() > MAX_POOL_SIZE) {
                return;
            }
            // Identity check, so reclaiming the same buffer twice cannot make obtain hand it to
            // two owners.
            for (ByteBuffer pooled : pool) {
                if (pooled == b) {
                    return;
                }
            }
            pooledBytes += b.capacity();
            pool.add(b);
        }
    }

    /** Adds b's remaining bytes to the end; empty buffers are dropped. */
    public void write(ByteBuffer b) {
        // An empty buffer is offered to the pool straight away instead of being queued.
        if (b.remaining() <= 0) {
            reclaim(b);
            return;
        }
        // The buffer now belongs to the sink: once drained by get(byte[]) or close it may be
        // pooled and reused, so the writer must not touch it afterwards.
        buffers.add(b);
        remaining += b.remaining();
    }

    /** Adds each buffer to the end, in order. */
    public void consume(ByteBuffer... bs) {
        for (ByteBuffer b : bs) {
            write(b);
        }
    }

    /** Takes the first buffer off, or an empty one when there is none. */
    public ByteBuffer remove() {
        ByteBuffer b = buffers.poll();
        if (b == null) {
            return ByteBuffer.allocate(0);
        }
        remaining -= b.remaining();
        return b;
    }

    /** The number of buffers queued. */
    public int size() {
        return buffers.size();
    }

    /** The number of bytes queued. */
    public int remaining() {
        return remaining;
    }

    public boolean hasPending() {
        return remaining > 0;
    }

    /** Takes every buffer off, in order. */
    public ByteBuffer[] getBuffers() {
        // The caller gets the buffers themselves, which are not pooled.
        ByteBuffer[] all = buffers.toArray(new ByteBuffer[0]);
        buffers.clear();
        remaining = 0;
        return all;
    }

    /** Moves every byte to the end of into. */
    public void drainInto(StreamOutputSink into) {
        get(into, remaining);
    }

    /** Moves the first length bytes to the end of into. */
    public void get(StreamOutputSink into, int length) {
        // Asking for more than is queued throws before anything moves; a length of zero moves
        // nothing.
        if (length > remaining) {
            throw new IllegalArgumentException("length " + length + " > remaining " + remaining);
        }
        while (length > 0) {
            ByteBuffer b = buffers.peek();
            // Whole buffers move by reference: with buffers of 5 and 10 bytes and a length of 8,
            // the first moves as it is and 3 bytes are copied out of the second, which keeps 7.
            if (b.remaining() <= length) {
                length -= b.remaining();
                into.write(remove());
            } else {
                // The part is copied, so no two queued buffers ever share an array.
                byte[] part = new byte[length];
                b.get(part);
                // A partial take does not go through remove(), so remaining is adjusted by hand.
                remaining -= length;
                into.write(ByteBuffer.wrap(part));
                length = 0;
            }
        }
    }

    /** Fills dest from the first bytes and takes them off. */
    public void get(byte[] dest) {
        if (dest.length > remaining) {
            throw new IllegalArgumentException("length " + dest.length + " > remaining " + remaining);
        }
        int offset = 0;
        while (offset < dest.length) {
            ByteBuffer b = buffers.peek();
            int n = Math.min(b.remaining(), dest.length - offset);
            b.get(dest, offset, n);
            offset += n;
            remaining -= n;
            if (!b.hasRemaining()) {
                buffers.poll();
                reclaim(b);
            }
        }
    }

    /** Where the first occurrence of value lies among the queued bytes, or -1. */
    public int indexOf(byte value) {
        int index = 0;
        for (ByteBuffer b : buffers) {
            // Absolute get(i) leaves positions untouched, and index counts across buffers: with 3
            // bytes in the first buffer, a match at the start of the second gives 3.
            for (int i = b.position(); i < b.limit(); i++, index++) {
                if (b.get(i) == value) {
                    return index;
                }
            }
        }
        return -1;
    }

    /** Takes every byte off and decodes them with charset, or UTF-8 when it is null. */
    public String readString(Charset charset) {
        byte[] bytes = new byte[remaining];
        get(bytes);
        return new String(bytes, charset != null ? charset : StandardCharsets.UTF_8);
    }

    /** Drops every byte and gives the buffers back to the pool. */
    public void close() {
        while (!buffers.isEmpty()) {
            reclaim(buffers.poll());
        }
        remaining = 0;
    }
}
