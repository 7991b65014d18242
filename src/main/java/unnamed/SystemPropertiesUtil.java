/*
 * Reads an Android system property by calling SystemProperties.get(String) through reflection. It
 * returns the value, or null when the reflective call reports failure.
 */
package unnamed;

public class SystemPropertiesUtil {
    public static String getSystemProperty(String key) {
        ResultFuture result = ReflectClient.forName("android.os.SystemProperties")
                .method("get", String.class)
                .call(new Object[]{key});
        if (result.success) {
            return (String) result.value;
        }
        return null;
    }
}
