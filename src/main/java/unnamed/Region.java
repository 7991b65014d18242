/*
 * Interface exposing two location codes, a validity flag and a text from toJsonAsrCall.
 */
package unnamed;

/**
 * The host's location for the CCRC manager: city and area codes, whether the location may be used,
 * and the key text that risk reports are encrypted with.
 */
public interface Region {
    String getCityCode();

    String getAdCode();

    boolean isValid();

    String toJsonAsrCall();
}
