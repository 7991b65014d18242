/*
 * Request type whose body kind is fixed to BINARY at construction.
 */
package unnamed;

public class BinaryBody extends BaseRequest {

    public BinaryBody() {
        super(BodyType.Kind.BINARY);
    }
}
