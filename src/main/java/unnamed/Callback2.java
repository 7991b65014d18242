/*
 * Single-method callback that receives an exception and a typed data value.
 */
package unnamed;

public interface Callback2<T> {
    void onResult(Exception e, T data);
}
