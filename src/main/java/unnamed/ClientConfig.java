package unnamed;

/**
 * Read-only client settings: theme, background location, route line width, SCTX early init and
 * client type.
 */
public interface ClientConfig {

    /**
     * 获取主题模式
     * @return {@code true} 深夜模式
     */
    boolean isDarkMode();

    /**
     * 是否在后台定位
     * @return {@code true} 开启
     */
    boolean isLocateInBackground();

    /**
     * 获取路线线宽
     * @return 线宽
     */
    int getRouteLineWidth();

    /**
     * 是否需要提前初始化SCTX
     * @return {@code true} 需要提前初始化
     */
    boolean isEnableAdvanceInitSCTX();
    /**
     * 获取客户端标识
     * @return 客户端标识
     */
    String getClientType();
}
