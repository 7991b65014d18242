package unnamed;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.valdevia.activity.SplashActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The log service as the app's start registers it. */
@RunWith(RobolectricTestRunner.class)
public class LogServiceTest {

    /** The user agrees to the privacy terms on the splash, after which the log collector keeps records in its files. */
    static void agreeToTerms() {
        Application app = RuntimeEnvironment.getApplication();
        SplashActivityTest.agreeOnSplash(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** All that the log collector's files hold. */
    static String collectedLog() throws IOException {
        StringBuilder all = new StringBuilder();
        for (File f : logFiles(ComponentManager.getInstance().getContext().getExternalFilesDir(null))) {
            all.append(new String(Files.readAllBytes(f.toPath()), "UTF-8"));
        }
        return all.toString();
    }

    /** After the privacy agreement the collector runs, and a recorded value lands in its files. */
    @Test
    public void recordedValueIsCollectedAfterAgreement() throws Exception {
        agreeToTerms();

        ServiceLocator2.getService(LogService.class).recordKeyValue("h4key", "h4value");

        String all = collectedLog();
        assertTrue(all, all.contains("h4key") && all.contains("h4value"));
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
