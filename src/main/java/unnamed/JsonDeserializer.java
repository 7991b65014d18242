/*
 * Converts a value read from JSON into a target type, trying quick checks before the converters.
 */
package unnamed;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;

/**
 * Turns a JSON-read value back into the given type: a value already of the type is kept (numbers
 * are narrowed or widened to a numeric type); else the first converter that supports the type's
 * class converts it.
 */
public final class JsonDeserializer {
    private static final List<Converter> CONVERTERS =
            Arrays.<Converter>asList(new CollectionConverter(), new DateConverter());

    private JsonDeserializer() {
    }

    public static Object deserialize(Object value, Type type) {
        if (value == null) {
            // Null maps to null for every target type.
            return null;
        }
        Class<?> rawClass = BeanReflector.getRawClass(type);
        if (rawClass.isInstance(value)) {
            return value;
        }
        if (value instanceof Number) {
            Object coerced = BeanReflector.coerceType(value, rawClass);
            // Getting the identical object back from coerceType counts as no conversion, so the
            // value falls through to the converters.
            if (coerced != value) {
                return coerced;
            }
        }
        // CollectionConverter is asked before DateConverter, and the first one that supports the
        // raw class wins. If neither supports it, the call throws.
        for (Converter converter : CONVERTERS) {
            if (converter.supports(rawClass)) {
                return converter.transform(value, type);
            }
        }
        throw new IllegalArgumentException("Unsupported Class : " + rawClass);
    }
}
