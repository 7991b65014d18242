/*
 * Registers RouterServiceImpl with ComponentManager under the name BlmFaceComponent, once for
 * AvailabilityRegistrar and once for ServiceMarker.
 */
package unnamed;

//
//  服务注册
//
public class ComponentRegistrar2 {
   public static void registerComponents() {
      // 注册接口实现
      ComponentManager.register(AvailabilityRegistrar.class, "BlmFaceComponent", RouterServiceImpl.class, 3400, true);
      ComponentManager.register(ServiceMarker.class, "BlmFaceComponent", RouterServiceImpl.class, 3400, true);
   }
}
