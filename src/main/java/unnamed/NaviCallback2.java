/*
 * Listener for a navigation view's events. Mode changes arrive as the app's enums or as ints,
 * button clicks arrive as plain calls, and onNaviBackClick returns a boolean to the view.
 */
package unnamed;

/**
 * Events of a navigation view (NaviViewWrapper.setNaviListener), with the view's modes in the
 * app's own names.
 */
public interface NaviCallback2 {
    void onAngleModeChanged(NaviOptionsProvider.AngleMode mode);

    boolean onNaviBackClick();

    void onNaviSettingClick();

    void onMapModeChanged(NaviOptionsProvider.MapMode mode);

    void onNaviViewShowMode(int mode);

    void onOverviewButtonClick();

    void onSCTXNaviViewLoaded();

    /** A view mode change: its error code (0 when the view switched) and the view mode. */
    void onViewModeChange(int errorCode, int mode);
}
