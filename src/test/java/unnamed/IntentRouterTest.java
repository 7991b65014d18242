/*
 * Tests how incoming VIEW links are routed. AsTheUser.openLink delivers a link intent to a new
 * main view or to the one already running. The tests then inspect the page stack, the latest
 * toast, an update AlertView found by walking the view tree, or JavaScript evaluated in the web
 * page. Links of the app's scheme open their page. An unknown link produces a toast, or an update
 * alert when stored update data names a newer version.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.autonavi.minimap.common.R;
import com.brinomex.driver.AsTheUser;
import com.valdevia.activity.NewMapActivity;
import com.valdevia.webivew.page.WebViewPage;
import com.valdevia.widget.ui.AlertView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Links from outside the app, as the manifest lets them in and the main view routes them. */
@RunWith(RobolectricTestRunner.class)
public class IntentRouterTest {

    /** A link of the app's scheme opens the page its host and path name, with its query as the page's arguments, once. */
    @Test
    public void linkOpensItsPage() {
        // Host "web" with path "page" opens a WebViewPage, and its url query parameter becomes the
        // page's URL.
        AsTheUser.openLink("brinomexdriver://web/page?url=about:blank");

        IPage top = PageStack.getTopPage();
        assertTrue(top instanceof WebViewPage);
        assertEquals("about:blank", ((WebViewPage) top).getUrl());
        // The page below the top is not a WebViewPage, so the link opened exactly one page.
        assertFalse(PageStack.getPage(PageStack.getPageHolders().size() - 2) instanceof WebViewPage);
    }

    /** A link (or a push tap, the same intent) that comes while the main view runs reaches that main view, which opens its page. */
    @Test
    public void linkWhileTheMainViewRunsOpensItsPage() {
        NewMapActivity main = AsTheUser.openMainView();
        // openLink hands back the controller of the activity already running, not a new one.
        assertSame(main, AsTheUser.openLink("brinomexdriver://web/page?url=about:blank").get());

        assertEquals("about:blank", ((WebViewPage) PageStack.getTopPage()).getUrl());
    }

    /** A link to a page the main view doesn't know asks for an update. */
    @Test
    public void linkToAnUnknownPageAsksForAnUpdate() {
        NewMapActivity main = AsTheUser.openLink("dddyyd://no/such/page?id=7").get();
        // The unknown link stays as the main view's intent data.
        assertEquals(Uri.parse("dddyyd://no/such/page?id=7"), main.getIntent().getData());

        Toast hint = ShadowToast.getLatestToast();
        // The expected text is the string resource with XXXX replaced by the current config value.
        String expected = main.getString(R.string.intent_not_support_and_update).replace("XXXX", ConfigValues.getCurrentConfigValue());
        assertEquals(expected, ((TextView) hint.getView().findViewById(com.valdevia.toast.core.R.id.text_toast)).getText().toString());
    }

    /**
     * A link to a page the main view doesn't know, with a newer version known, offers the update
     * in an alert that back leaves open; its update button opens the version's page and closes it.
     */
    @Test
    public void linkToAnUnknownPageOffersAKnownUpdate() {
        // A stored update url and version make the unknown link offer an update instead of only
        // the toast.
        PreferenceStore2 stored = ServiceLocator2.getService(PreferenceProvider.class).get("SharedPreferences");
        stored.putString("updateUrl", "https://localhost/driver.apk");
        stored.putString("updateAmapAppVersion", "ANDH9.0.0");
        NewMapActivity main = AsTheUser.openLink("dddyyd://no/such/page").get();
        AlertView alert = find(AlertView.class, main.getWindow().getDecorView());
        assertEquals(main.getString(R.string.update_remind), ((TextView) alert.findViewById(R.id.alertTitle)).getText().toString());

        // Back on the alert leaves it attached to the window.
        alert.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertNotNull(alert.getParent());
        alert.getButton(AlertView.BUTTON_POSITIVE).performClick();
        // Idles so the dismissal posted by the button click runs.
        ShadowLooper.idleMainLooper();

        assertNull(alert.getParent());
        Intent update = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, update.getAction());
        // The update opens the stored url with ACTION_VIEW.
        assertEquals("https://localhost/driver.apk", update.getDataString());
    }

    /** A known update of a two-digit major version ("ANDH10.0.0", newer than the installed 8.1.0) is offered in the update alert. */
    @Test
    public void linkToAnUnknownPageOffersATwoDigitMajorUpdate() {
        PreferenceStore2 stored = ServiceLocator2.getService(PreferenceProvider.class).get("SharedPreferences");
        stored.putString("updateUrl", "https://localhost/driver.apk");
        stored.putString("updateAmapAppVersion", "ANDH10.0.0");
        NewMapActivity main = AsTheUser.openLink("dddyyd://no/such/page").get();

        AlertView alert = find(AlertView.class, main.getWindow().getDecorView());
        assertNotNull("no update alert shown", alert);
        assertEquals(main.getString(R.string.update_remind), ((TextView) alert.findViewById(R.id.alertTitle)).getText().toString());
    }

    /**
     * Depth-first search that checks the view itself first and returns the first match of the
     * type, or null if none is found. A view that is not a ViewGroup ends the loop before any
     * cast.
     */
    private static <T extends View> T find(Class<T> type, View view) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(type, ((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A link marked for the pages reaches the open H5 page as a call of "_for_ajx_scheme" with the link as a string. */
    @Test
    public void linkForPagesReachesTheOpenWebPageAsAString() throws Exception {
        ActivityController<NewMapActivity> controller = AsTheUser.openLink("brinomexdriver://web/page?url=http://localhost/page.html");
        WebViewPage page = (WebViewPage) PageStack.getTopPage();

        // The link's _for_ajx_scheme=1 marks it for the open page rather than for routing.
        String link = "brinomexdriver://order/detail?id=8&_for_ajx_scheme=1";
        // newIntent delivers the link to the running main view.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));

        // JSONObject.quote renders the link as a JSON string literal, so the page's function
        // receives a string argument.
        assertEquals("_for_ajx_scheme(" + JSONObject.quote(link) + ")",
                shadowOf(AsTheUser.webViewOf(page)).getLastEvaluatedJavascript());
    }
}
