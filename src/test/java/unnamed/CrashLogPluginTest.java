/*
 * Exercises the crash component that the start registers with the crash tool. One test feeds
 * native dump text straight to the controller's provider and reads the parsed fields from the
 * crash prefs. The other opens a web page and checks the page trail kept by the recorder.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.autonavi.common.tool.CrashLogRecorder;
import com.autonavi.common.tool.CrashLogUtil;
import com.brinomex.driver.AsTheUser;
import com.valdevia.ajx3.Ajx3Page;
import com.valdevia.webivew.page.WebViewPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The crash component as the app's start registers it and hands it to the crash tool. */
@RunWith(RobolectricTestRunner.class)
public class CrashLogPluginTest {

    /** A native dump's signal and thread lines are read into the crash prefs. */
    @Test
    public void nativeDumpIsParsedIntoCrashPrefs() {
        // The crash tool's controller is cast to CrashController to reach its provider.
        CrashInfoProvider provider = ((CrashController) CrashLogUtil.getControler()).provider;

        // The first line's parentheses hold the signal name, SIGSEGV, and its code, SEGV_MAPERR.
        // The second line holds the pid, tid and thread name.
        provider.onDumpStartEx(null, null,
                "signal 11 (SIGSEGV), code 1 (SEGV_MAPERR), fault addr 0x0\n"
                        + "pid: 4321, tid: 4325, name: worker  >>> app <<<\n");

        PreferenceStore2 prefs = CrashLogPlugin.getCrashPrefs();
        assertEquals("SIGSEGV", prefs.getString("dumpcrash_etype", ""));
        assertEquals("SEGV_MAPERR", prefs.getString("dumpcrash_emsg", ""));
        assertEquals("2", prefs.getString("dumpcrash_ismtid", ""));
    }

    /** Each page the user opens on the main screen joins the crash log's page trail. */
    @Test
    public void openedPagesJoinTheCrashTrail() {
        AsTheUser.openWebPage("http://localhost/page.html");

        // A page is named as its simple class name, '@', and the hash code of its Class object,
        // not of the instance.
        String home = Ajx3Page.class.getSimpleName() + "@" + Ajx3Page.class.hashCode();
        // Opening the web page stops the home page, and that stop is logged in the trail.
        assertTrue(CrashLogRecorder.logs.contains("P-onStop: " + home));
        // The LastPage key ends up holding the page that was just opened.
        assertEquals(WebViewPage.class.getSimpleName() + "@" + WebViewPage.class.hashCode(),
                CrashLogRecorder.keyValues.get("LastPage"));
    }
}
