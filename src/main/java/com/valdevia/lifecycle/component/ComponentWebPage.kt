/*
 * A base for web pages that pairs a WebPageTracer with a ComponentLifecycleRegistry. Callbacks
 * mark the tracer and then dispatch WebPageEvent values that carry safeUrl. Attach is sent as
 * PageCreate and pause as PagePause. onPageReady reports the parent destroy on the tracer and
 * dispatches PageDestroy, while resume only marks the tracer.
 */
package com.valdevia.lifecycle.component

import android.content.Context
import com.valdevia.pages.fragmentcontainer.page.AbstractBasePage
import unnamed.ComponentLifecycleRegistry
import unnamed.Event2
import unnamed.PopupView
import unnamed.TraceableWebPage
import unnamed.WebPageEvent
import unnamed.WebPageTracer

/**
 * 组件化WebPage基类
 */
abstract class ComponentWebPage : AbstractBasePage<PopupView>(), TraceableWebPage, Event2 {
    // 生命周期总线
    val lifecycleRegistry: ComponentLifecycleRegistry by lazy { ComponentLifecycleRegistry(this) }
    val trace = WebPageTracer()

    override fun getTraceId(): String {
        return trace.getPageTraceId()
    }

    abstract fun getUrl(): String?
    val safeUrl: String
        get() {
            // A null URL from the subclass is sent in events as an empty string.
            return getUrl() ?: ""
        }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        trace.markParentVcCreate()
        lifecycleRegistry.dispatchEvent(WebPageEvent.PageCreate(safeUrl))
    }

    override fun onPageStart() {
        super.onPageStart()
        lifecycleRegistry.dispatchEvent(WebPageEvent.PageStart(safeUrl))
    }

    override fun pause() {
        trace.markVcHide()
        lifecycleRegistry.dispatchEvent(WebPageEvent.PagePause(safeUrl))
    }

    override fun resume() {
        trace.markVcShow()
    }

    override fun onPageReady() {
        super.onPageReady()
        trace.reportParentVcDestroy()
        lifecycleRegistry.dispatchEvent(WebPageEvent.PageDestroy(safeUrl))
    }

    override fun getPageTag(): String {
        // The tag is the tracer's current URL, which need not be safeUrl.
        return trace.getCurrentUrl()
    }
}
