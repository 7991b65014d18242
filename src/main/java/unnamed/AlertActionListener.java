/*
 * Callback that receives the AlertViewNew that acted and the request code passed with it.
 */
package unnamed;

import com.valdevia.widget.ui.AlertViewNew;

public interface AlertActionListener {
    /**
     * 操作回调
     *
     * @param view        弹框View
     * @param requestCode 请求码
     */
    void onAlertAction(AlertViewNew view, int requestCode);
}
