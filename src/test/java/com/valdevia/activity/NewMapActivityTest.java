package com.valdevia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.autonavi.minimap.common.R;
import com.valdevia.ajx3.Ajx3Page;
import com.valdevia.webivew.page.WebViewPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.security.Permission;

import unnamed.AjxConstants;
import unnamed.IPage;
import unnamed.ModuleProvider;
import unnamed.PageBundle;
import unnamed.PageLauncher;
import unnamed.PageStack;
import unnamed.ServiceLocator2;

@RunWith(RobolectricTestRunner.class)
public class NewMapActivityTest {

    private static void setPrivacyAgreed(boolean agreed) {
        ServiceLocator2.getService(ModuleProvider.class).getMapStateProvider().getConfig()
                .putValue("isAgreePrivacy", agreed);
    }

    private static NewMapActivity openAgreed() {
        setPrivacyAgreed(true);
        return Robolectric.buildActivity(NewMapActivity.class).setup().get();
    }

    /** With the agreement accepted the main view lays out its layers and opens the AJX home page. */
    @Test
    public void opensHomePageOnItsPageStack() {
        NewMapActivity activity = openAgreed();

        assertFalse(activity.isFinishing());
        assertTrue(activity.hasInitialized);
        assertNotNull(activity.findViewById(R.id.fragment_container));
        assertNotNull(activity.splashLayout);
        IPage top = PageStack.getTopPage();
        assertTrue(top instanceof Ajx3Page);
        assertEquals(AjxConstants.HOME_PAGE_URL, ((Ajx3Page) top).getUrl());
        assertSame(top, activity.pageRouter.getPageStack().getTopPage().getPage());
        assertTrue(activity.fragmentContainer.getChildCount() > 0);
    }

    /** Without the agreement the main view sends the user back to the splash and closes. */
    @Test
    public void withoutAgreementGoesBackToSplash() {
        setPrivacyAgreed(false);
        NewMapActivity activity = Robolectric.buildActivity(NewMapActivity.class).create().get();

        assertTrue(activity.isFinishing());
        assertFalse(activity.hasInitialized);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Back goes to the top page: a page opened over the home page closes, the home page returns. */
    @Test
    public void backClosesTopPageAndHomeReturns() {
        NewMapActivity activity = openAgreed();
        IPage home = PageStack.getTopPage();
        PageBundle args = new PageBundle();
        args.putString("url", "about:blank");
        PageLauncher.startPage(home, WebViewPage.class, args);
        assertTrue(PageStack.getTopPage() instanceof WebViewPage);

        activity.onBackPressed();

        assertSame(home, PageStack.getTopPage());
        assertNull(PageStack.getPage(1));
    }

    /** System.exit, stopped before it ends the test's process. */
    static final class ExitRequested extends SecurityException {
        final int status;

        ExitRequested(int status) {
            this.status = status;
        }
    }

    /** Back on the home page, which the AJX page doesn't take, leaves the app: the main view closes and the process ends. */
    @Test
    public void backOnHomePageLeavesTheApp() {
        NewMapActivity activity = openAgreed();
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new ExitRequested(status);
            }
        });
        try {
            activity.onBackPressed();
            fail("the app did not exit");
        } catch (ExitRequested exit) {
            assertEquals(0, exit.status);
        } finally {
            System.setSecurityManager(previous);
        }
        assertTrue(activity.isFinishing());
    }

    /** An app link opens the page its host and path name, with its query as the page's arguments. */
    @Test
    public void appLinkOpensItsPage() {
        NewMapActivity activity = openAgreed();

        activity.openSchemeIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("brinomexdriver://web/page?url=about:blank")));

        IPage top = PageStack.getTopPage();
        assertTrue(top instanceof WebViewPage);
        assertEquals("about:blank", ((WebViewPage) top).getUrl());
    }
}
