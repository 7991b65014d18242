/*
 * Receives one string value for each key that was waited on.
 */
package unnamed;

/**
 * Told the value a web page hands back for a key it was waiting on (see CallbackRegistry).
 */
public interface WebEventListener {
    void callback(String value);
}
