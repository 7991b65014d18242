package unnamed;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's start runs the IM registrar. */
@RunWith(RobolectricTestRunner.class)
public class ImServiceRegistrarTest {

    /** Both IM contracts reach the one IMServiceImpl the start registered. */
    @Test
    public void startRegistersTheImServiceUnderBothContracts() {
        AppStateService3 service = ServiceLocator2.getService(AppStateService3.class);
        assertTrue(service instanceof AppStateService2);
        assertSame(service, ServiceLocator2.getService(AppStateService2.class));
    }
}
