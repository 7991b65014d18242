/*
 * Turns a preload request into a JSON payload for a located handler and keeps the returned request
 * ID per URL so it can be cancelled. Responses are mapped to a PreloadResponse carrying the
 * request's version. Non-200 responses reach the callback with an empty body rather than an error.
 */
package unnamed

import android.util.ArrayMap
import org.json.JSONObject

class WebViewRequestDeliver {

    /**
     * Keyed by URL, so a second request to the same URL replaces the earlier request ID.
     */
    val pendingRequests: ArrayMap<String, String> = ArrayMap()

    fun request(request: PreloadRequest, callback: (PreloadResponse) -> Unit) {
        Logger2.logWarning(OfflineWebViewClient.TAG, "WebViewRequestDeliver.request: request = $request")
        // A body that is not JSON (empty, or form text) is sent as its text. If building the
        // payload fails otherwise, an empty JSON object is sent instead.
        val data = try {
            JSONObject().apply {
                put("action", "yyrequest")
                put("url", request.url())
                put("method", request.method())
                put("timeout", 7000)
                put("bodytransfer", request.bodyTransfer())
                put("body", try { JSONObject(request.body()) } catch (e: Exception) { request.body() })
                put("aosSign", JSONObject(
                    mapOf(
                        "aos_params" to true,
                        "ent" to true,
                        "aos_params_inbody" to false,
                        "sign" to request.sign()
                    )
                ))
            }
        } catch (e: Exception) {
            JSONObject()
        }

        // The version is not part of the payload and is only carried through to tag the response.
        val requestId = doRequest(request.version(), data) {
            callback(it)
        }

        pendingRequests[request.url()] = requestId
    }

    fun doRequest(version: String, json: JSONObject, callback: (PreloadResponse) -> Unit): String {
        Logger2.logWarning(OfflineWebViewClient.TAG, "WebViewRequestDeliver.doRequest: json = $json")
        val requestId = ServiceLocator2.getService(TtsEngineListener::class.java).onHandshake(json.toString()) {
            handleResponse(callback, version, it)
        }
        return requestId
    }

    fun cancel(url: String) {
        // Unknown URLs are ignored, and the ID stays in the map after cancelling.
        val requestId = pendingRequests[url] ?: return
        ServiceLocator2.getService(TtsEngineListener::class.java).onClearCache(requestId)
    }

    companion object {
        private fun handleResponse(callback: (PreloadResponse) -> Unit, version: String, result: HttpResponse4) {
            val code = result.statusCode
            val responseText = result.body
            Logger2.logWarning(OfflineWebViewClient.TAG, "WebViewRequestDeliver.doRequest: code = $code, responseText = $responseText")
            // Only an exact 200 passes the body through, so a 204 or a 304, for example, yields an
            // empty body with the same version.
            if (code == 200) {
                callback(PreloadResponse(responseText, version))
            } else {
                callback(PreloadResponse("", version))
            }
        }
    }
}
