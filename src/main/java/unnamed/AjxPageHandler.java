package unnamed;

import android.app.Activity;
import android.net.Uri;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BaseOverlay;
import com.autonavi.minimap.ajx3.context.IAjxContext;

import java.util.List;

// AJX页面操作处理器接口
// 继承 AjxBaseHandler，提供 AJX 页面打开、页面类获取、Uri 路由处理
public interface AjxPageHandler extends AjxBaseHandler, NaviInfoProvider {

    // 根据路径打开 AJX 页面
    void openPage(String pagePath, IAjxContext context);

    // 打开带有地图回调信息的 AJX 页面
    void openMapPageWithCallback(String pagePath, IAjxContext context, AMap amap, NaviInfo naviInfo);

    // 获取页面对应的 Java 类
    Class<?> getPageClass();

    // 处理页面 Uri 路由
    boolean handleUri(Uri uri, Activity src);

    // 创建地图 AJX 页面
    void createMapPage(String pagePath, IAjxContext context, AMap amap);

    void closePage();

    String getPagePath();

    void resetPage();

    /**
     * Returns a PageHost2 despite the name, the same type NaviInfoProvider.getNaviInfo returns.
     */
    PageHost2 getNaviInfo();

    void setPagePath(String path);

    // 在页面的地图上绘制路线
    void drawRoute(String routeParam, IAjxContext context, List<BaseOverlay> overlays, RouteDrawCallback callback);

    // 在页面的地图上绘制标注点
    void drawMarkAnnotation(String marks, IAjxContext context, List<BaseOverlay> overlays);
}
