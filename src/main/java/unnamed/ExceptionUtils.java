/*
 * Walks a throwable's cause chain, looking for an instance of a given type.
 */
package unnamed;

public class ExceptionUtils {
    /**
     * @return whether the throwable or any throwable in its cause chain is of the given type
     */
    public static boolean hasCause(Throwable throwable, Class<? extends Throwable> type) {
        Throwable t = throwable;
        while (t != null) {
            if (type.isInstance(t)) {
                return true;
            }
            // Stops at a throwable that names itself as its own cause, which would otherwise keep
            // returning the same object.
            if (t.getCause() == t) {
                break;
            }
            t = t.getCause();
        }
        return false;
    }
}
