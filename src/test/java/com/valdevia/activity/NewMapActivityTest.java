/*
 * Exercises the main view: its start with and without the stored agreement, back navigation over
 * the page stack, and back on the home page, which ends the process. exitStatusOf and
 * ExitRequested turn System.exit into a returned status by installing a SecurityManager for one
 * step; SplashActivityTest uses them too. PageStack is static state, read alongside the activity's
 * own page router.
 */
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

import com.autonavi.minimap.common.R;
import com.brinomex.driver.AsTheUser;
import com.valdevia.ajx3.Ajx3Page;
import com.valdevia.webivew.page.WebViewPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.security.Permission;

import unnamed.AjxConstants;
import unnamed.IPage;
import unnamed.PageStack;

@RunWith(RobolectricTestRunner.class)
public class NewMapActivityTest {

    /** With the agreement accepted the main view lays out its layers and opens the AJX home page. */
    @Test
    public void opensHomePageOnItsPageStack() {
        NewMapActivity activity = AsTheUser.openMainView();

        assertFalse(activity.isFinishing());
        assertTrue(activity.hasInitialized);
        assertNotNull(activity.findViewById(R.id.fragment_container));
        assertNotNull(activity.splashLayout);
        IPage top = PageStack.getTopPage();
        assertTrue(top instanceof Ajx3Page);
        assertEquals(AjxConstants.HOME_PAGE_URL, ((Ajx3Page) top).getUrl());
        // The static PageStack and the activity's router hold the same page object on top, so both
        // views of the stack agree.
        assertSame(top, activity.pageRouter.getPageStack().getTopPage().getPage());
        assertTrue(activity.fragmentContainer.getChildCount() > 0);
    }

    /** Without the agreement the main view sends the user back to the splash and closes. */
    @Test
    public void withoutAgreementGoesBackToSplash() {
        // Built directly and only created, with no agreement stored first, so the start takes the
        // no-agreement branch.
        NewMapActivity activity = Robolectric.buildActivity(NewMapActivity.class).create().get();

        assertTrue(activity.isFinishing());
        assertFalse(activity.hasInitialized);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Back goes to the top page: a page opened over the home page closes, the home page returns. */
    @Test
    public void backClosesTopPageAndHomeReturns() {
        WebViewPage page = AsTheUser.openWebPage("about:blank");
        // Index 0 is the bottom of the stack, the page the main view opened first.
        IPage home = PageStack.getPage(0);
        assertTrue(home instanceof Ajx3Page);

        page.getActivity().onBackPressed();

        assertSame(home, PageStack.getTopPage());
        // No second page remains, so the stack holds only the home page.
        assertNull(PageStack.getPage(1));
    }

    /** System.exit, stopped before it ends the test's process. */
    static final class ExitRequested extends SecurityException {
        final int status;

        ExitRequested(int status) {
            this.status = status;
        }
    }

    /** The status the step ends the app's process with (System.exit is stopped); fails if it doesn't. */
    static int exitStatusOf(Runnable step) {
        // The previous manager is put back in finally, so later tests run without the exit trap.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Allowing every permission keeps the installed manager from refusing anything the app
            // does; only exit is intercepted.
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new ExitRequested(status);
            }
        });
        try {
            step.run();
        } catch (RuntimeException e) {
            // The app or framework may catch and wrap the exit exception, so the whole cause chain
            // is searched; the first ExitRequested found gives the status.
            for (Throwable cause = e; cause != null; cause = cause.getCause()) {
                if (cause instanceof ExitRequested) {
                    return ((ExitRequested) cause).status;
                }
            }
            // Any other failure of the step is rethrown unchanged.
            throw e;
        } finally {
            System.setSecurityManager(previous);
        }
        // Reached only when the step returned without calling System.exit.
        fail("the app did not exit");
        // Never reached after fail; it is there only because the method must return a value.
        return -1;
    }

    /** Back on the home page, which the AJX page doesn't take, leaves the app: the main view closes and the process ends. */
    @Test
    public void backOnHomePageLeavesTheApp() {
        NewMapActivity activity = AsTheUser.openMainView();

        // Status 0 is the value the app passes to System.exit when back leaves it.
        assertEquals(0, exitStatusOf(activity::onBackPressed));
        assertTrue(activity.isFinishing());
    }
}
