/*
 * Adds only the method. The url and headers come from HttpRequest2.
 */
package unnamed;

/**
 * A GET request: everything it sends is in its url and headers.
 */
public class GetRequest2 extends HttpRequest2 {
    @Override
    public int getMethod() {
        return METHOD_GET;
    }
}
