/*
 * IllegalStateException subtype that carries only a message and pins its serialization ID.
 */
package unnamed;

public final class UnexpectedStateException extends IllegalStateException {

    private static final long serialVersionUID = 1644750035281290266L;

    public UnexpectedStateException(String str) {
        super(str);
    }

}  // end of class UnexpectedStateException
