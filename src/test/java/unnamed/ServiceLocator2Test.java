package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** How ServiceLocator2 picks an implementation among those registered with ComponentManager. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServiceLocator2Test {
    interface Api {}
    public static class A implements Api {}
    public static class B implements Api {}

    interface Lone {}
    public static class LoneImpl implements Lone {}
    interface Left {}
    interface Right {}
    public static class Both implements Left, Right {}

    @Test
    public void oneImplementationIsFoundAndSingletonIsSharedAcrossInterfaces() {
        ComponentManager.register(Lone.class, "LoneImpl", LoneImpl.class, 0, false);
        assertTrue(ServiceLocator2.getService(Lone.class) instanceof LoneImpl);
        assertNotSame(ServiceLocator2.getService(Lone.class), ServiceLocator2.getService(Lone.class));

        ComponentManager.register(Left.class, "Both", Both.class, 0, true);
        ComponentManager.register(Right.class, "Both", Both.class, 0, true);
        assertSame(ServiceLocator2.getService(Left.class), ServiceLocator2.getService(Right.class));
    }

    @Test
    public void severalImplementationsGiveNullUnlessOneIsTheDefault() {
        ComponentManager.register(Api.class, "A", A.class, 5, true);
        ComponentManager.register(Api.class, "B", B.class, 1, true);
        assertNull(ServiceLocator2.getService(Api.class));

        List<Api> all = ServiceLocator2.getServices(Api.class);
        assertEquals(2, all.size());
        assertTrue(all.get(0) instanceof B); // lower priority first

        ComponentManager.register(Api.class, ComponentManager.DEFAULT_IMPL_KEY, A.class, 5, true);
        assertTrue(ServiceLocator2.getService(Api.class) instanceof A);
        assertEquals(2, ServiceLocator2.getServices(Api.class).size()); // A counts once
    }

    @Test
    public void nothingRegisteredGivesNull() {
        interface Unknown {}
        assertNull(ServiceLocator2.getService(Unknown.class));
    }
}
