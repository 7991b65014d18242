package unnamed;

import com.autonavi.common.ISingletonService;

/**
 * 组件解析器
 */
public interface ImplementationResolver extends ISingletonService {
    /**
     * 解析指定接口类型对应的实现类
     * @param interfaceClass 接口类
     * @param <T> 接口类型
     * @return 实现类
     */
    <T> Class<? extends T> findImplementation(Class<T> interfaceClass);
}
