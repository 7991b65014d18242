/*
 * Holds one value of type T as a ValueHolder3 with its Options and links to a next holder.
 * setValue keeps a given ValueHolder3 as is and wraps any other non-null value; isWrapped lets
 * getValue return either the holder itself or its inner value.
 */
package unnamed;

public class ValueHolder2<T> {
    public ValueHolder2<T> next;
    public boolean isWrapped = false;
    public ValueHolder3<?> value;

    public ValueHolder2(T value) {
        setValue(value);
    }

    public T getValue() {
        if (value == null) {
            return null;
        }

        if (isWrapped) {
            return (T) value;
        }
        return (T) value.value;
    }


    public Options getKind() {
        // Throws NullPointerException when the stored value is null.
        return value.options;
    }

    public void setValue(T value) {
        if (value == null) {
            this.value = null;
        } else if (value instanceof ValueHolder3) {
            this.value = (ValueHolder3<?>) value;
            isWrapped = true;
        } else {
            // Plain values are wrapped with Options.DEFAULT.
            this.value = new ValueHolder3<>(Options.DEFAULT, value);
            isWrapped = false;
        }
    }
}
