package unnamed;

/**
 * 结果标记接口.
 *
 */
public interface ResultMarker<T> {
}
