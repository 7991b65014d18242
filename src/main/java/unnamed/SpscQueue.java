/*
 * A single-producer single-consumer queue of non-null elements built on power-of-two ring arrays
 * that carry one extra slot for a link to a following array. offer writes a slot and then lazily
 * publishes producerIndex; poll reads a slot, nulls it and advances consumerIndex. When the ring
 * is full, offer chains a new array of the same length and leaves jumpMarker in the old slot so
 * poll follows the link. Producer-side fields are touched only by offer and consumer-side fields
 * only by poll; only the two indexes and the array slots pass between threads.
 */
package unnamed;

import io.reactivex.rxjava3.internal.util.Pow2;

import io.reactivex.rxjava3.annotations.Nullable;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReferenceArray;

public final class SpscQueue<E> implements SimpleQueue<E> {
    /**
     * The maximum lookahead step,
     * Defaults to be 4096.
     */
    public static final int maxLookaheadStep = Integer.getInteger("jctools.spsc.max.lookahead.step", 4096);

    /**
     * Both indexes only grow and are never wrapped; a slot is found as index & mask.
     */
    public final AtomicLong producerIndex = new AtomicLong();
    public final AtomicLong consumerIndex = new AtomicLong();

    public AtomicReferenceArray<Object> producerBuffer;

    /**
     * offer may write without inspecting slots while producerIndex is below this value.
     */
    public long producerLimit;

    public final int producerMask;

    /**
     * Lags producerBuffer after a resize until poll meets the jump marker and switches.
     */
    public AtomicReferenceArray<Object> consumerBuffer;

    public final int consumerMask;

    public int lookAheadStep;

    /**
     * Compared by identity only, so it can never clash with a real element.
     */
    public static final Object jumpMarker = new Object();

    /**
     * Capacity 5 becomes max(8, 5) = 8 slots: mask 7, array length 9, lookAheadStep 2,
     * producerLimit 6. Capacity 100 rounds up to 128: mask 127, lookAheadStep 32.
     */
    public SpscQueue(int capacity) {
        int size = Math.max(8, capacity);
        size = Pow2.roundToPowerOfTwo(size);

        AtomicReferenceArray<Object> buffer = new AtomicReferenceArray<>(size + 1);
        this.producerBuffer = buffer;
        this.producerMask = size - 1;

        setLookAheadStep(size);

        this.consumerBuffer = buffer;
        this.consumerMask = producerMask;

        this.producerLimit = consumerMask - 1;
        soProducerIndex(0);
    }

    public static void setElementLazy(AtomicReferenceArray<Object> buffer, int offset, Object value) {
        buffer.lazySet(offset, value);
    }

    /**
     * Masks the low bits of the index, so index 13 with mask 7 maps to slot 5.
     */
    public static int calcElementIndex(long index, int mask) {
        return identity((int) index & mask);
    }

    public static int identity(int offset) {
        return offset;
    }

    public static Object lvElement(AtomicReferenceArray<Object> buffer, int offset) {
        return buffer.get(offset);
    }

    @Override
    public void clear() {
        while (poll() != null || !isEmpty()) ;
    }

    @Override
    public boolean isEmpty() {
        return lvProducerIndex() == lvConsumerIndex();
    }

    public final long lvConsumerIndex() {
        return consumerIndex.get();
    }

    /**
     * Switches to the linked array and reads the same offset, where resize stored the element that
     * the jump marker replaced.
     */
    public final Object pollNextBuffer(AtomicReferenceArray<Object> nextBuffer, long index, int mask) {
        consumerBuffer = nextBuffer;
        int offset = calcElementIndex(index, mask);
        Object result = lvElement(nextBuffer, offset);
        if (result != null) {
            setElementLazy(nextBuffer, offset, null);
            soConsumerIndex(index + 1);
        }
        return result;
    }

    public final long consumerIndexSnapshot() {
        return consumerIndex.get();
    }

    /**
     * The link goes in slot length - 1, that is mask + 1, which no masked index reaches.
     */
    public final void linkNextBuffer(AtomicReferenceArray<Object> buffer, AtomicReferenceArray<Object> nextBuffer) {
        int offset = identity(buffer.length() - 1);
        setElementLazy(buffer, offset, nextBuffer);
    }

    public final long lvProducerIndex() {
        return producerIndex.get();
    }

