package unnamed

import android.app.Application
import android.content.Context

/**
 * The app's context as components see it: the Application, the app's config (AppParams) and the
 * registry of named classes.
 *
 * Declared here, not in AppContext.java: that first-commit file holds another class of the same
 * name (the CCRC risk manager, AppContext.getInstance()), which is out of the build. When that
 * class joins the build it takes another name (its four callers mended), and it can then no
 * longer clash with this interface.
 */
interface AppContext {
    fun getActionProvider(): ClassRegistry

    fun getConfig(): AppParams

    fun getApplication(): Application

    fun getContext(): Context
}
