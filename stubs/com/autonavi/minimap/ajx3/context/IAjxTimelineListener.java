// Stand-in for the AJX3 engine's timeline listener (com.autonavi.minimap.ajx3, not available here):
// the engine reports a page's JS run, first render, ready, release and destroy through it.
package com.autonavi.minimap.ajx3.context;

public interface IAjxTimelineListener {
    void onAjxRunJs();

    void onAjxRunStateInit(int state);

    void onAjxFirstRender();

    void onAjxFullEvent();

    void onAjxReady(long timestamp);

    void onAjxRelease();

    void onAjxDestroy();
}
