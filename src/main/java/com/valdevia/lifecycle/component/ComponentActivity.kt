/*
 * Forwards six activity lifecycle callbacks to a ComponentLifecycleRegistry as
 * ActivityLifecycleEvent values. Each override calls super first and then dispatches, so listeners
 * hear of an event only after the framework has handled it.
 */
package com.valdevia.lifecycle.component

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import unnamed.ActivityLifecycleEvent
import unnamed.ComponentLifecycleRegistry
import unnamed.Event2

open class ComponentActivity : FragmentActivity(), Event2 {
    /**
     * The registry is created on first use, normally by the Create dispatch in onCreate.
     */
    val lifecycleRegistry: ComponentLifecycleRegistry by lazy { ComponentLifecycleRegistry(this) }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleRegistry.dispatchEvent(ActivityLifecycleEvent.Create)
    }

    override fun onStart() {
        super.onStart()
        lifecycleRegistry.dispatchEvent(ActivityLifecycleEvent.Start)
    }

    override fun onStop() {
        super.onStop()
        lifecycleRegistry.dispatchEvent(ActivityLifecycleEvent.Stop)
    }

    override fun onResume() {
        super.onResume()
        lifecycleRegistry.dispatchEvent(ActivityLifecycleEvent.Resume)
    }

    override fun onPause() {
        super.onPause()
        lifecycleRegistry.dispatchEvent(ActivityLifecycleEvent.Pause)
    }

    override fun onDestroy() {
        super.onDestroy()
        lifecycleRegistry.dispatchEvent(ActivityLifecycleEvent.Destroy)
    }
}
