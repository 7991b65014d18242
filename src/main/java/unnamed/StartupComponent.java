package unnamed;

import android.app.Activity;
import android.net.Uri;

import com.amap.api.maps.AMap;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.valdevia.ajx3.Ajx3Page;

/**
 * ComponentHolder's AJX page handler, set by AppInitializer at the start: opens AJX pages
 * ("path://...") as Ajx3Page on the current page stack and keeps the path of the last one opened.
 */
public class StartupComponent implements AjxPageHandler {
    private String pagePath;

    @Override
    public void openPage(String pagePath, IAjxContext context) {
        setPagePath(pagePath);
        PageBundle bundle = new PageBundle();
        bundle.putString("url", pagePath);
        PageLauncher.startPage(PageManager.getCurrentPage(), getPageClass(), bundle);
    }

    /** The map and navi info stay with the page's own map; the page opens as openPage does. */
    @Override
    public void openMapPageWithCallback(String pagePath, IAjxContext context, AMap amap, NaviInfo naviInfo) {
        openPage(pagePath, context);
    }

    @Override
    public Class<?> getPageClass() {
        return Ajx3Page.class;
    }

    /** An AJX uri ("path://...") opens as an AJX page; any other uri is left to other handlers. */
    @Override
    public boolean handleUri(Uri uri, Activity src) {
        if (uri == null || !uri.toString().startsWith("path://")) {
            return false;
        }
        openPage(uri.toString(), null);
        return true;
    }

    @Override
    public void createMapPage(String pagePath, IAjxContext context, AMap amap) {
        openPage(pagePath, context);
    }

    /** Closes the page on top of the stack and forgets its path. */
    @Override
    public void closePage() {
        PageHost2 page = PageManager.getCurrentPage();
        if (page != null) {
            page.finish();
        }
        resetPage();
    }

    @Override
    public String getPagePath() {
        return pagePath;
    }

    @Override
    public void resetPage() {
        pagePath = null;
    }

    /** The page on top of the stack, which hosts navigation. */
    @Override
    public PageHost2 getNaviInfo() {
        return PageManager.getCurrentPage();
    }

    @Override
    public void setPagePath(String path) {
        this.pagePath = path;
    }
}
