/*
 * Checks that the registered FileResolver maps a name to a folder directly under the app's
 * external files folder and creates that folder.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The file resolver as the app's start registers it. */
@RunWith(RobolectricTestRunner.class)
public class ExternalFilesProviderTest {

    /** A sub-folder of the app's external files folder is made on first use. */
    @Test
    public void resolvesAndMakesSubFolder() {
        // "ad" resolves to <external files dir>/ad.
        File dir = ServiceLocator2.getService(FileResolver.class).resolve("ad");

        assertEquals("ad", dir.getName());
        assertEquals(RuntimeEnvironment.getApplication().getExternalFilesDir(null), dir.getParentFile());
        // The folder exists on disk after resolve, not just as a path.
        assertTrue(dir.isDirectory());
    }
}
