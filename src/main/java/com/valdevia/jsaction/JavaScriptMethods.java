/*
 * Bridges a WebView page to native JsAction classes. Calls from JS arrive on a WebView thread and
 * are posted to the main thread, where dispatch resolves the action name to a cached or newly
 * built instance and parses the params. callJs is the single way answers reach the page: it builds
 * "callback(json)" and evaluates it on the main thread. The JsActionContext marks whether the page
 * is still alive, and destroy ends both incoming dispatch and outgoing answers.
 */
package com.valdevia.jsaction;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.autonavi.minimap.common.R;
import com.valdevia.widget.ui.TitleBar;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import unnamed.ActionConfigurable;
import unnamed.JsAction;
import unnamed.JsActionContext;
import unnamed.JsActionRequest;
import unnamed.JsEventDispatcher;
import unnamed.Logger2;
import unnamed.PageHost2;
import unnamed.RouteResolver;
import unnamed.ServiceLocator2;

/**
 * The JS bridge of one web page: added to its WebView under {@link #INTERFACE_NAME}. A page calls
 * {@code send(action, params, callback)}; the action's class comes from the RouteResolver the app
 * registered at its start, runs on the main thread with the params, and answers through
 * {@link #callJs}, which calls the page's function named callback with a JSON object. An unknown
 * action or params that are not a JSON object are answered with {"_action", "error"}.
 */
public class JavaScriptMethods {
    public static final String INTERFACE_NAME = "jsBridge";
    public static final String ERROR_UNKNOWN_ACTION = "unknown action";
    public static final String ERROR_BAD_PARAMS = "bad params";
    /**
     * Accepts plain or dotted identifiers such as "onResult" or "app.cb"; "cb(1)" or "a b" fail,
     * so only a function name is put into the evaluated script.
     */
    private static final Pattern CALLBACK_NAME =
            Pattern.compile("[A-Za-z_$][A-Za-z0-9_$]*(\\.[A-Za-z_$][A-Za-z0-9_$]*)*");

    private final WebView webView;
    private final JsActionContext jsActionContext;
    /**
     * Used to move both incoming calls and outgoing answers onto the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** One instance per action name, so an action keeps its state (e.g. its dialog) on this page. */
    private final Map<String, JsAction> actions = new HashMap<>();

    public JavaScriptMethods(WebView webView, Context context, Object page) {
        this.webView = webView;
        // Wraps the context and the page; its validity decides whether calls and answers still go
        // through.
        this.jsActionContext = new JsActionContext(context, page);
    }

    /** Adds this bridge to its web view; the page then also gets native events (JsEventDispatcher). */
    public void attach() {
        // JavaScript is enabled first so that the interface added next is usable from the page.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(this, INTERFACE_NAME);
        JsEventDispatcher.getInstance().register(this);
    }

    @JavascriptInterface
    public void send(final String action, final String params, final String callback) {
        // WebView invokes @JavascriptInterface methods on its own background thread, so actions
        // always run on the main thread instead.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                dispatch(action, params, callback);
            }
        });
    }

    void dispatch(String action, String params, String callback) {
        // A call arriving once the context is no longer valid is dropped without any answer.
        if (!jsActionContext.isValid()) {
            return;
        }
        JsActionRequest request = new JsActionRequest(action, callback);
        JsAction jsAction = findAction(action);
        if (jsAction == null) {
            answerError(request, ERROR_UNKNOWN_ACTION);
            return;
        }
        JSONObject data;
        try {
            // Null or "" becomes {}; "[1]" or "abc" throws JSONException and is answered with bad
            // params.
            data = TextUtils.isEmpty(params) ? new JSONObject() : new JSONObject(params);
        } catch (JSONException e) {
            answerError(request, ERROR_BAD_PARAMS);
            return;
        }
        // An exception from an action is only logged, and the page gets no answer for that call.
        try {
            jsAction.handle(data, request);
        } catch (Exception e) {
            Logger2.logStackTrace(e);
        }
    }

    /**
     * The cache is consulted first, so an action is built at most once per name for the lifetime
     * of this bridge.
     */
    private JsAction findAction(String action) {
        JsAction jsAction = actions.get(action);
        // An empty name returns null without a lookup and is answered as an unknown action.
        if (jsAction != null || TextUtils.isEmpty(action)) {
            return jsAction;
        }
        RouteResolver resolver = ServiceLocator2.getService(RouteResolver.class);
        Class<? extends JsAction> actionClass = resolver == null ? null : resolver.resolveRoute(action);
        if (actionClass == null) {
            return null;
        }
        try {
            // Needs an accessible no-argument constructor; any failure here is logged and treated
            // as an unknown action.
            jsAction = actionClass.newInstance();
        } catch (Exception e) {
            Logger2.logStackTrace(e);
            return null;
        }
        // The action is linked to this bridge before it is cached, so it can answer via callJs
        // from its first handle call.
        jsAction.setJavaScriptMethods(this);
        actions.put(action, jsAction);
        return jsAction;
    }

    private void answerError(JsActionRequest request, String error) {
        try {
            // For action "foo" this sends {"_action":"foo","error":"unknown action"} to the
            // request's callback.
            JSONObject answer = new JSONObject();
            answer.put("_action", request.action);
            answer.put("error", error);
            callJs(request.callback, answer.toString());
        } catch (JSONException e) {
            Logger2.logStackTrace(e);
        }
    }

    /** Calls the page's function named callback with the JSON text; nothing without a callback that is a function name. */
    public void callJs(String callback, String json) {
        if (TextUtils.isEmpty(callback) || !CALLBACK_NAME.matcher(callback).matches()
                || !jsActionContext.isValid()) {
            return;
        }
        // For callback "cb" and json {"a":1} the script is cb({"a":1}); an empty json gives cb().
        final String script = callback + "(" + (TextUtils.isEmpty(json) ? "" : json) + ")";
        // evaluateJavascript must run on the UI thread, so a call from another thread is posted
        // there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            webView.evaluateJavascript(script, null);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    webView.evaluateJavascript(script, null);
                }
            });
        }
    }

    public JsActionContext getJsActionContext() {
        return jsActionContext;
    }

    public void goBackOrForward(int steps) {
        // Negative steps go back; a count beyond the history does nothing.
        if (webView.canGoBackOrForward(steps)) {
            webView.goBackOrForward(steps);
        }
    }

    /** The action becomes the right button of the page's title bar (a page without one shows none). */
    public void setActionConfigurable(ActionConfigurable actionConfigurable) {
        Object page = jsActionContext.getPage();
        // A page that is not a PageHost2, or whose root view or title bar is missing, leaves the
        // button unchanged.
        View root = page instanceof PageHost2 ? ((PageHost2) page).getRootView() : null;
        View titleBar = root == null ? null : root.findViewById(R.id.titleBar);
        if (titleBar instanceof TitleBar) {
            ((TitleBar) titleBar).setActionConfigurable(actionConfigurable);
        }
    }

    /** The page is gone: its actions answer nothing from now on. */
    public void destroy() {
        // Stops native events first, then invalidates the context so pending dispatches and
        // answers stop, and finally drops the cached actions.
        JsEventDispatcher.getInstance().unregister(this);
        jsActionContext.release();
        actions.clear();
    }
}
