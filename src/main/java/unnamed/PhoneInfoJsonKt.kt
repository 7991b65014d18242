/*
 * Serializes a UMLoginPhoneInfo's phone number, vendor, protocol name and protocol URL into a JSON
 * object string.
 */
package unnamed

import com.umeng.umverify.model.UMLoginPhoneInfo
import org.json.JSONException
import org.json.JSONObject

@Throws(JSONException::class)
fun UMLoginPhoneInfo.toJsonString(): String {
    return JSONObject().apply {
        put("phoneNumber", phoneNumber)
        put("vendor", vendor)
        put("protocolName", protocolName)
        put("protocolUrl", protocolUrl)
    }.toString()
}
