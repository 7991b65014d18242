/*
 * Callback contract for the create, resume, pause and destroy stages of an activity.
 */
package unnamed;

/**
 * Activity生命周期状态监听
 */
public interface ActivityLifecycleListener {

    void onActivityCreate();

    void onActivityResume();

    void onActivityPause();

    void onActivityDestroy();
}
