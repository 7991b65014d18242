package com.brinomex.driver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.valdevia.activity.NewMapActivity;
import com.valdevia.activity.SplashActivity;
import com.valdevia.ajx3.Ajx3Page;
import com.valdevia.jsaction.JavaScriptMethods;
import com.valdevia.webivew.page.WebViewPage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import unnamed.AjxRootService;
import unnamed.PageStack;
import unnamed.ServiceLocator2;

/** What the user does, as Android hands it to the app: the tests' one way to agree and to open the app's screens. */
public final class AsTheUser {
    private AsTheUser() {
    }

    /** The intent the launcher starts the app with. */
    public static Intent launcherIntent() {
        Application app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /**
     * Opens the splash as Android would and, on its privacy terms (until agreed once), presses
     * agree; Android then closes the splash.
     */
    public static SplashActivity agreeOnSplash(Intent intent) {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, intent).setup();
        View agree = controller.get().findViewById(R.id.privacy_agree);
        if (agree != null) {
            agree.performClick();
        }
        if (controller.get().isFinishing()) {
            controller.pause().stop().destroy();
        }
        return controller.get();
    }

    /** Starts the app from the launcher, agrees on the splash and opens the main view it hands over to. */
    public static ActivityController<NewMapActivity> startMainView() {
        return mainViewAfter(agreeOnSplash(launcherIntent()));
    }

    /** The main view, started from the intent the splash handed over with. */
    private static ActivityController<NewMapActivity> mainViewAfter(SplashActivity splash) {
        return Robolectric.buildActivity(NewMapActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
    }

    public static NewMapActivity openMainView() {
        return startMainView().get();
    }

    /** Opens the main view as above; answers the AJX context of the home page it opens. */
    public static IAjxContext openHomePage() {
        openMainView();
        return homePage();
    }

    /** The AJX context of the home page the main view opened. */
    public static IAjxContext homePage() {
        return ((Ajx3Page) ServiceLocator2.getService(AjxRootService.class).getRootPage()).getAjxView().getAjxContext();
    }

    /**
     * Follows a link as Android would: the splash it resolves to, agreed on, hands it to the main
     * view, which routes it.
     */
    public static ActivityController<NewMapActivity> openLink(String link) {
        Application app = RuntimeEnvironment.getApplication();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        String target = app.getPackageManager().resolveActivity(view, 0).activityInfo.name;
        assertEquals(SplashActivity.class.getName(), target);
        ActivityController<NewMapActivity> main = mainViewAfter(agreeOnSplash(view.setClassName(app, target)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return main;
    }

    /** An H5 page opened by a link of the app's scheme: the main view opens it over the home page. */
    public static WebViewPage openWebPage(String url) {
        openLink("brinomexdriver://web/page?url=" + url);
        return (WebViewPage) PageStack.getTopPage();
    }

    /** The JS bridge of an H5 page's web view, as the page's scripts call it. */
    public static JavaScriptMethods bridgeOf(WebViewPage page) {
        return (JavaScriptMethods) shadowOf(webViewOf(page)).getJavascriptInterface(JavaScriptMethods.INTERFACE_NAME);
    }

    public static WebView webViewOf(WebViewPage page) {
        return page.getContentView().findViewById(com.autonavi.minimap.common.R.id.webView);
    }
}
