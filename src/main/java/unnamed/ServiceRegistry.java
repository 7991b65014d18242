/*
 * Creates service implementations on demand. getService asks the ImplementationResolver from
 * ServiceManager which class implements the requested interface, then creates it with its
 * no-argument constructor. Only interfaces that extend ISingletonService have their instance kept
 * in serviceInstances, so later calls return that same object; any other interface gets a new
 * instance on each call.
 */
package unnamed;

import com.autonavi.common.ISingletonService;

import java.util.HashMap;

public class ServiceRegistry {
    public HashMap<Class<? extends Service>, Object> serviceInstances = new HashMap<>();

    public ServiceRegistry(){
    }

    public static class InstanceHolder{
        /**
         * Created when InstanceHolder is first used, through class initialisation.
         */
        public static ServiceRegistry instance = new ServiceRegistry();
        public static ServiceRegistry getInstance(){
            return instance;
        }
    }

    public static ServiceRegistry getInstance(){
        return InstanceHolder.getInstance();
    }

    /**
     * 获取具体构造实例
     * @param spokesmanClz 接口定义
     * @return serviceInstance T
     */
    public <T extends  Service> T getService(Class<T> spokesmanClz){
        // A null interface yields null without asking the resolver.
        if (spokesmanClz == null) {
            return null;
        }
        // Only singleton services are ever stored, so a hit here is always a cached singleton.
        if (serviceInstances.containsKey(spokesmanClz)) {
            return (T) serviceInstances.get(spokesmanClz);
        }

        try{
            ImplementationResolver relationFactory = ServiceManager.getService(ImplementationResolver.class);
            Class<?> clz = relationFactory.findImplementation(spokesmanClz);
            if(clz != null ) {
                // Needs an accessible no-argument constructor. Otherwise the exception is logged
                // and null is returned, as it is when no implementation is found.
                Service instance = (Service) clz.newInstance();
                if(ISingletonService.class.isAssignableFrom(spokesmanClz)){
                    serviceInstances.put(spokesmanClz, instance);
                }
                return (T) instance;
            }

        }catch (InstantiationException | IllegalAccessException e){
            Logger2.logStackTrace(e);
        }
        return null;
    }
}
