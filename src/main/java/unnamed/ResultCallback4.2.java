/*
 * Callback receiving one integer result and three string values.
 */
package unnamed;

public interface ResultCallback4 {
    void onResult(int i, String str, String str2, String str3);
}
