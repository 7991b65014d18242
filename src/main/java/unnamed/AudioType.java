/*
 * fromValue scans every constant. A value with no constant, such as 7, gives AUDIO_TYPE_UNKNOWN
 * rather than null.
 */
package unnamed;

/**
 * Encoding of a voice message, by the SDK's numeric value.
 */
public enum AudioType {
    AUDIO_TYPE_UNKNOWN(-1),
    AUDIO_TYPE_OPUS(0),
    AUDIO_TYPE_OGG(1),
    AUDIO_TYPE_AMR(2);

    private final int value;

    AudioType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static AudioType fromValue(int value) {
        for (AudioType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return AUDIO_TYPE_UNKNOWN;
    }
}
