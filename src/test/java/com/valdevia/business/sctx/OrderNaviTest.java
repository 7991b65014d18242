/*
 * Exercises an order's navigation on the main view. Before each test, an order is inited through
 * "sctx" with a common listener that records every navigation event as text, and after each test
 * the order is recycled. Tests call module methods by name through call, idle the main looper so
 * posted work runs, and then check the page stack, the map, the navigation service's path and the
 * settings panel. startNavi first shows a NaviDeclarePage, so tests that need navigation to run
 * agree through its confirm button first.
 */
package com.valdevia.business.sctx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.sctx.SCTXNaviViewOptions;
import com.amap.sctx.service.SCTXServiceManager;
import com.amap.sctx.service.interfaces.IAMapNaviService;
import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.common.R;
import com.brinomex.driver.AsTheUser;
import com.valdevia.activity.NewMapActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import unnamed.JsBridge;
import unnamed.MapEngineManager;
import unnamed.PageStack;

/** An order's navigation as the order page's script drives it through "sctx", "diynavi" and "diynavisetting". */
@RunWith(RobolectricTestRunner.class)
public class OrderNaviTest {
    /**
     * The order has a pick-up, one normal way point and an end. The route test expects the path
     * through exactly these three points, and the bad way point test swaps out 30.55, which
     * appears only in the way point.
     */
    private static final String ORDER = "{\"orderId\":\"o1\",\"orderState\":30000,"
            + "\"pickUpPos\":{\"lat\":30.50,\"lon\":114.30},\"normalWayPoint\":[{\"lat\":30.55,\"lon\":114.35}],\"endPos\":{\"lat\":30.60,\"lon\":114.40}}";

    private NewMapActivity activity;
    private IAjxContext page;
    /**
     * Every common-listener event in string form; heard searches these for a quoted callback type.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Invokes a module method by name on the home page and returns its direct return value;
     * answers given through callbacks arrive in their lambdas instead.
     */
    private Object call(String module, String method, Object... args) {
        return Ajx.getInstance().invokeModuleMethod(page, module, method, args);
    }

    /** The main view is up and its order page has inited its order, listening to navigation events. */
    @Before
    public void initOrder() {
        activity = AsTheUser.openMainView();
        page = AsTheUser.homePage();
        // The listener is set before initOrder, so events from the order's start onward are
        // recorded.
        call("sctx", "setCommonListener", (JsFunctionCallback) args -> events.add(String.valueOf(args[0])));
        call("sctx", "initOrder", ORDER);
    }

    /** The order ends as the script ends it. */
    @After
    public void recycleOrder() {
        // Also called directly by badWayPointFailsTheOrderRoute before it inits its second order.
        call("sctx", "recycleDriverRoute");
    }

