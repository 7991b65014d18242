/*
 * Reuses objects through a bounded stack of idle ones. acquire takes the most recently released
 * object or builds a fresh one. release passes the object to onRelease, then keeps it only while
 * there is room.
 */
package unnamed;

import java.util.ArrayDeque;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Pool of at most capacity idle objects: acquire reuses an idle one or makes a new one, release
 * hands the object to onRelease and keeps it while there is room.
 */
public class ObjectPool2<T> {
    private final int capacity;
    private final Function0<? extends T> createNewObj;
    private final Function1<? super T, Unit> onRelease;
    private final ArrayDeque<T> idle = new ArrayDeque<>();

    public ObjectPool2(int capacity, Function0<? extends T> createNewObj, Function1<? super T, Unit> onRelease) {
        this.capacity = capacity;
        this.createNewObj = createNewObj;
        this.onRelease = onRelease;
    }

    public T acquire() {
        // poll and push both work at the head of the deque, so the last object released is the
        // first one reused.
        T element = idle.poll();
        return element != null ? element : createNewObj.invoke();
    }

    public boolean release(T element) {
        if (onRelease != null) {
            // onRelease runs even when the object is dropped afterwards, so it sees every release.
            onRelease.invoke(element);
        }
        // The contains check stops one object from being held twice and so handed to two callers.
        // With capacity 3 and three objects idle, a fourth is dropped and release returns false.
        if (idle.size() >= capacity || idle.contains(element)) {
            return false;
        }
        idle.push(element);
        return true;
    }

    public void clear() {
        idle.clear();
    }
}
