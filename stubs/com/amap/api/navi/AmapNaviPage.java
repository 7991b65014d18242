// Stands in for the Amap navigation SDK's AmapNaviPage (not served, a screen host): there is no
// route screen here to leave.
package com.amap.api.navi;

public class AmapNaviPage {
    private static final AmapNaviPage INSTANCE = new AmapNaviPage();

    public static AmapNaviPage getInstance() {
        return INSTANCE;
    }

    public void exitRouteActivity() {
    }
}
