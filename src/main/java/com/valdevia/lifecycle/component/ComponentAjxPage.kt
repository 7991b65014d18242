/*
 * A base for Ajx pages that pairs an AjxLifecycleTracker with a ComponentLifecycleRegistry. Each
 * page or Ajx callback first marks a point on the tracker and then dispatches the matching
 * AjxPageEvent. Some of these events carry safeUrl, the run state or the ready timestamp. pause
 * only marks the tracker and sends no event, while resume does both. The trace id and page tag are
 * read from the tracker, and onAjxRunJs sets the tracker's URL from safeUrl.
 */
package com.valdevia.lifecycle.component

import android.content.Context
import com.autonavi.minimap.ajx3.context.IAjxTimelineListener
import com.autonavi.minimap.ajx3.context.IJsPage
import com.valdevia.ajx3.views.AmapAjxView
import com.valdevia.pages.fragmentcontainer.page.AbstractBasePage
import unnamed.AjxLifecycleTracker
import unnamed.AjxPageEvent
import unnamed.AjxPageView
import unnamed.ComponentLifecycleRegistry
import unnamed.Event2

/**
 * 组件化Ajx页面基类
 */
abstract class ComponentAjxPage : AbstractBasePage<AjxPageView>(), IJsPage, IAjxTimelineListener, AmapAjxView.Listener,
    Event2 {
    // 生命周期总线
    val lifecycleRegistry: ComponentLifecycleRegistry by lazy { ComponentLifecycleRegistry(this) }
    /**
     * The tracker is created with the page and supplies the trace id and the page tag.
     */
    val trace = AjxLifecycleTracker()

    override fun getTraceId(): String {
        return trace.pageId
    }

    abstract fun getUrl(): String?
    val safeUrl: String
        get() {
            // A null URL from the subclass becomes an empty string, so the events always get a
            // non-null URL.
            return getUrl() ?: ""
        }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        trace.markParentVcCreated()
        lifecycleRegistry.dispatchEvent(AjxPageEvent.Attach)
    }

    override fun onPageStart() {
        super.onPageStart()
        lifecycleRegistry.dispatchEvent(AjxPageEvent.PageStart(safeUrl))
    }

    override fun pause() {
        trace.markVcHide()
    }

    override fun resume() {
        trace.markVcShow()
        lifecycleRegistry.dispatchEvent(AjxPageEvent.Resume)
    }

    // Hook for subclasses, does nothing by default
    open fun onPageRelease() {
    }

    override fun getPageTag(): String {
        // This reads the tracker's stored URL, which onAjxRunJs sets, rather than calling getUrl
        // directly.
        return trace.getUrl()
    }

    fun finishTrace() {
        trace.markUnstoredTime()
    }

    override fun onAjxRunJs() {
        trace.setUrl(safeUrl)
        lifecycleRegistry.dispatchEvent(AjxPageEvent.RunJs)
    }

    override fun onAjxRunStateInit(state: Int) {
        trace.markRunJs()
        lifecycleRegistry.dispatchEvent(AjxPageEvent.RunStateInit(state))
    }

    override fun onAjxFirstRender() {
        trace.reportFirstRender()
        lifecycleRegistry.dispatchEvent(AjxPageEvent.FirstRender)
    }

    override fun onAjxFullEvent() {
        trace.markFullEvent()
        lifecycleRegistry.dispatchEvent(AjxPageEvent.FullEvent)
    }

    override fun onAjxReady(timestamp: Long) {
        trace.markUntrackedTime()
        lifecycleRegistry.dispatchEvent(AjxPageEvent.Ready(timestamp))
    }

    override fun onAjxRelease() {
        trace.markUnreportedTime()
        lifecycleRegistry.dispatchEvent(AjxPageEvent.Release)
    }

    override fun onAjxDestroy() {
        trace.markParentVcDestroyed()
        lifecycleRegistry.dispatchEvent(AjxPageEvent.Destroy(safeUrl))
    }
}
