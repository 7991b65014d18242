/*
 * Robolectric test that reaches the "diynavisetting" module by name through Ajx from the home
 * page, and checks that setAutoChangeNaviZoom changes what getNaviSettingData answers under key 4.
 */
package com.valdevia.ajx3;

import static org.junit.Assert.assertEquals;

import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.brinomex.driver.AsTheUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModuleNaviSettingTest {

    /** A zoom setting made outside navigation is stored and read back by name. */
    @Test
    public void autoZoomSettingIsStoredAndReadBack() {
        IAjxContext page = AsTheUser.openHomePage();
        Ajx ajx = Ajx.getInstance();
        // Key 4 reads "0" before any set, so the "1" read later can only come from the set call
        // below.
        assertEquals("0", ajx.invokeModuleMethod(page, "diynavisetting", "getNaviSettingData", 4));

        ajx.invokeModuleMethod(page, "diynavisetting", "setAutoChangeNaviZoom", 1, 0);

        assertEquals("1", ajx.invokeModuleMethod(page, "diynavisetting", "getNaviSettingData", 4));
        // Key 9 still answers empty after the set, so the set changed key 4 alone.
        assertEquals("", ajx.invokeModuleMethod(page, "diynavisetting", "getNaviSettingData", 9));
    }
}
