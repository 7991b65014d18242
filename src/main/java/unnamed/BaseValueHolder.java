/*
 * Holds one value. By default every handler is accepted and receives that value.
 */
package unnamed;

public abstract class BaseValueHolder {

    public Object value;

    public boolean canHandle(EventHandler handler) {
        return true;
    }

    public Object getValue(EventHandler handler) {
        return value;
    }
}
