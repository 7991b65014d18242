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

    void onViewModeChange(int mode, int windowState);
}
