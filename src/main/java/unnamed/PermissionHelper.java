package unnamed;

import android.app.Activity;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * 权限帮助类接口
 */
public interface PermissionHelper {

    /**
     * 检查单个权限是否已授予
     */
    boolean hasPermission(String permission);

    /**
     * 检查多个权限是否全部已授予
     */
    boolean checkPermissions(@NonNull String[] permissions);

    /**
     * 检查权限是否被永久拒绝
     */
    boolean isPermanentlyDenied();

    /**
     * 检查权限是否被拒绝
     */
    boolean isPermissionDenied(String permission);

    /**
     * 判断是否应该显示权限说明
     */
    boolean shouldShowRationale(String permission);

    /**
     * 获取权限状态
     */
    int getPermissionStatus(String permission);

    /**
     * 请求单个权限
     */
    void requestPermission(@NonNull String permission, @NonNull PermissionCallback callback);

    /**
     * 请求多个权限
     */
    void requestPermissions(@NonNull String[] permissions, @NonNull PermissionCallback callback);

    /**
     * 请求权限（带提示）
     */
    void requestPermissionWithMessage(@NonNull String permission, String message, @NonNull PermissionCallback callback);

    /**
     * 请求多个权限（带提示）
     */
    void requestPermissionsWithRationale(@NonNull String[] permissions, String rationaleMessage, @NonNull PermissionCallback callback);

    /**
     * 请求单个权限（带提示）
     */
    void requestSinglePermission(@NonNull String permission, String rationaleMessage, @NonNull PermissionCallback callback);

    /**
     * 处理权限请求结果
     */
    void onRequestPermissionsResult(@NonNull Activity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);

    /**
     * 获取权限状态
     */
    int getPermissionState(String permission);

    /**
     * 检查是否为特殊权限
     */
    boolean isSpecialPermission(@NonNull String permission);

    /**
     * 获取当前请求码
     */
    int getRequestCode();

    /**
     * 检查是否有权限请求正在进行
     */
    boolean isRequesting();

    /**
     * 重置权限助手
     */
    void reset();

    /**
     * 清理待处理请求
     */
    void clearRequests();

    /**
     * 构建权限提示信息
     */
    String buildPermissionMessage(@NonNull List<String> permissions);

    /**
     * 是否全部授权
     */
    boolean isAllGranted();

    /**
     * 释放资源
     */
    void release();
}
