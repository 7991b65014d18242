/*
 * Holds a required default and an optional override. The constructor rejects a null default with
 * RuntimeException, and resolve returns the override whenever it is non-null, otherwise the
 * default.
 */
package unnamed;

public class ProxyHolder<T> {
    public T defaultValue;
    public T overrideValue;

    /**
     * 构造方法，初始化默认值
     * @param defaultValue 默认实现
     */
    public ProxyHolder(T defaultValue) {
        if (defaultValue == null) {
            throw new RuntimeException("proxy must be has a default implementation");
        }
        this.defaultValue = defaultValue;
    }

    /**
     * 获取最终使用的代理对象，优先返回覆盖实现
     * @return 代理对象
     */
    public T resolve() {
        if (overrideValue != null) {
            return overrideValue;
        }
        return defaultValue;
    }
}