    /**
     * Expects the declaration to be the top page. Clicking confirm and then idling runs the posted
     * work that closes the declaration and starts navigation.
     */
    private void agreeDeclaration() {
        ((NaviDeclarePage) PageStack.getTopPage()).getContentView().findViewById(R.id.confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Quoting the type means "onStartNavi" does not match a longer name such as "onStartNaviX".
     */
    private boolean heard(String callbackType) {
        return events.stream().anyMatch(e -> e.contains("\"" + callbackType + "\""));
    }

    /**
     * The order's startNavi first shows the navigation declaration; agreeing closes it and starts
     * navigation on the main map's navigation view, which the page's listener hears; the script's
     * callback gets its answer.
     */
    @Test
    public void startNaviAfterTheDeclarationReachesTheNavigationListener() {
        List<Object> answers = new ArrayList<>();
        // The last argument is the order id from ORDER; until the declaration is agreed, no
        // onStartNavi event is recorded.
        call("sctx", "startNavi", "{}", (JsFunctionCallback) args -> answers.add(args[0]), "o1");
        assertTrue(PageStack.getTopPage() instanceof NaviDeclarePage);
        assertFalse(heard("onStartNavi"));

        agreeDeclaration();

        assertFalse(PageStack.getTopPage() instanceof NaviDeclarePage);
        assertTrue(heard("onStartNavi"));
        assertEquals(Boolean.TRUE, answers.get(0));
    }

    /** Back on the declaration is cancel: navigation does not start and the next startNavi asks again. */
    @Test
    public void backOnTheDeclarationCancels() {
        call("sctx", "startNavi", "{}", null, "o1");
        // Back goes to the activity and is then idled, as a user's back press would be, to close
        // the declaration.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(PageStack.getTopPage() instanceof NaviDeclarePage);
        assertFalse(heard("onStartNavi"));
        // The declaration shows again, so cancelling was not taken as agreement.
        call("sctx", "startNavi", "{}", null, "o1");
        assertTrue(PageStack.getTopPage() instanceof NaviDeclarePage);
    }

    /**
     * During navigation a night map chosen in the settings is applied to the navigation view at
     * once and kept for the next navigation; the page's map-type listener hears the night map.
     */
    @Test
    public void nightMapDuringNavigationIsAppliedStoredAndHeard() throws Exception {
        call("sctx", "startNavi", "{}", null, "o1");
        agreeDeclaration();
        List<Object> mapTypes = new ArrayList<>();
        call("diynavisetting", "setNaviMapTypeListener", (JsFunctionCallback) args -> mapTypes.add(args[0]));

        // The mode set here reads back as "3" under setting key 3, while the listener reports
        // naviMapMode as "1" for the same night map.
        call("diynavisetting", "setNaviViewMapMode", 3, 2);

        assertEquals(AMap.MAP_TYPE_NIGHT, MapEngineManager.getInstance().getAMap().getMapType());
        assertEquals("3", call("diynavisetting", "getNaviSettingData", 3));
        assertEquals("1", new JSONObject((String) mapTypes.get(0)).getString("naviMapMode"));
    }

    /**
     * Shared by the route tests; JUnit makes a new instance for each test, so both lists start
     * empty every time.
     */
    private List<Object> routes = new ArrayList<>(), statuses = new ArrayList<>();

    /** The page listens to its order's route and status, then its route is calculated. */
    private void listenToTheRoute() {
        call("sctx", "addCalculateNaviRouteListener", (JsFunctionCallback) args -> routes.add(args[0]));
        call("sctx", "setOrderStatusCallback", (JsFunctionCallback) args -> statuses.add(args[0]));
        // The route is calculated by posted work, so the listeners hear it only after this idle.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The order's route runs from the pick-up through the way point to the end; the page's route
     * listener hears it and its status callback TRUE.
     */
    @Test
    public void orderRouteAnswersThePage() throws Exception {
        listenToTheRoute();

        // Read from the SCTX navigation service itself, not from what the page was told.
        List<NaviLatLng> path = SCTXServiceManager.getService(IAMapNaviService.class).getNaviPath().getCoordList();
        // Doubles print in their shortest form, so 30.50 shows as 30.5 in the expected string.
        assertEquals("30.5,114.3 30.55,114.35 30.6,114.4", path.stream()
                .map(p -> p.getLatitude() + "," + p.getLongitude()).collect(Collectors.joining(" ")));
        assertEquals("1", new JSONObject((String) routes.get(0)).getString("callbackType"));
        assertEquals(List.of(Boolean.TRUE), statuses);
    }

    /** An order whose way point is not a coordinate gets no route: the status callback hears FALSE. */
    @Test
    public void badWayPointFailsTheOrderRoute() {
        // Idling first lets the work posted by the order from initOrder finish before that order
        // is recycled.
        shadowOf(Looper.getMainLooper()).idle();
        recycleOrder();
        // Puts the JSON string "x" where the way point's latitude 30.55 was; the pick-up and end
        // stay valid.
        call("sctx", "initOrder", ORDER.replace("30.55", "\"x\""));
        listenToTheRoute();

        // A failed route reaches only the status callback, never the route listener.
        assertTrue(routes.isEmpty());
        assertEquals(List.of(Boolean.FALSE), statuses);
    }

    /** During navigation the navigation menu opens the settings panel over the main view. */
    @Test
    public void menuDuringNavigationOpensTheSettingsPanel() {
        call("sctx", "startNavi", "{}", null, "o1");
        agreeDeclaration();

        call("diynavi", "setMenuClick", "{}");

        // The panel that the menu call opens is the activity's popupWindow field.
        assertTrue(activity.popupWindow.isShowing());
    }

    /** In the settings panel, choosing auto day/night after day puts the navigation map in auto mode. */
    @Test
    public void autoDayNightInTheSettingsPanelReachesTheNavigationMap() {
        call("sctx", "startNavi", "{}", null, "o1");
        agreeDeclaration();
        call("diynavi", "setMenuClick", "{}");
        View panel = activity.popupWindow.getContentView();

        // Day is chosen first, so auto is a change away from a set mode rather than a repeat.
        panel.findViewById(R.id.nightmode_select_day).performClick();
        panel.findViewById(R.id.nightmode_select_auto).performClick();

        // The mode is read from the navigation view that JsBridge's wrapper holds.
        assertEquals(SCTXNaviViewOptions.NaviViewMapMode.AUTO, JsBridge.getInstance().getNaviViewWrapper()
                .getNaviView().getSCTXNaviViewOptions().getNaviViewMapMode());
    }

    /**
     * A walk plan between two points is a route of their distance, and walking can start; a point
     * that is not a coordinate fails the plan.
     */
    @Test
    public void walkPlanFindsARouteAndABadPointFails() throws Exception {
        List<Object> answers = new ArrayList<>();
        // The two points differ only by 0.01 degrees of latitude, about 1112 m at the earth's mean
        // radius; the distance check below allows 1 m either way.
        call("sctx", "walkRoutePlan", "{\"startPoint\":{\"lat\":30.5,\"lon\":114.3},\"endPoint\":{\"lat\":30.51,\"lon\":114.3}}",
                (JsFunctionCallback) args -> answers.add(args[0]));
        call("sctx", "startWalkNavi", "{}");
        call("sctx", "walkRoutePlan", "{\"startPoint\":{\"lat\":30.5,\"lon\":114.3},\"endPoint\":{\"lat\":\"x\",\"lon\":114.3}}",
                (JsFunctionCallback) args -> answers.add(args[0]));

        JSONObject route = new JSONObject((String) answers.get(0));
        // Type 1 marks a found route, and the failed plan's answer checked below has type 0.
        assertEquals(1, route.getInt("type"));
        assertEquals(1112, route.getInt("distance"), 1);
        // Checked after the failed second plan, so that failure does not end the walk navigation
        // that startWalkNavi began.
        assertEquals(Boolean.TRUE, call("sctx", "isInWalkNavi"));
        assertEquals(0, new JSONObject((String) answers.get(1)).getInt("type"));
    }
}
