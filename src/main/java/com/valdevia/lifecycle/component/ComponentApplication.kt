/*
 * Sends ApplicationLifecycleEvent values for attachBaseContext, onCreate and onTrimMemory to a
 * private, lazily created ComponentLifecycleRegistry, and passes the trim level through. Each
 * override calls super before it dispatches.
 */
package com.valdevia.lifecycle.component

import android.app.Application
import android.content.Context
import unnamed.ApplicationLifecycleEvent
import unnamed.ComponentLifecycleRegistry
import unnamed.ConfigBundle
import unnamed.Event2

/**
 * 组件化Application
 */
open class ComponentApplication : Application(), Event2 {
    // 生命周期总线
    private val lifecycleRegistry: ComponentLifecycleRegistry by lazy { ComponentLifecycleRegistry(this) }

    /**
     * Exposes the registry as a ConfigBundle, and subclasses may override this to return another
     * one.
     */
    open fun getLifecycleRegister(): ConfigBundle {
        return lifecycleRegistry
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        lifecycleRegistry.dispatchEvent(ApplicationLifecycleEvent.AttachBaseContext)
    }

    override fun onCreate() {
        super.onCreate()
        lifecycleRegistry.dispatchEvent(ApplicationLifecycleEvent.Create)
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        lifecycleRegistry.dispatchEvent(ApplicationLifecycleEvent.TrimMemory(level))
    }
}
