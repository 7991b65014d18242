/*
 * Opens a web page and sends a bridge call that starts a video transfer session on a free port. It
 * then pushes a zip over a socket, as the vehicle device would. awaitScript steps the main looper
 * one task at a time and parses the JSON argument of the first evaluated script that matches. This
 * lets the test read both the call's answer and the later onFiles event.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brinomex.driver.AsTheUser;
import com.valdevia.jsaction.JavaScriptMethods;
import com.valdevia.webivew.page.WebViewPage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class VehicleHardwareVideoHandlerTest {
    /**
     * Shadow of the page's web view; its last evaluated script is where the bridge's answers and
     * events appear.
     */
    private ShadowWebView webView;
    private JavaScriptMethods bridge;

    @Before
    public void openWebPage() {
        WebViewPage page = AsTheUser.openWebPage("http://localhost/page.html");
        webView = shadowOf(AsTheUser.webViewOf(page));
        bridge = AsTheUser.bridgeOf(page);
    }

    private JSONObject awaitScript(String prefix, String containing) throws Exception {
        // One main-thread task at a time, so that no script is overwritten before it is read.
        for (int i = 0; i < 12000; i++) {
            // Work from the session's threads reaches the main looper later, so an idle looper
            // means wait 5 ms and look again; the 12000 rounds bound the wait.
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(5);
                continue;
            }
            shadowOf(Looper.getMainLooper()).runOneTask();
            String script = webView.getLastEvaluatedJavascript();
            if (script != null && script.startsWith(prefix + "(") && script.contains(containing)) {
                // Strips "prefix(" and the closing ")": for example, onAnswer({"result":true})
                // yields {"result":true}.
                return new JSONObject(script.substring(prefix.length() + 1, script.length() - 1));
            }
        }
        throw new AssertionError("no " + prefix + " with " + containing + ": " + webView.getLastEvaluatedJavascript());
    }

    /**
     * A page starts a transfer session; the zip the vehicle device pushes to the port reaches the
     * page as an "onFiles" event naming each video with its time and lock flag.
     */
    @Test
    public void filesPushedToTheSessionReachThePage() throws Exception {
        int port;
        // Binding port 0 gets a free port from the system; the probe is closed so the handler can
        // listen on that port.
        try (ServerSocket probe = new ServerSocket(0)) {
            port = probe.getLocalPort();
        }
        // actionType 1 with the port starts the session, and its answer goes to the script
        // function onAnswer.
        bridge.send("onVehicleHardwareVideo", "{\"actionType\":1,\"wifi_name\":\"car\",\"port\":" + port + "}", "onAnswer");
        assertTrue(awaitScript("onAnswer", "onVehicleHardwareVideo").getBoolean("result"));

        Socket socket = null;
        // Retries every 20 ms, up to 3000 times, until the handler's server socket accepts; a
        // connection is refused until it listens.
        for (int i = 0; i < 3000 && socket == null; i++) {
            try {
                socket = new Socket("127.0.0.1", port);
            } catch (java.net.ConnectException notYet) {
                Thread.sleep(20);
            }
        }
        // Closing the zip writes its central directory and closes the socket's stream, which ends
        // the push.
        try (OutputStream out = socket.getOutputStream(); ZipOutputStream zip = new ZipOutputStream(out)) {
            // The part of the name before "-" is reported as time, and "lock" sets isLock.
            zip.putNextEntry(new ZipEntry("1700000000-lock.mp4"));
            zip.write(new byte[4096]);
            zip.closeEntry();
        }

        JSONObject result = awaitScript("onVehicleHardwareVideoListener", "onFiles").getJSONObject("result");
        // resultType 2 marks the files event.
        assertEquals(2, result.getInt("resultType"));
        JSONObject file = result.getJSONArray("files").getJSONObject(0);
        assertEquals("1700000000", file.getString("time"));
        assertTrue(file.getBoolean("isLock"));
        assertTrue(new java.io.File(file.getString("filePath")).isFile());
        StorageManager2.getInstance().pauseTransfer();
    }
}
