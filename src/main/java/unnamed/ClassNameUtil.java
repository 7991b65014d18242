/*
 * Names a class without failing on null; getName gives the binary form, such as a.Outer$Inner.
 */
package unnamed;

public class ClassNameUtil {
    /**
     * The class's full name, or "null" for no class.
     */
    public static String getClassName(Class<?> clazz) {
        return clazz == null ? "null" : clazz.getName();
    }
}
