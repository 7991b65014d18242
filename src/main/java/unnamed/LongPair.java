/*
 * Holds two public, mutable long values as a Serializable pair, with no other behavior.
 */
package unnamed;

import java.io.Serializable;

/**
 * 长整型键值对容器，可序列化
 */
public class LongPair implements Serializable {
    public long first;
    public long second;

    public LongPair(long first, long second) {
        this.first = first;
        this.second = second;
    }
}
