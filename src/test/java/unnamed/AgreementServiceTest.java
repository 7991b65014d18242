package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The privacy agreement as the main view asks for it. */
@RunWith(RobolectricTestRunner.class)
public class AgreementServiceTest {

    /** Not agreed at first; agreeing (through the components' hooks) is kept in the store too. */
    @Test
    public void agreeingIsSeenAndStored() {
        AgreementService agreement = ServiceLocator2.getService(AgreementService.class);
        assertFalse(agreement.isAgreed());

        ServiceLocator2.getService(ActivityHooks.class).onAgreePrivacy();

        assertTrue(agreement.isAgreed());
        assertTrue(ServiceLocator2.getService(PreferenceProvider.class)
                .get(StorageType.SharedPreferences.toString()).getBoolean("isAgreePrivacy", false));
    }
}
