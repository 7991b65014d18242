/*
 * Calls the floatingwindow AJX module from the home page's context: show with a window config,
 * open with a url, and close after each test. The overlay permission, set through ShadowSettings,
 * decides whether show displays the window or first sends the user to the system setting. open
 * pushes a web page only once the window shows.
 */
package floatingwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.provider.Settings;

import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.brinomex.driver.AsTheUser;
import com.valdevia.activity.NewMapActivity;
import com.valdevia.ajx3.Ajx3Page;
import com.valdevia.webivew.page.WebViewPage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

import unnamed.IPage;
import unnamed.PageStack;

/** The floating window, called by the AJX module "floatingwindow" from the app's home page. */
@RunWith(RobolectricTestRunner.class)
public class ModuleFloatingWindowTest {
    /**
     * The window's page path, its data as a JSON string, an 80 by 80 size and its position at x 0,
     * y 200.
     */
    private static final String CONFIG = "{\"path\":\"path://floating/page.js\",\"data\":\"{}\",\"width\":80,"
            + "\"height\":80,\"positionX\":0,\"positionY\":200}";
    private static final String TRIP_URL = "http://localhost/trip.html";
    private NewMapActivity activity;
    private IPage home;
    private IAjxContext homeContext;

    @Before
    public void openMainScreen() {
        activity = AsTheUser.openMainView();
        // The home page is on top right after opening; the second test compares against it to show
        // nothing was pushed.
        home = PageStack.getTopPage();
        homeContext = ((Ajx3Page) home).getAjxView().getAjxContext();
    }

    @After
    public void closeWindow() {
        // Closing after each test keeps a shown window from outliving it.
        Ajx.getInstance().invokeModuleMethod(homeContext, "floatingwindow", "close");
    }

    /** The window's page opens an H5 url in the app: a web page on the main screen's page stack. */
    @Test
    public void windowOpensAnH5PageInTheApp() {
        // With overlays allowed, show displays the window at once.
        ShadowSettings.setCanDrawOverlays(true);
        Ajx.getInstance().invokeModuleMethod(homeContext, "floatingwindow", "show", CONFIG);

        Ajx.getInstance().invokeModuleMethod(homeContext, "floatingwindow", "open", TRIP_URL);

        IPage top = PageStack.getTopPage();
        assertTrue(top instanceof WebViewPage);
        assertEquals(TRIP_URL, ((WebViewPage) top).getUrl());
    }

    /** Without the overlay permission the user is sent to grant it; once granted, the window shows. */
    @Test
    public void withoutOverlayPermissionTheUserIsAskedFirst() {
        ShadowSettings.setCanDrawOverlays(false);
        Ajx.getInstance().invokeModuleMethod(homeContext, "floatingwindow", "show", CONFIG);

        // Without the permission, show starts the overlay permission screen for a result instead
        // of showing.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.intent.getAction());
        Ajx.getInstance().invokeModuleMethod(homeContext, "floatingwindow", "open", TRIP_URL);
        // With no window shown, open leaves the home page on top.
        assertSame(home, PageStack.getTopPage());

        ShadowSettings.setCanDrawOverlays(true);
        // The returned result, with drawing now allowed, lets the window show; the next open then
        // pushes the web page.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, null);
        Ajx.getInstance().invokeModuleMethod(homeContext, "floatingwindow", "open", TRIP_URL);

        assertTrue(PageStack.getTopPage() instanceof WebViewPage);
    }
}
