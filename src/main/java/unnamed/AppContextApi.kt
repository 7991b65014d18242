/*
 * Contract for reaching the app's class registry, its AppParams config, the Application and a
 * Context; AppComponentImpl reads config values and the label's context through it.
 */
package unnamed

import android.app.Application
import android.content.Context

/**
 * The app's context as components see it: the Application, the app's config (AppParams) and the
 * registry of named classes.
 *
 * Declared here, not in AppContext.java: that first-commit file held the CCRC risk manager, now
 * named CcrcManager (its callers point at that name), in CcrcManager.java.
 */
interface AppContext {
    fun getActionProvider(): ClassRegistry

    fun getConfig(): AppParams

    fun getApplication(): Application

    fun getContext(): Context
}
