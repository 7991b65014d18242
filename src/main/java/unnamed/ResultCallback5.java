/*
 * Callback that receives one result as a key and value pair.
 */
package unnamed;

public interface ResultCallback5 {

    void onResult(String key, String value);
    
}
