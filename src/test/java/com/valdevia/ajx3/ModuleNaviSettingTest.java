package com.valdevia.ajx3;

import static org.junit.Assert.assertEquals;

import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.widget.AjxView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ModuleNaviSettingTest {

    private static IAjxContext page() {
        AjxView view = new AjxView(RuntimeEnvironment.getApplication());
        view.load("path://test/page.js", null, "test");
        return view.getAjxContext();
    }

    /** A zoom setting made outside navigation is stored, and a later page reads it back by name. */
    @Test
    public void autoZoomSettingIsStoredForTheNextPage() {
        Ajx ajx = Ajx.getInstance();
        assertEquals("0", ajx.invokeModuleMethod(page(), "diynavisetting", "getNaviSettingData", 4));

        ajx.invokeModuleMethod(page(), "diynavisetting", "setAutoChangeNaviZoom", 1, 0);

        assertEquals("1", ajx.invokeModuleMethod(page(), "diynavisetting", "getNaviSettingData", 4));
        assertEquals("", ajx.invokeModuleMethod(page(), "diynavisetting", "getNaviSettingData", 9));
    }
}
