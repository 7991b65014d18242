/*
 * Looks up the preload requests listed for one page url in a cloud config string and turns each
 * usable JSON entry into a PreloadRequest, filling in defaults for missing fields. Each call
 * builds a new list, and any failure ends the lookup with whatever was collected up to that point.
 */
package com.valdevia.widget.webview.accelerator

import android.text.TextUtils
import org.json.JSONObject
import unnamed.CloudConfigService
import unnamed.Logger2
import unnamed.PreloadRequest
import unnamed.ServiceLocator2

/**
 * The resources to preload for each H5 page, from the cloud config "nativeDepend" (stored as
 * "ajx_cloud_nativeDepend"), its "webview_preload": a JSON object (or its text) whose keys are
 * page urls (without query) and whose values are arrays of
 * {url, method, bodytransfer, body, sign: [field...], version}. A missing or unreadable config
 * preloads nothing.
 */
object PreloadConfig {
    const val CONFIG_KEY = "webview_preload"

    fun getResources(pageUrl: String): List<PreloadRequest> {
        val resources = ArrayList<PreloadRequest>()
        try {
            val value = ServiceLocator2.getService(CloudConfigService::class.java)?.getString("ajx_cloud_nativeDepend", "")
            if (TextUtils.isEmpty(value)) {
                return resources
            }
            // The config is parsed twice: first the outer object, then the value at CONFIG_KEY
            // read as a string and parsed again. This lets a nested object and its text form both
            // work. A page with no entry returns the empty list.
            val items = JSONObject(JSONObject(value).optString(CONFIG_KEY, "{}")).optJSONArray(pageUrl) ?: return resources
            for (i in 0 until items.length()) {
                // Entries that are not objects, or that have no url, are skipped rather than
                // failing the whole list.
                val item = items.optJSONObject(i) ?: continue
                val url = item.optString("url")
                if (TextUtils.isEmpty(url)) {
                    continue
                }
                val sign = ArrayList<String>()
                val signArray = item.optJSONArray("sign")
                if (signArray != null) {
                    for (j in 0 until signArray.length()) {
                        sign.add(signArray.optString(j))
                    }
                }
                // Missing fields default to method "get", body "{}", version "" and bodytransfer
                // false. Sign fields keep their order from the array.
                resources.add(PreloadRequest(url, item.optString("method", "get"), item.optBoolean("bodytransfer"),
                        item.optString("body", "{}"), sign, item.optString("version", "")))
            }
        } catch (e: Exception) {
            // A malformed config stops parsing here, but entries already added are still returned.
            Logger2.logStackTrace(e)
        }
        return resources
    }
}
