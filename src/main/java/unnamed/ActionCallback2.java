/*
 * Callback contract with one method for success and one for failure.
 */
package unnamed;

public interface ActionCallback2 {

    void onSuccess();

    void onError();

}
