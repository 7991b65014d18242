/*
 * Converts Java values into JSON-ready values before they are written.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

/**
 * Turns a Java value into a JSON-ready one: null, strings, numbers, booleans and characters stay as
 * they are; any other value goes to the first converter that supports its class.
 */
public final class JsonSerializer {
    private static final List<ObjectConverter> CONVERTERS =
            Arrays.<ObjectConverter>asList(new CollectionConverter(), new DateConverter());

    private JsonSerializer() {
    }

    public static Object serialize(Object value) {
        // Values of these types come back as the same object, not a copy.
        if (value == null || value instanceof String || value instanceof Number
                || value instanceof Boolean || value instanceof Character) {
            return value;
        }
        // CollectionConverter is tried before DateConverter, and the first that supports the
        // value's runtime class converts it. A class neither supports throws
        // IllegalArgumentException.
        for (ObjectConverter converter : CONVERTERS) {
            if (converter.supports(value.getClass())) {
                return converter.transform(value);
            }
        }
        throw new IllegalArgumentException("Unsupported Class : " + value.getClass());
    }
}
