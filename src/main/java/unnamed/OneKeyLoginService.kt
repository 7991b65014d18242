/*
 * Wraps the UMVerify one-key login SDK behind three callback entry points that each answer with a
 * JSON string whose "result" is "1" on success or "0" on failure. checkEnv must run first: it
 * calls initAuth, which checks the cloud switch, the app key and the secret, hands the secret to
 * the SDK helper and caches that helper in verifyHelper. getLoginPhone and getLoginToken only use
 * that cached helper, so before a successful initAuth they do nothing and never call back. Each
 * SDK failure is also reported through ErrorReporter2 with the code taken from parseCode.
 */
package unnamed

import android.text.TextUtils
import com.valdevia.router.interfaces.annotation.RouterService
import com.umeng.umverify.UMVerifyHelper
import com.umeng.umverify.listener.UMOnLoginPhoneListener
import com.umeng.umverify.listener.UMTokenResultListener
import com.umeng.umverify.model.UMLoginPhoneInfo
import org.json.JSONObject

@RouterService(interfaces = [OneKeyLoginApi::class, ServiceMarker::class], singleton = true, priority = 2700)
class OneKeyLoginService : BaseService(), OneKeyLoginApi {
    /**
     * Set only after the SDK helper has accepted the secret; once true, initAuth skips every check
     * on later calls.
     */
    private var authSdkReady = false
    /**
     * Null until the cloud switch is first read; the value is then kept for the life of this
     * instance.
     */
    private var envAvailable: Boolean? = null
    private var verifyHelper: UMVerifyHelper? = null

    override fun checkEnv(callback: (String) -> Unit) {
        if (!initAuth(callback)) {
            return
        }
        verifyHelper?.checkEnvAvailable(2, object : UMTokenResultListener {
            override fun onTokenFailed(data: String?) {
                callback.invoke(JSONObject().apply {
                    put("result", "0")
                    // Failure data is nested as an object, with null or blank text replaced by {}
                    // because JSONObject cannot parse an empty string.
                    put("data", JSONObject(data?.takeIf { it.isNotBlank() } ?: "{}"))
                }.toString())
                ErrorReporter2.reportError(ComponentType.ONE_KEY_LOGIN.componentName, "is_support_umlogin_fail", data, parseCode(data), null)
            }

            override fun onTokenSuccess(data: String) {
                callback.invoke(JSONObject().apply {
                    put("result", "1")
                    put("data", JSONObject(data))
                }.toString())
            }
        })
    }

    override fun getLoginPhone(callback: (String) -> Unit) {
        verifyHelper?.getLoginMaskPhone(3000, object : UMOnLoginPhoneListener {
            override fun onGetFailed(data: String?) {
                callback.invoke(JSONObject().apply {
                    put("result", "0")
                    put("data", JSONObject(data?.takeIf { it.isNotBlank() } ?: "{}"))
                }.toString())
                ErrorReporter2.reportError(ComponentType.ONE_KEY_LOGIN.componentName, "get_umlogin_mask_fail", data, parseCode(data), null)
            }

            override fun onGetLoginPhone(phoneInfo: UMLoginPhoneInfo) {
                val phoneJson = GsonUtil.gson.toJson(phoneInfo)
                callback.invoke(JSONObject().apply {
                    put("result", "1")
                    put("data", JSONObject(phoneJson))
                }.toString())
            }
        })
    }

    override fun getLoginToken(callback: (String) -> Unit) {
        verifyHelper?.getLoginToken(3000, object : UMTokenResultListener {
            override fun onTokenFailed(data: String?) {
                callback.invoke(JSONObject().apply {
                    put("result", "0")
                    put("data", JSONObject(data?.takeIf { it.isNotBlank() } ?: "{}"))
                }.toString())
                ErrorReporter2.reportError(ComponentType.ONE_KEY_LOGIN.componentName, "get_umlogin_token_fail", data, parseCode(data), null)
            }

            override fun onTokenSuccess(data: String) {
                callback.invoke(JSONObject().apply {
                    put("result", "1")
                    put("data", JSONObject(data))
                    // verifyId is read from the helper when the token arrives; if it is null,
                    // JSONObject.put drops the key instead of writing it.
                    put("verifyId", verifyHelper?.getVerifyId(mAppContext.getContext()))
                }.toString())
            }
        })
    }

    /**
     * Defaults to enabled: a missing or empty one_key_login_config, or any parse error, gives
     * true. Only a present config whose enable_um_login is not 1 disables it, e.g.
     * {"enable_um_login":0} gives false.
     */
    fun isUmLoginEnabled(): Boolean {
        return runCatching {
            val loginConfig = JSONObject(
                ServiceLocator2.getService(CloudConfigService::class.java).getConfigValue("ajx_cloud_nativeDepend", "")
            ).optString("one_key_login_config")
            TextUtils.isEmpty(loginConfig) || JSONObject(loginConfig).optInt("enable_um_login") == 1
        }.getOrDefault(true)
    }

    /**
     * Returns null for null, empty or non-JSON input, and an empty string for JSON that has no
     * code field.
     */
    fun parseCode(data: String?): String? {
        if (data == null || data.length <= 0) {
            return null
        }
        return runCatching { JSONObject(data).optString("code") }.getOrNull()
    }

    /**
     * Checks run in order and each failure sends its own code: switch off gives -1, no umAppKey
     * gives -2, no umLoginSecret gives -3, the last two also reported. If the SDK returns no
     * helper, it returns false without calling back.
     */
    fun initAuth(callback: (String) -> Unit): Boolean {
        if (authSdkReady) {
            return true
        }
        if (envAvailable == null) {
            envAvailable = isUmLoginEnabled()
        }
        if (envAvailable == false) {
            sendResult(callback, "-1")
            return authSdkReady
        }
        val umAppKey = ServiceLocator2.getService(ModuleProvider::class.java).getMapStateProvider().getConfig().getParam("umAppKey")
        if (TextUtils.isEmpty(umAppKey ?: "")) {
            sendResult(callback, "-2")
            ErrorReporter2.report(ComponentType.ONE_KEY_LOGIN.componentName, "set_auth_fail_appkey")
            return authSdkReady
        }
        val secret = ServiceLocator2.getService(ModuleProvider::class.java).getMapStateProvider().getConfig().getParam("umLoginSecret") ?: ""
        if (TextUtils.isEmpty(secret)) {
            sendResult(callback, "-3")
            ErrorReporter2.report(ComponentType.ONE_KEY_LOGIN.componentName, "set_auth_fail_secret")
            return authSdkReady
        }
        var helper = UMVerifyHelper.getInstance(mAppContext.getContext())
        if (helper != null) {
            helper.setAuthSDKInfo(secret)
            authSdkReady = true
        } else {
            helper = null
        }
        verifyHelper = helper
        return authSdkReady
    }

    /**
     * Unlike the SDK paths, data here holds the code object serialized as a string, not a nested
     * object, so callers see a quoted JSON value.
     */
    fun sendResult(callback: (String) -> Unit, code: String) {
        val result = JSONObject().apply {
            put("result", "0")
            put("data", JSONObject().apply { put("code", code) }.toString())
        }.toString()
        callback.invoke(result)
    }
}
