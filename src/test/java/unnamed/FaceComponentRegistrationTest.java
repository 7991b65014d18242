package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valdevia.component.manager.ComponentDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The app's start runs ComponentRegistrar2: the face liveness component is found and started. */
@RunWith(RobolectricTestRunner.class)
public class FaceComponentRegistrationTest {

    @Test
    public void startRegistersFaceComponentAndItRuns() {
        AvailabilityRegistrar face = ServiceLocator2.getService(AvailabilityRegistrar.class);
        assertTrue(face instanceof RouterServiceImpl);
        ComponentDispatcher dispatcher = (ComponentDispatcher) ServiceLocator2.getService(ActivityHooks.class);
        assertTrue(dispatcher.components.contains(face));

        // no cloud config: enabled; with no detector here the check ends with the SDK's failure code
        assertTrue(face.isAvailable());
        List<ResultRecord> results = new ArrayList<>();
        face.register(null, results::add);
        assertEquals(1, results.size());
        assertEquals(-1, results.get(0).count);
    }
}
