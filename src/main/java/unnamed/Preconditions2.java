package unnamed;

/**
 * Argument check helper methods.
 */
public final class Preconditions2 {
    /**
     * Verifies that the given {@code int} value parameter is greater than zero.
     *
     * @param value the {@code int} value to check
     * @param paramName the name of the parameter to reference in an exception message
     * @return the positive {@code value} parameter
     * @throws IllegalArgumentException if {@code value} is not greater than zero
     */
    public static int checkPositive(int value, String paramName) {
        // Zero is rejected too. checkPositive(0, "bufferSize") throws with "bufferSize > 0
        // required but it was 0".
        if (value <= 0) {
            throw new IllegalArgumentException(paramName + " > 0 required but it was " + value);
        }
        return value;
    }
}
