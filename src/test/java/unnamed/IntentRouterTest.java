package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.autonavi.minimap.common.R;
import com.valdevia.activity.NewMapActivity;
import com.valdevia.activity.SplashActivity;
import com.valdevia.activity.SplashActivityTest;
import com.valdevia.webivew.page.WebViewPage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Links from outside the app, as the manifest lets them in and the main view routes them. */
@RunWith(RobolectricTestRunner.class)
public class IntentRouterTest {

    /** Follows a link as Android would: the splash it resolves to, agreed on, hands it to the main view. */
    private static ActivityController<NewMapActivity> openLink(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        String target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0).activityInfo.name;
        assertEquals(SplashActivity.class.getName(), target);
        SplashActivity splash = SplashActivityTest.agreeOnSplash(view.setClassName(RuntimeEnvironment.getApplication(), target));
        return Robolectric.buildActivity(NewMapActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
    }

    /** A link of the app's scheme reaches the main view, which routes it: a page it doesn't know asks for an update. */
    @Test
    public void linkFromOutsideIsRoutedByTheMainView() {
        NewMapActivity main = openLink("dddyyd://no/such/page?id=7").get();
        assertEquals(Uri.parse("dddyyd://no/such/page?id=7"), main.getIntent().getData());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        Toast hint = ShadowToast.getLatestToast();
        String expected = main.getString(R.string.intent_not_support_and_update).replace("XXXX", ConfigValues.getCurrentConfigValue());
        assertEquals(expected, ((TextView) hint.getView().findViewById(com.valdevia.toast.core.R.id.text_toast)).getText().toString());
    }

    /** A link marked for the pages reaches the open H5 page as a call of "_for_ajx_scheme" with the link as a string. */
    @Test
    public void linkForPagesReachesTheOpenWebPageAsAString() throws Exception {
        ActivityController<NewMapActivity> controller = openLink("brinomexdriver://home");
        ServiceLocator2.getService(PageLauncher.class).openWebView(null, new ConfigItem("http://localhost/page.html"));
        WebView web = ((WebViewPage) PageStack.getTopPage()).getContentView().findViewById(R.id.webView);

        String link = "brinomexdriver://order/detail?id=8&_for_ajx_scheme=1";
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));

        assertEquals("_for_ajx_scheme(" + JSONObject.quote(link) + ")", shadowOf(web).getLastEvaluatedJavascript());
    }
}
