/*
 * NetResponse whose value is the raw response text, returned unparsed.
 */
package unnamed;

public class ValueHolder extends NetResponse<String> {
    @Override
    public String getValue() {
        return getResponseText();
    }
}
