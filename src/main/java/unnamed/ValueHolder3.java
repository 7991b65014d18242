package unnamed;

/**
 * Wraps a value with its LayerType options. Options are never null, because a null argument is
 * replaced by LayerType.DEFAULT.
 */
public class ValueHolder3<E> {
    public final E value;
    public final LayerType options;

    public ValueHolder3(LayerType options, E value) {
        this.options = options != null ? options : LayerType.DEFAULT;
        this.value = value;
    }
}
