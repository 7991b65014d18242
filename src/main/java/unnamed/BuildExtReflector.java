/*
 * Calls methods of android.os.BuildExt by reflection through ReflectClient, returning each Boolean
 * outcome as a ResultFuture rather than a direct value.
 */
package unnamed;

/**
 * BuildExt相关反射类
 */
public class BuildExtReflector {
    public static ResultFuture<Boolean> queryBuildExt() {
        return ReflectClient.forName("android.os.BuildExt").method("").invoke();
    }

    public static ResultFuture<Boolean> queryProductInternational() {
        return ReflectClient.forName("android.os.BuildExt").method("isProductInternational").invoke();
    }
}
