package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The log service as the app's start registers it. */
@RunWith(RobolectricTestRunner.class)
public class LogServiceTest {

    /** After the privacy agreement the collector runs, and a recorded value lands in its files. */
    @Test
    public void recordedValueIsCollectedAfterAgreement() throws Exception {
        ServiceLocator2.getService(ActivityHooks.class).onAgreePrivacy();

        ServiceLocator2.getService(LogService.class).recordKeyValue("h4key", "h4value");

        StringBuilder all = new StringBuilder();
        for (File f : logFiles(ComponentManager.getInstance().getContext().getExternalFilesDir(null))) {
            all.append(new String(Files.readAllBytes(f.toPath()), "UTF-8"));
        }
        assertTrue(all.toString(), all.toString().contains("h4key") && all.toString().contains("h4value"));
    }

    private static List<File> logFiles(File dir) {
        List<File> found = new ArrayList<>();
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    found.addAll(logFiles(f));
                } else if (f.getName().endsWith(".log")) {
                    found.add(f);
                }
            }
        }
        return found;
    }
}
