/*
 * Drives the "diynavi" module's zoomInNavi by name from the home page and reads the resulting zoom
 * from the camera of the main map that MapEngineManager holds.
 */
package com.valdevia.business.sctx;

import static org.junit.Assert.assertEquals;

import com.amap.api.maps.AMap;
import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.brinomex.driver.AsTheUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.MapEngineManager;

@RunWith(RobolectricTestRunner.class)
public class ModuleDiyNaviTest {

    /** On the main screen's map, zooming by name goes to the level asked, but from the top zoom only back to 18. */
    @Test
    public void zoomInByNameStopsAtTheTopLevel() {
        IAjxContext page = AsTheUser.openHomePage();
        AMap map = MapEngineManager.getInstance().getAMap();

        Ajx.getInstance().invokeModuleMethod(page, "diynavi", "zoomInNavi", "{\"isOpen\":20}");
        // The level travels in the JSON's isOpen field; the small tolerance allows for float
        // rounding in the camera's zoom.
        assertEquals(20f, map.getCameraPosition().zoom, 1e-6f);

        // Asking for 16 while at 20 lands on 18, not 16, so from the top level the call only steps
        // back to 18.
        Ajx.getInstance().invokeModuleMethod(page, "diynavi", "zoomInNavi", "{\"isOpen\":16}");
        assertEquals(18f, map.getCameraPosition().zoom, 1e-6f);
    }
}
