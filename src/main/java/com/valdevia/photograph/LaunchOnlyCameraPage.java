/*
 * Opens the device camera from a transparent page once the CAMERA permission allows it. open()
 * first runs initParams, which loads the capture config, album flag and permission text from
 * params and marks the page as capturing. checkCameraPermission then either captures at once,
 * hands a denied state to CameraLauncher2, or requests the permission and captures from
 * onPermissionResult. takePhoto has to follow initParams because it reads cameraParams,
 * showAlbumAccess and businessName. The capturing flag is shared: markCaptureDone clears it, and
 * finishIfNotCapturing closes the page only after that.
 */
package com.valdevia.photograph;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;

import com.autonavi.minimap.common.R;
import com.valdevia.global.Callback;
import com.valdevia.pages.fragmentcontainer.page.PageTheme;

import java.io.File;

import org.json.JSONObject;

import unnamed.CameraLauncher2;
import unnamed.CameraPagePresenter;
import unnamed.FileHelper;
import unnamed.PageHost2;
import unnamed.PermissionHelper;
import unnamed.PhotoCapture;
import unnamed.ServiceLocator2;
import unnamed.StringPartition;
import unnamed.ToastApi;

public class LaunchOnlyCameraPage extends LaunchBasePage<CameraPagePresenter> implements PageTheme.Transparent {

    /**
     * True from initParams until markCaptureDone; while it is true, finishIfNotCapturing leaves
     * the page open.
     */
    public boolean capturing = false;
    public JSONObject cameraParams;
    public boolean showAlbumAccess = false;
    public String permissionDesc = "";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        this.setContentView(R.layout.launch_only_camera_fragment);
    }

    @Override
    public boolean supportsGps() {
        return false;
    }

    public void open() {
        this.initParams();
        this.checkCameraPermission(this);
    }

    public void markCaptureDone() {
        this.capturing = false;
    }

    @Override
    public void initParams() {
        super.initParams();
        source = 2;
        // A null value here sends takePhoto down the startCameraCapture path instead of
        // PhotoCapture.
        cameraParams = (JSONObject) this.params.get("example");
        capturing = true;
        showAlbumAccess = this.params.getBoolean("isShowAlbumAccess");
        permissionDesc = this.params.getString("permissionDesc");
    }

    private void onPermissionResult(StringPartition patition) {
        // Captures only when isUnmatchedEmpty() reports true; any other result leaves the page
        // open with capturing still true.
        if (patition.isUnmatchedEmpty()) {
            takePhoto();
        }
    }

    public void checkCameraPermission(PageHost2 host) {
        if (host == null) {
            return;
        }

        // The checks run in order: a special-permission case captures directly, an already denied
        // permission is passed to CameraLauncher2 without a new request, and otherwise the user is
        // asked with permissionDesc.
        if (ServiceLocator2.getService(PermissionHelper.class).isSpecialPermission(Manifest.permission.CAMERA)) {
            takePhoto();

        } else if (ServiceLocator2.getService(PermissionHelper.class).isPermissionDenied(Manifest.permission.CAMERA)) {
            CameraLauncher2.onPermissionDenied(host);

        } else {
            ServiceLocator2.getService(PermissionHelper.class).requestSinglePermission(
                    Manifest.permission.CAMERA, permissionDesc, this::onPermissionResult);
        }
    }

    public final void takePhoto() {
        try {
            // Target folder under the save root; for example, root /sdcard/app and businessName
            // feedback give /sdcard/app/feedback.
            String temp = FileHelper.getSaveRoot() + File.separator + businessName;
            if (cameraParams != null) {
                PhotoCapture.startCapture(temp, getActivity(), 4096, new Callback<Object>() {
                    @Override
                    public void callback(Object result) {

                    }

                    @Override
                    public void error(Throwable throwable, boolean isInterrupt) {

                    }
                }, cameraParams.toString());
            } else {
                startCameraCapture(temp, showAlbumAccess);
            }
        } catch (ActivityNotFoundException anf) {
            ServiceLocator2.getService(ToastApi.class).showHint("您设备上的照相机功能异常，请确认。");
        }
    }

    @Override
    public CameraPagePresenter createPresenter() {
        return new CameraPagePresenter(this);
    }

    public void finishIfNotCapturing() {
        if (!capturing) {
            this.finish();
        }
    }
}
