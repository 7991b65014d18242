/*
 * Checks three paths through the AJX layer after a normal start. First, a module call made by name
 * reaches ModuleCro and the managers it writes to. Second, a loading view holds its attributes
 * until its model is set. Third, the home page's AJX context follows its page from start to
 * finish. The managers and the root-page service are process-wide singletons that the assertions
 * read directly.
 */
package com.valdevia.ajx3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.brinomex.driver.AsTheUser;
import com.valdevia.activity.NewMapActivity;
import com.valdevia.ajx3.views.Ajx3LoadingView;
import com.valdevia.business.cro.ModuleCro;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AjxConstants;
import unnamed.AjxRootService;
import unnamed.CcrcManager;
import unnamed.OrderIdManager;
import unnamed.PageStack;
import unnamed.SecurityManager;
import unnamed.ServiceLocator2;

@RunWith(RobolectricTestRunner.class)
public class AjxTest {

    /** A call as JavaScript makes it (module name, method, arguments) reaches the module the start
     * registered, and through it the CCRC and trip-security managers the start registered. */
    @Test
    public void moduleCallByNameReachesTheRegisteredModule() {
        // The registration is checked first, so a failure here points at the start's module
        // registration rather than at the call.
        assertSame(ModuleCro.class, Ajx.getInstance().getModuleClass(ModuleCro.MODULE_NAME));
        IAjxContext page = AsTheUser.openHomePage();

        String info = "{\"orderId\":\"o-17\",\"source\":\"app\",\"segment\":2}";
        // The JSON is passed as JavaScript would pass it. source ends up in the CCRC config,
        // orderId in both the order-id manager and the audio record sequence, and segment 2 in
        // that sequence.
        Ajx.getInstance().invokeModuleMethod(page, "ajx.croSequence", "onAudioRecordSequenceInfo", info);

        assertEquals("app", CcrcManager.getInstance().getCroConfig().source);
        assertEquals("o-17", OrderIdManager.getInstance().getOrderId());
        assertEquals("o-17", SecurityManager.getInstance().getAudioRecordSequence().orderId);
        assertEquals(2, SecurityManager.getInstance().getAudioRecordSequence().segment);
    }

    /** A loading view's status waits for its model; then it steps up to the status the page set. */
    @Test
    public void loadingViewStatusWaitsForTheModel() {
        IAjxContext context = AsTheUser.openHomePage();
        Ajx3LoadingView view = (Ajx3LoadingView) Ajx.getInstance().createView(context, "Ajx3LoadingView");

        Ajx.getInstance().updateAttribute(context, view, "status", "3");
        Ajx.getInstance().updateAttribute(context, view, "loadingText", "loading");
        // Before a model is set, status reads -1 and the text is empty even though both were set.
        assertEquals(-1, view.getLoadingStatus());
        assertEquals("", view.getLoadingText().toString());

        Ajx.getInstance().updateAttribute(context, view, "model", "car");
        // Once the model is set, status reads 2, not the 3 the page asked for, and the held text
        // appears.
        assertEquals(2, view.getLoadingStatus());
        assertEquals("loading", view.getLoadingText().toString());
    }

    /** The home page gets a live AJX context, is the root page, and on its end its context ends. */
    @Test
    public void homePageContextFollowsThePageLifecycle() {
        ActivityController<NewMapActivity> controller = AsTheUser.startMainView();
        Ajx3Page page = (Ajx3Page) PageStack.getTopPage();
        IAjxContext context = page.getAjxView().getAjxContext();
        assertEquals(AjxConstants.HOME_PAGE_URL, context.getJsPath());
        assertSame(page, context.getJsPage());
        assertEquals(AjxConstants.HOME_PAGE_URL, page.getPageTag());
        assertSame(page, ServiceLocator2.getService(AjxRootService.class).getRootPage());

        List<String> events = new ArrayList<>();
        // The observer is added after the page started, so only events from here on are recorded.
        page.getLifecycleRegistry().addObserver((owner, event) -> events.add(event.toString()));
        controller.pause().resume();
        page.finish();

        // The pause and resume cycle records only Resume; finishing the page records Release, then
        // Destroy.
        assertEquals(Arrays.asList("Resume", "Release", "Destroy"), events);
        assertTrue(context.hasDestroy());
        // Finishing the root page clears the root-page service.
        assertNull(ServiceLocator2.getService(AjxRootService.class).getRootPage());
    }
}
