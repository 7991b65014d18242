package unnamed;

import android.view.View;

import androidx.annotation.CheckResult;

public interface PopupView extends BaseView {

    /**
     * 设置弹出框事件监听器
     *
     * @param listener 弹出框事件监听器
     */
    void setListener(PopupListener listener);

    /**
     * 获取操作项对象
     *
     * @return 操作项对象
     */
    ClickableItem getActionItem();

    /**
     * 判断弹出框是否被选中
     *
     * @return 是否被选中
     */
    @CheckResult
    boolean isSelected();

    boolean isEnabled();

    @CheckResult
    boolean isChecked();

    @CheckResult
    boolean isExpanded();

    boolean isHidden();

    boolean isDismissed();

    boolean isReady();

    boolean isClickable();

    @CheckResult
    boolean isLoading();

    /**
     * 获取弹出框视图的标题
     *
     * @return 标题内容
     */
    String getTitle();

    /**
     * 判断弹出框视图是否为不透明状态
     *
     * @return 是否为不透明状态
     */
    boolean isOpaque();

    /**
     * 可点击项接口
     */
    interface ClickableItem {
        /**
         * 获取可点击项的标签
         *
         * @return 可点击项的标签字符串
         */
        String getLabel();

        /**
         * 处理可点击项的点击事件
         *
         * @param view 触发点击事件的视图对象
         * @return 事件是否已处理
         */
        @CheckResult
        boolean onClick(View view);
    }
}
