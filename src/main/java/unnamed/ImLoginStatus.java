/*
 * Three IM login states whose integer codes 0, 1 and 2 are exposed through value and getValue.
 */
package unnamed;

/**
 * IM模块登录状态，目前定义如下
 */

public enum ImLoginStatus {
    /**
     * 未登录
     */
    IM_STATUS_NON_LOGIN(0),
    /**
     * 登录中
     */
    IM_STATUS_LOGIN_ING(1),
    /**
     * 已登录
     */
    IM_STATUS_LOGIN_ED(2);

    public final int value;

    ImLoginStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
