/*
 * getHead always returns null; put never returns, since throwing null raises a
 * NullPointerException.
 */
package unnamed;

public class Bucket <K, V> {
    public Node <K, V> getHead() {
        return null;
    }

    public static <K, V> int put(Node <K, V> rootNode, K key, V value) {
        throw null;
    }


    public static class Node <K, V> {}
}
