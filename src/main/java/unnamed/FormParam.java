/*
 * Immutable. The name and value are kept as given, with no encoding and no null check.
 */
package unnamed;

/**
 * One name/value pair of a form or query.
 */
public class FormParam {
    public final String name;
    public final String value;

    public FormParam(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
