/*
 * Accumulates strings separated by SEPARATOR, the ideographic enumeration comma unless reassigned;
 * SEPARATOR is static, so a change affects every joiner.
 */
package unnamed;

import androidx.annotation.NonNull;

public class TextJoiner {
    public StringBuilder builder;
    public static String SEPARATOR = "、";

    public TextJoiner() {
        this.builder = new StringBuilder();
    }

    public boolean isEmpty() {
        return builder.length() == 0;
    }

    /**
     * The separator depends on the builder being non-empty, so append("") then append("a") gives
     * "a" with no separator.
     */
    public TextJoiner append(String text) {
        if (builder.length() > 0) {
            builder.append(SEPARATOR);
        }
        builder.append(text);
        return this;
    }

    @Override
    @NonNull
    public String toString() {
        return this.builder.toString();
    }

}
