/*
 * Finds one implementation of an interface through ComponentManager. An object registered under
 * the key _service_default_impl is returned first. Otherwise a single registered implementation is
 * returned, while zero or several implementations give null, and several are also reported by
 * class name.
 */
package unnamed;

import java.util.List;

//
// 服务定位器
//
public class ServiceLocator2 {
   // 获取服务
   public static <I, T extends I> I getService(Class<I> interfaceClass) {
      // 1、获取默认实现，并判断对应的实现对象是否存在
      I service = (I) ComponentManager.of(interfaceClass).get("_service_default_impl");
      if (service != null) {
         return service;
      } else {
         // 2、获取接口的所有实现，判断是否多于1个
         List<T> services = getServices(interfaceClass);
         // Here getServices must return a non-null list, because size is called on it directly.
         if (services.size() == 1) {
            // 3、若只有1个实现对象，则将其实例返回
            return services.get(0);
         } else {
            // 4、若不只1个实现对象，则上报错误，返回结果为空
            if (services.size() > 1) {
               // 若当前有多个服务接口的实现，则上报异常，提醒只能有一个实现类
               ErrorReporter3.report(ClassNameUtil.getClassName(interfaceClass));
            }

            return null;
         }
      }
   }

   // 获取接口的所有实现
   public static <I, T extends I> List<T> getServices(Class<I> interfaceClass) {
      return ComponentManager.of(interfaceClass).getAll();
   }
}
