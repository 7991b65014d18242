/*
 * Converts both ways between the constants and the SDK's integers.
 */
package unnamed;

/**
 * Kind of message content, by the SDK's numeric value.
 */
public enum ContentType {
    CONTENT_TYPE_UNKNOWN(-1),
    CONTENT_TYPE_TEXT(1),
    CONTENT_TYPE_IMAGE(2),
    CONTENT_TYPE_AUDIO(3),
    CONTENT_TYPE_GEO(5),
    CONTENT_TYPE_CUSTOM(101);

    private final int value;

    ContentType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * A linear scan over values(). A number with no constant, such as 4, gives
     * CONTENT_TYPE_UNKNOWN, and so does -1 itself.
     */
    public static ContentType fromValue(int value) {
        for (ContentType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return CONTENT_TYPE_UNKNOWN;
    }
}
