/*
 * Callback receiving a string on success or on failure.
 */
package unnamed;

public interface StringCallback {
    void onSuccess(String str);

    void onFailure(String str);
}
