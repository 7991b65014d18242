/*
 * WebView client that serves page resources from local caches and reports load statistics. The
 * first intercepted request fixes the page's index url. That request also decides, once per
 * client, whether the page is among common pages, has an offline package task and has a router
 * entry. Each resource is looked up in the common cache, then in the offline package, and is
 * otherwise loaded normally. HTTP errors of 400 or more are reported as interrupted loads.
 */
package unnamed;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.valdevia.widget.webview.WebViewAB;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class OfflineWebViewClient extends WebViewClient
{

    public static final String TAG = OfflineWebViewClient.class.getSimpleName();

    /**
     * 当前页面对应的指定离线包 task
     */
    public OfflinePackageUpdater offlinePackage;

    //页面是否在公共页面里面
    public boolean hasCommonConfig;
    //页面是否离线包里面
    public boolean hasOfflineConfig;

    //主页的 url,取自第一个被拦截的请求
    public String indexUrl;

    //URL映射接口
    public HostReplacer
            urlMapper;

    /**
     * 设置URL映射接口
     */
    public void setUrlMapper( HostReplacer urlMapper )
    {
        this.urlMapper = urlMapper;
    }

    @Override
    public void onLoadResource( WebView view, String url )
    {
        super.onLoadResource( view, url );
        StatsReporter.reportResult( true, indexUrl, url );
    }

    @Override
    public void onReceivedHttpError( WebView view, WebResourceRequest request, WebResourceResponse errorResponse )
    {
        super.onReceivedHttpError( view, request, errorResponse );
        Logger2.logInfo( TAG, "onReceivedHttpError: request = " + request.getUrl() + " errorResponse = " + errorResponse.toString() );

        // Favicon failures from subframes are only logged, so they are not counted as page errors.
        if( !request.isForMainFrame() && request.getUrl().getPath()
                                                .endsWith( "/favicon.ico" ) )
        {
            Logger2.logInfo( TAG, "favicon.ico 请求错误"
                    + errorResponse.getStatusCode() + errorResponse.getReasonPhrase() );
            return;
        }

        // Only client and server errors, status 400 and above, are reported. For example, a 404
        // sends both an error event and a failed result for the index url.
        if( errorResponse.getStatusCode() >= 400 )
        {
            //请求失败,上报
            String errorUrl = request.getUrl().toString();
            Map<String, String> errorField = new HashMap<>();
            errorField.put( "url", errorUrl );
            errorField.put( "error", errorResponse.getReasonPhrase() );
            StatsReporter.reportError( "h5_offline_interrupt", "interrupt_rereq_res_error", errorField );
            // 上报失败
            StatsReporter.reportResult( false, indexUrl, errorUrl );
        }
    }

    @Override
    @Nullable
    public WebResourceResponse shouldInterceptRequest( WebView view, WebResourceRequest request )
    {
        // Runs once per client: the first request's url, mapped through urlMapper.resolve when a
        // mapper is set, becomes the index url that every later lookup and report is keyed on.
        if( indexUrl == null )
        {
            String url = request.getUrl().toString();
            if( urlMapper != null )
            {
                url = urlMapper.resolve( url );
            }
            indexUrl = url;
            hasCommonConfig = WebOutline.isInCommonPages( indexUrl );
            offlinePackage = WebOutline.getTask( indexUrl );
            hasOfflineConfig = WebOutline.isRouterUrl( indexUrl );
            if( !hasOfflineConfig )
            {
                //路由没有配置,上报
                StatsReporter.reportConfig( "webview_interrupt_config", "interrupt_noconfig", "router 没有配置" );
            }
        }
        String url = request.getUrl().toString();
        // 尝试转换资源URL。
        String originalUrl = urlMapper != null ? urlMapper.replaceHost( url, indexUrl ) : url;
        // Any url containing /favicon.ico, in any letter case, gets an empty image response, so
        // the WebView does not fetch it.
        if( url.toLowerCase( Locale.getDefault() )
               .contains( "/favicon.ico" ) )
        {
            try
            {
                return new WebResourceResponse( "image/png", null, null );
            }
            catch( Exception e )
            {
                Logger2.logStackTrace( e );
            }
        }
        WebViewAB webViewAB = WebViewAB.INSTANCE;
        // Common pages are tried before the offline package, so a resource present in both is
        // served from the common cache.
        if( webViewAB.isCommonEnabled() && hasCommonConfig )
        {
            WebResourceResponse response = WebOutline.getCommonResponse( indexUrl, originalUrl );
            if( null != response )
            {
                Logger2.logWarning( TAG, "命中 common indexUrl = " + indexUrl + ", url = " + url + ",   originalUrl = " + originalUrl );
                //上报一下
                StatsReporter.reportHit( indexUrl, originalUrl );
                return response;
            }
        }

        // The offline package is used only when its switch is on, a task was found and the router
        // lists the index url.
        if( webViewAB.isOfflineEnabled() && offlinePackage != null && hasOfflineConfig )
        {
            WebResourceResponse response = WebOutline.getTaskResponse( indexUrl, originalUrl, offlinePackage );
            if( null != response )
            {
                Logger2.logWarning( TAG, "命中 离线包 indexUrl = " + indexUrl + ", url = " + url + ",   originalUrl = " + originalUrl );
                //上报一下
                StatsReporter.reportOfflineHit( indexUrl, originalUrl );
                return response;
            }
        }
        // With no cache hit, the default handling returns null and the WebView loads the resource
        // from the network.
        return super.shouldInterceptRequest( view, request );
    }

}
