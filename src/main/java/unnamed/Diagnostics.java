/*
 * Offers a report entry point whose body ignores its arguments.
 */
package unnamed;

public class Diagnostics {

    public static void report(String str1, String str2, boolean url)
    {
    }
}
