/*
 * Drives the app's start through the splash agreement, records one key and value through the
 * LogService that ServiceLocator2 returns, then reads every file ending in .log under the app's
 * external files folder and checks that both strings are in it. SecurityManagerTest also uses
 * collectedLog to read what other managers wrote.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import com.brinomex.driver.AsTheUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

/** The log service as the app's start registers it. */
@RunWith(RobolectricTestRunner.class)
public class LogServiceTest {

    /** All that the app's log files (under its external files folder) hold. */
    public static String collectedLog() throws IOException {
        StringBuilder all = new StringBuilder();
        // Files.walk goes into subfolders too, and try-with-resources closes the stream so the
        // directory handles it opens are released.
        try (Stream<Path> files = Files.walk(RuntimeEnvironment.getApplication().getExternalFilesDir(null).toPath())) {
            // Casting the stream's iterator to Iterable lets a plain for loop run over it, so the
            // checked IOException from readAllBytes can leave the method, which a lambda passed to
            // forEach could not throw.
            for (Path f : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".log"))::iterator) {
                all.append(new String(Files.readAllBytes(f), "UTF-8"));
            }
        }
        return all.toString();
    }

    /** After the user agrees to the privacy terms on the splash the collector runs, and a recorded value lands in its files. */
    @Test
    public void recordedValueIsCollectedAfterAgreement() throws Exception {
        AsTheUser.agreeOnSplash(AsTheUser.launcherIntent());

        ServiceLocator2.getService(LogService.class).recordKeyValue("h4key", "h4value");

        String all = collectedLog();
        // Passing the whole log as the message shows what was collected when the check fails.
        assertTrue(all, all.contains("h4key") && all.contains("h4value"));
    }
}
