/*
 * Callback receiving a result as an int state plus two strings.
 */
package unnamed;

public interface ResultCallback7 {
  void onResult(int state, String msg, String info);
}
