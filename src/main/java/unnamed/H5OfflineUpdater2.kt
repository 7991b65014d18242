/*
 * Tracks per-id update results for H5 ids read from a JSON request and reports them to a JS
 * callback and to analytics. Each id starts at -1 (pending). updateStatus records a result once,
 * allIdsUpdated checks that none is pending, and reportCallback turns the map into result JSON.
 * buildIdsParams sends the same ids back out as a request parameter.
 */
package unnamed

import android.text.TextUtils
import android.util.ArrayMap
import com.autonavi.minimap.ajx3.core.JsFunctionCallback
import org.json.JSONArray
import org.json.JSONObject
import java.util.HashMap

class H5OfflineUpdater2(requestJson: String?, private val callback: JsFunctionCallback?) {

    var idStatusMap: ArrayMap<Int, Int>? = null
        private set

    private val keyH5Ids = "h5Ids"
    private val keyResult = "result"


    init {
        // Any parse error is swallowed here and leaves idStatusMap null, as does a missing or
        // empty h5Ids array; repeated ids share one entry.
        runCatching {
            // 解析需要更新的 h5Id 列表，初始状态为 -1
            if (!TextUtils.isEmpty(requestJson)) {
                val json = JSONObject(requestJson)
                val array = json.optJSONArray(keyH5Ids)
                if (array != null && array.length() > 0) {
                    idStatusMap = ArrayMap(array.length())
                    for (i in 0 until array.length()) {
                        idStatusMap?.put(array.optInt(i), -1)
                    }
                }
            }
        }
    }

    fun buildIdsParams(): HashMap<String, Any>? {
        if ((idStatusMap?.size ?: 0) > 0) {
            val array = JSONArray()
            idStatusMap?.forEach {
                array.put(it.key)
            }
            return HashMap<String, Any>().apply {
                put(keyH5Ids, array)
            }
        }else {
            return null
        }
    }

    fun allIdsUpdated() = idStatusMap == null || idStatusMap!!.values.filter { it == -1 }.isEmpty()

    fun reportCallback(code: Int? = null) {
        if (callback == null) {
            return
        }
        val json = JSONObject()
        var array: JSONArray? = null
        var allSuccess = true
        // code 为 2 时不附带各 id 的结果；全部 id 的状态为 1 时视为成功
        if (code != 2) {
            idStatusMap?.forEach {
                if (array == null) {
                    array = JSONArray()
                }
                JSONObject().apply {
                    put("h5Id", it.key)
                    put("code", it.value)
                }.apply {
                    array?.put(this)
                }
                if (it.value != 1) {
                    allSuccess = false
                }
            }
        }
        // An explicit code wins. Otherwise the code is 1 only if every id reached 1: statuses
        // {5:1, 7:-1} give 0, and an empty or null map leaves allSuccess true and gives 1.
        json.put("code", code ?: if (allSuccess) 1 else 0)
        if (array != null) {
            json.put(keyResult,array)
        }
        val ret = json.toString()
        callback?.callback(ret)

        JSONObject().apply {
            put("action", "update_specifiedId_callback")
            put("msg", ret)
        }.apply {
            Analytics.logEvent("native", "h5_offline_update", this.toString())
        }
    }

    fun updateStatus(id: Int, status: Int) {
        if ((idStatusMap?.containsKey(id) != true)) {
            return
        }
        val oStatus = idStatusMap!![id]
        // Only a pending id accepts a status, so the first status reported for an id sticks and
        // later ones are ignored.
        if (oStatus == -1) {
            idStatusMap!![id] = status
        }
    }


}
