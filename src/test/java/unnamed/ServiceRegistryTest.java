package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.autonavi.common.ISingletonService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** ServiceRegistry finds implementations through the resolver the app's start registers. */
@RunWith(RobolectricTestRunner.class)
public class ServiceRegistryTest {
    public interface Shared extends Service, ISingletonService {
    }

    public interface Plain extends Service {
    }

    public interface Unknown extends Service {
    }

    public static class SharedImpl implements Shared {
    }

    public static class PlainImpl implements Plain {
    }

    @Test
    public void resolverFindsTheClassRegisteredAtStart() {
        ImplementationResolver resolver = ServiceManager.getService(ImplementationResolver.class);
        assertEquals(PreferenceServiceImpl.class, resolver.findImplementation(PreferenceProvider.class));
    }

    @Test
    public void singletonInterfacesShareOneInstanceOthersGetNewOnes() {
        ComponentManager.register(Shared.class, "SharedImpl", SharedImpl.class, 0, false);
        ComponentManager.register(Plain.class, "PlainImpl", PlainImpl.class, 0, false);
        ServiceRegistry registry = ServiceRegistry.getInstance();

        assertSame(registry.getService(Shared.class), registry.getService(Shared.class));
        assertNotSame(registry.getService(Plain.class), registry.getService(Plain.class));
        assertNull(registry.getService(Unknown.class));
    }
}
