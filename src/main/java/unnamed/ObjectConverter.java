/*
 * Pluggable conversion in which supports says whether transform applies to a given class.
 */
package unnamed;

/** Turns an object of the types it supports into a JSON-able value (DateConverter: Date to millis). */
public interface ObjectConverter {
    Object transform(Object obj);

    boolean supports(Class<?> clazz);
}
