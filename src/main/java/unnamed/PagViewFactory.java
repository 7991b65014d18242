package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

/**
 * 页面容器创建工厂
 */
public class PagViewFactory {

    /**
     * 根据终端类型创建页面容器
     *
     * @param activity          activity对象
     * @param rootView          容器
     * @param params            参数
     * @param renderErrorMapper 回调
     * @return 页面容器
     */
    public static PageContainer create(Activity activity, ViewGroup rootView, AppParams params, PageContainer.Callback renderErrorMapper) {
        // Only terminal id "4" selects the alternate container. Any other id, including null, gets
        // the default one.
        if (TextUtils.equals(params.getTerminalId(), "4")) {
            return new AlternatePageContainer(activity, rootView, params, renderErrorMapper);
        } else {
            return new DefaultPageContainer(activity, rootView, params, renderErrorMapper);
        }
    }
}
