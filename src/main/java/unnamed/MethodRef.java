/*
 * Holds a reflected Method together with an array of name strings.
 */
package unnamed;

import java.lang.reflect.Method;

public class MethodRef {
    public String[] names;
    public Method method;
}
