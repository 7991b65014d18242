/*
 * A mutable holder that pairs an int count with a long timestamp. The constructor takes the
 * timestamp first, and the two setters change each value independently.
 */
package unnamed;

// 计时计数器
public class TimedCount {
    public int count;
    public long timestamp;

    public TimedCount(long timestamp, int count) {
        this.timestamp = timestamp;
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
