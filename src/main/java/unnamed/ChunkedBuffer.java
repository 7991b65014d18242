package unnamed;

/**
 * A chunked buffer which can hold large amount of elements.
 *
 * @param <T> element type in the buffer.
 */
public class ChunkedBuffer<T> {
    public final int chunkSize;
    public final Object[] headChunk;
    public Object[] tailChunk;
    public int tailIndex;

    public ChunkedBuffer(int chunkSize) {
        this.chunkSize = chunkSize;
        this.headChunk = new Object[chunkSize + 1];
        this.tailChunk = headChunk;
    }

    public void add(T item) {
        int index = tailIndex;
        if(tailIndex == chunkSize) {
            // the last slot of a full chunk links to the next chunk
            Object[] newChunk = new Object[chunkSize + 1];
            this.tailChunk[chunkSize] = newChunk;
            this.tailChunk = newChunk;
            index = 0;
        }
        tailChunk[index] = item;
        tailIndex = index + 1;
    }

    /**
     * Scanning a chunk stops at its first null slot. Returns true on the first item the selector
     * accepts.
     */
    public <U> boolean anyMatch(ResultObserver<? super U> selector) {
        Object[] chunk = headChunk;
        final int size = chunkSize;
        while(chunk != null) {
            for(int i = 0; i < size; i ++) {
                Object val = chunk[i];
                if(val == null) {
                    break;
                }
                if(Notifications.accept(val, selector)) {
                    return true;
                }
            }
            chunk = (Object[]) chunk[size];
        }
        return false;
    }

    /**
     * Overwrites slot 0 of the head chunk without changing tailIndex.
     */
    public void setFirst(T value) {
        headChunk[0] = value;
    }

}
