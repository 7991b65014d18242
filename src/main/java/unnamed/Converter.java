/*
 * supports filters the classes a converter handles; transform rebuilds a value for the given Type.
 */
package unnamed;

import java.lang.reflect.Type;

/** Turns a JSON-read value back into an object of the type (DateConverter: millis to Date). */
public interface Converter {
    Object transform(Object primitive, Type type);

    boolean supports(Class<?> clazz);
}
