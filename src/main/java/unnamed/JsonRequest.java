/*
 * A BinaryRequest whose default content type is application/json.
 */
package unnamed;

/**
 * A POST request whose body is JSON.
 */
public class JsonRequest extends BinaryRequest {
    @Override
    public String defaultContentType() {
        return "application/json";
    }
}
