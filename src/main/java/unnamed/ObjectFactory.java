package unnamed;

/**
 * 对象工厂，用于构建参数对象
 */
public class ObjectFactory {

    /**
     * 创建type参数构建器
     * @param type 参数类型
     * @param <T> 返回值类型
     * @return TypeBuilder实例
     */
    public static <T> ParamBuilder.TypeBuilder<T> newTypeBuilder(String type) {
        // T is inferred from the call site. The string arguments do not constrain it, and the same
        // holds for every factory method below.
        return new ParamBuilder.TypeBuilder<T>(type);
    }

    /**
     * 创建name参数构建器
     * @param name 参数名称
     * @param <T> 返回值类型
     * @return NameBuilder实例
     */
    public static <T> ParamBuilder.NameBuilder<T> newNameBuilder(String name) {
        return new ParamBuilder.NameBuilder<T>(name);
    }

    /**
     * 创建key参数构建器
     * @param key 参数键
     * @param <T> 返回值类型
     * @return KeyBuilder实例
     */
    public static <T> ParamBuilder.KeyBuilder<T> newKeyBuilder(String key) {
        return new ParamBuilder.KeyBuilder<T>(key);
    }

    /**
     * 创建完整参数构建器
     * @param type 参数类型
     * @param name 参数名称
     * @param key 参数键
     * @param <T> 返回值类型
     * @return FullBuilder实例
     */
    public static <T> ParamBuilder.FullBuilder<T> newFullBuilder(String type,
                                                                 String name,
                                                                 String key) {
        return new ParamBuilder.FullBuilder<T>(type, name, key);
    }

    /**
     * There is no guard here, so each call runs ServiceInitializer.init() again.
     */
    public static void initialize(){
        ServiceInitializer.init();
    }
}