    /**
     * The new array has the same length, so the ring is chained, not enlarged. The value goes in
     * first, then the link, then the marker, then the index, so a consumer that sees the marker
     * finds the link and the value already in place. With pIndex 20 and mask 7, the new limit is
     * 26.
     */
    public final void resize(AtomicReferenceArray<Object> oldBuffer, long pIndex, int offset, E value, long mask) {
        int newBufferLength = oldBuffer.length();
        AtomicReferenceArray<Object> newBuffer = new AtomicReferenceArray<>(newBufferLength);

        producerBuffer = newBuffer;
        producerLimit = pIndex + mask - 1;

        setElementLazy(newBuffer, offset, value);
        linkNextBuffer(oldBuffer, newBuffer);
        setElementLazy(oldBuffer, offset, jumpMarker);
        soProducerIndex(pIndex + 1);
    }

    public final boolean offerNormal(AtomicReferenceArray<Object> buffer, E v, long pIndex, int offset) {
        setElementLazy(buffer, offset, v);
        soProducerIndex(pIndex + 1);
        return true;
    }

    /**
     * A quarter of the capacity, capped by maxLookaheadStep: 8 gives 2, and 65536 gives 4096.
     */
    public final void setLookAheadStep(int capacity) {
        lookAheadStep = Math.min(capacity / 4, maxLookaheadStep);
    }

    public final long producerIndexSnapshot() {
        return producerIndex.get();
    }

    /**
     * Past the limit, an empty slot lookAheadStep ahead means the consumer has freed the slots
     * before it, so the limit is raised. With mask 7 and step 2 at pIndex 6, slot 0 is checked,
     * and if it is free the limit becomes 7.
     */
    @Override
    public boolean offer(E value) {
        Objects.requireNonNull(value, "Null is not a valid element");

        final AtomicReferenceArray<Object> producerBuffer = this.producerBuffer;
        final long pIndex = producerIndexSnapshot();
        final int mask = this.producerMask;
        int offset = calcElementIndex(pIndex, mask);

        if (pIndex < producerLimit) {
            return offerNormal(producerBuffer, value, pIndex, offset);
        }

        long lookAheadStep = this.lookAheadStep;
        if (lvElement(producerBuffer, calcElementIndex(pIndex + lookAheadStep, mask)) == null) {
            producerLimit = pIndex + lookAheadStep - 1;
            return offerNormal(producerBuffer, value, pIndex, offset);
        }
        // no room for jump since slot ahead is occupied
        if (lvElement(producerBuffer, calcElementIndex(pIndex + 1, mask)) == null) {
            // Writes this one element but leaves producerLimit unchanged, so the next offer checks
            // again.
            return offerNormal(producerBuffer, value, pIndex, offset);
        }
        // allocate new buffer and link the current buffer to it
        resize(producerBuffer, pIndex, offset, value, mask);
        return true;
    }

    /**
     * Takes the link from offset mask + 1 and clears it, so the old array no longer refers to the
     * new one.
     */
    public final AtomicReferenceArray<Object> getNextBuffer(AtomicReferenceArray<Object> curr, int nextOffset) {
        int offset = identity(nextOffset);
        AtomicReferenceArray<Object> nextBuffer = (AtomicReferenceArray<Object>) lvElement(curr, offset);
        setElementLazy(curr, offset, null);
        return nextBuffer;
    }

    /**
     * lazySet orders this store after the earlier slot write without a full fence.
     */
    public final void soProducerIndex(long v) {
        producerIndex.lazySet(v);
    }

    public final void soConsumerIndex(long v) {
        consumerIndex.lazySet(v);
    }

    @Override
    @Nullable
    public E poll() {
        final AtomicReferenceArray<Object> buffer = consumerBuffer;
        final long index = consumerIndexSnapshot();
        final int mask = consumerMask;
        final int offset = calcElementIndex(index, mask);
        // Null means empty; the jump marker means the producer has moved on to a linked array.
        final Object message = lvElement(buffer, offset);
        boolean isJump = message == jumpMarker;
        if (message == null || isJump) {
            if (isJump) {
                return (E) pollNextBuffer(getNextBuffer(buffer, mask + 1), index, mask);
            }
            return null;
        }
        // The slot is cleared before the index moves, so the producer's lookahead sees it as free.
        setElementLazy(buffer, offset, null);
        soConsumerIndex(index + 1);
        return (E) message;
    }
}
