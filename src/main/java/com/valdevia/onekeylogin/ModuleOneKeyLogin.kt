/*
 * Exposes three one-key-login calls to the AJX JavaScript layer under the module name
 * "onekeylogin". Each call follows the same path: when JS passes a callback, it looks up
 * OneKeyLoginApi through ServiceLocator and hands the service's asynchronous result straight back
 * to that callback. When the callback is null, the call only reports an error under the
 * one-key-login component, using a key that names the method.
 */
package com.valdevia.onekeylogin

import com.autonavi.minimap.ajx3.context.IAjxContext
import com.autonavi.minimap.ajx3.core.JsFunctionCallback
import com.autonavi.minimap.ajx3.modules.AbstractModule
import com.autonavi.minimap.ajx3.modules.AjxMethod
import com.autonavi.minimap.ajx3.modules.AjxModule
import org.json.JSONException
import unnamed.ComponentType
import unnamed.ErrorReporter2
import unnamed.OneKeyLoginApi
import unnamed.ServiceLocator

@AjxModule("onekeylogin")
class ModuleOneKeyLogin(context: IAjxContext?) : AbstractModule(context) {
    @AjxMethod("getUMLoginMask")
    fun getUMLoginMask(jsCallback: JsFunctionCallback?) {
        // The service is looked up again on every call rather than cached, and the value reaches
        // JS from inside the service's own callback.
        jsCallback?.let {
            val service = ServiceLocator.getService(OneKeyLoginApi::class.java)
            service.getLoginPhone { value ->
                it.callback(value)
            }
        } ?: run {
            // Without a callback the JS side can never receive a result, so the service is not
            // called at all.
            ErrorReporter2.report(ComponentType.ONE_KEY_LOGIN.componentName, "get_mask_callback_null")
        }
    }

    @AjxMethod("getUMLoginToken")
    fun getUMLoginToken(jsCallback: JsFunctionCallback?) {
        jsCallback?.let {
            val service = ServiceLocator.getService(OneKeyLoginApi::class.java)
            service.getLoginToken { value ->
                it.callback(value)
            }
        } ?: run {
            ErrorReporter2.report(ComponentType.ONE_KEY_LOGIN.componentName, "get_token_callback_null")
        }
    }

    @AjxMethod("isSupportUMLogin")
    @Throws(JSONException::class)
    fun isSupportUMLogin(jsCallback: JsFunctionCallback?) {
        jsCallback?.let {
            val service = ServiceLocator.getService(OneKeyLoginApi::class.java)
            service.checkEnv { value ->
                it.callback(value)
            }
        } ?: run {
            ErrorReporter2.report(ComponentType.ONE_KEY_LOGIN.componentName, "is_support_callback_null")
        }
    }
}
