/*
 * A plain holder with public, mutable fields; nothing here sets them.
 */
package unnamed;

/** One gathered record: its data and the wall-clock and elapsed-realtime times it was taken at. */
public class LocationRecord<T> {
    public long timestamp;
    public long elapsedTime;
    public T data;
}
