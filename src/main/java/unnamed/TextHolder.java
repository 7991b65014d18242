/*
 * Mutable wrapper around one String, kept in a public field.
 */
package unnamed;

public class TextHolder {

    public String value;

    public TextHolder(String value) {
        this.value = value;
    }
}
