/*
 * Handles a JavaScript request by passing its whole parameter object to a handshake service, then
 * reports the HTTP outcome back to the page. Before the call it reads an optional progress text, a
 * goback step count and alert texts. When a progress text is given, a loading dialog is shown, and
 * the handshake callback dismisses it. A 200 response passes the body to the page and may toast a
 * success text and navigate back. Any other status toasts a failure message and replies with a
 * code that separates a missing network from other failures.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.valdevia.global.AMapAppGlobal;
import com.valdevia.global.Callback;
import com.valdevia.jsaction.JavaScriptMethods;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenPageAction extends JsAction
{

    /**
     * Created by the first showDialog and reused afterwards, so its message is the one from that
     * first call.
     */
    public LoadingDialog dialog;

    @Override
    public void execute( JSONObject jsonObject, final JsActionRequest request ) throws JSONException
    {
        JavaScriptMethods methods = getMethods();
        if( null == methods )
        {
            return;
        }

        JsActionContext jsActionContext = methods.getJsActionContext();
        if( jsActionContext == null || !jsActionContext.isAvailable() )
        {
            return;
        }
        Object loadUrlHost = jsActionContext.getPageHost();
        // Only pages hosted by a PageHost2 are handled, and any other host gets no reply.
        if( !( loadUrlHost instanceof PageHost2 ) )
        {
            return;
        }

        String progress = jsonObject.optString( "progress" );
        int goback = jsonObject.optInt( "goback" );
        JSONObject alertObject = jsonObject.optJSONObject( "alert" );
        String successMsg = null;
        String failMsg = null;
        int error = 0;
        if( alertObject != null )
        {
            successMsg = alertObject.optString( "success" );
            failMsg = alertObject.optString( "fail" );
            // The admin flag picks the message on failure: a value of 1 shows a fixed
            // network-error toast in place of the fail text.
            error = alertObject.optInt( "admin" );
        }

        final String finalSuccessMsg = successMsg;
        final String finalFailMsg = failMsg;
        final int finalError = error;
        TtsEngineListener handshakeApi = ServiceLocator2.getService( TtsEngineListener.class );
        handshakeApi.onHandshake( jsonObject.toString(), response4 ->
        {
            int httpCode = response4.getStatusCode();
            String responseContent = response4.getBody();
            dismissDialog();
            if( httpCode == 200 )
            {
                JSONObject resultObject = new JSONObject();
                try
                {
                    resultObject.put( "_action", request.action );
                    resultObject.put( "content", responseContent );
                }
                catch( JSONException e )
                {
                    Logger2.logStackTrace( e );
                }
                // The page is answered before any toast, so it receives the body even when the
                // success text is empty.
                methods.callJs( request.callback, resultObject.toString() );

                // An empty or absent success text returns here, which also skips the goback step.
                // For example, goback 2 with no success text leaves the page where it is.
                if( finalSuccessMsg == null || "".equals( finalSuccessMsg ) )
                {
                    return;
                }
                ToastApi toastApi = ServiceLocator2.getService( ToastApi.class );
                toastApi.showText( finalSuccessMsg );
                if( goback > 0 )
                {
                    // Negated so that a goback of 2 moves two entries back in history.
                    methods.goBackOrForward( -goback );
                }
            }
            else
            {
                if( finalError == 1 )
                {
                    ToastApi toastApi = ServiceLocator2.getService( ToastApi.class );
                    toastApi.showText( "网络异常，请稍后重试！" );
                }
                else
                {
                    if( !TextUtils.isEmpty( finalFailMsg ) )
                    {
                        ToastApi toastApi = ServiceLocator2.getService( ToastApi.class );
                        toastApi.showText( finalFailMsg );
                    }
                }

                JSONObject rootObject = new JSONObject();
                JSONObject contentObject = new JSONObject();
                try
                {
                    // Code -1 tells the page there was no network at all, and -2 that a network
                    // was present but the status was not 200.
                    if( NetworkUtils.current( AMapAppGlobal.getApplication() ) == NetworkType.NONE )
                    {
                        contentObject.put( "code", "-1" );
                    }
                    else
                    {
                        contentObject.put( "code", "-2" );
                    }
                    rootObject.put( "_action", request.action );
                    rootObject.put( "content", contentObject.toString() );
                    methods.callJs( request.callback, rootObject.toString() );
                }
                catch( Exception e )
                {
                    Logger2.logStackTrace( e );
                }
            }

        } );

        if( progress != null && !"".equals( progress ) )
        {
            // 显示提示框
            showDialog( progress, null );
        }
    }

    public void dismissDialog()
    {
        if( dialog != null )
        {
            dialog.dismiss();
        }
    }

    /**
     * Needs a live top activity, and with none or a destroyed one nothing is shown. The listener
     * may be null; when present, it is called on cancel and on a click.
     */
    public void showDialog( final String msg, final Callback.Cancelable listener )
    {
        Activity activity = AMapAppGlobal.getTopActivity();
        if( activity == null || activity.isDestroyed() )
        {
            return;
        }
        if( dialog == null )
        {
            dialog = new LoadingDialog( activity, msg );
        }
        dialog.setCanceledOnTouchOutside( false );
        dialog.setOnCancelListener( new DialogInterface.OnCancelListener()
        {
            @Override
            public void onCancel( DialogInterface dialog )
            {
                if( listener != null )
                {
                    listener.cancel();
                }
            }
        } );
        dialog.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                // A click dismisses the dialog only when a listener was given, so with a null
                // listener clicks do nothing.
                if( listener != null && getDialog( OpenPageAction.this ) != null )
                {
                    listener.cancel();
                    getDialog( OpenPageAction.this ).dismiss();
                }
            }
        } );
        dialog.show();
    }

    public static LoadingDialog getDialog( OpenPageAction openPageAction )
    {
        return openPageAction.dialog;
    }
}
