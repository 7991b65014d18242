// Stand-in for the AJX3 engine's page-lifecycle view interface (com.autonavi.minimap.ajx3, not
// available here): a native view told of its page's new intent, resume, stop and destroy.
package com.autonavi.minimap.ajx3;

public interface IPageLifeCircleView {
    void onNewIntent();

    void onPageDestroy();

    void onPageResume(boolean isFirstScreen);

    void onPageStop(boolean isLastScreen);
}
