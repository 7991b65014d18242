// Stand-in for the SCTX SDK's navigation view listener (com.amap.sctx.SCTXNaviViewListener).
package com.amap.sctx;

public interface SCTXNaviViewListener {
    void onNaviAngleModeChanged(SCTXNaviViewOptions.NaviAngleMode angleMode);

    boolean onNaviBackClick();

    void onNaviSettingClick();

    void onNaviViewMapModeChanged(SCTXNaviViewOptions.NaviViewMapMode naviViewMapMode);

    void onNaviViewShowMode(int mode);

    void onOverviewButtonClick();

    void onSCTXNaviViewLoaded();

    /** A view mode change: its error code (0 when the view switched) and the view mode. */
    void onViewModeChange(int errorCode, int mode);
}
