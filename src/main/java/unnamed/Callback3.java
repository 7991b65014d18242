/*
 * Single-method callback contract taking any number of arbitrary object arguments.
 */
package unnamed;

public interface Callback3 {

    void callback(Object... objects);

}
