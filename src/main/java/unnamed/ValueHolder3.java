package unnamed;

/**
 * Wraps a value with its Options (priority). They are never null, because a null argument is
 * replaced by Options.DEFAULT.
 */
public class ValueHolder3<E> {
    public final E value;
    public final Options options;

    public ValueHolder3(Options options, E value) {
        this.options = options != null ? options : Options.DEFAULT;
        this.value = value;
    }
}
