/*
 * Shows a hint through the ToastApi service and then finishes the host page; it does not ask for
 * the permission again.
 */
package unnamed;

/**
 * What a photo page does when the camera permission was refused earlier: tells the user where to
 * turn it on and closes the page.
 */
public final class CameraLauncher2 {
    private CameraLauncher2() {
    }

    public static void onPermissionDenied(PageHost2 host) {
        ServiceLocator2.getService(ToastApi.class).showHint("相机权限已关闭，请在系统设置中开启。");
        host.finish();
    }
}
