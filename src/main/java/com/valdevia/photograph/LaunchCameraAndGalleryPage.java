/*
 * Shows a bottom panel that offers the camera or the gallery, with an optional caption and sample
 * picture, on top of LaunchBasePage's result handling. setupPage reads the arguments (caption
 * text, example JSON, permission text) and then builds the views, so initParams runs before
 * initViews. The camera path checks the CAMERA permission through PermissionHelper before starting
 * capture, while the gallery path opens the pick intent directly. Tapping the background or the
 * cancel button only finishes the page. GPS data is always added to image-path results.
 */
package com.valdevia.photograph;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.autonavi.minimap.common.R;
import com.autonavi.utils.ui.NoDBClickUtil;
import com.valdevia.pages.fragmentcontainer.page.PageTheme;

import java.io.File;

import org.json.JSONObject;

import unnamed.CameraLauncher2;
import unnamed.FileHelper;
import unnamed.LaunchPresenter;
import unnamed.PageHost2;
import unnamed.PermissionHelper;
import unnamed.ServiceLocator2;
import unnamed.StringPartition;
import unnamed.ToastApi;

/**
 * 弹起「相机或相册」选择页面
 */
public class LaunchCameraAndGalleryPage extends LaunchBasePage<LaunchPresenter> implements PageTheme.Transparent {
    public String text;
    public ImageView sampleImage;
    public View galleryItem;
    public TextView sampleTitle;
    public String permissionDesc;
    /**
     * Optional example taken from the arguments. When it is set, picName, text and title come from
     * it with empty defaults, and the sample area is shown.
     */
    public JSONObject example;
    public View launchCameraContainer;
    public String picName;
    public View cancelButton;
    public TextView caption;
    public String title;
    public TextView sampleText;
    public View samplePictureLayout;
    public View cameraItem;
    /**
     * Passed to the camera capture as its album-access flag.
     */
    public boolean showAlbumAccess = false;
    public String titleText = "";

    @Override
    public LaunchPresenter createPresenter() {
        LaunchPresenter launchPresenter = new LaunchPresenter(this);
        return launchPresenter;
    }

    @Override
    public boolean supportsGps() {
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        setContentView(R.layout.launch_camera_and_gallery_fragment);
    }

    public void setupPage() {
        initParams();
        initViews(getContentView());
    }

    @Override
    public void initParams() {
        // super fills params and the base fields; the extra keys below are read from the same
        // arguments.
        super.initParams();
        titleText = params.getString("titleText");
            example = (JSONObject) params.get("example");
            if (example != null) {
                picName = example.optString("picName", "");
                text = example.optString("text", "");
                title = example.optString("title", "");
            }
            showAlbumAccess = params.getBoolean("isShowAlbumAccess");
        permissionDesc = params.getString("permissionDesc");
    }

    private void onPermissionResult(StringPartition permissionResult) {
        // isUnmatchedEmpty is treated as permission granted and starts the camera; any other
        // result does nothing.
        if (permissionResult.isUnmatchedEmpty()) {
            //用户同意授予权限
            startCamera();
        }
    }

    public final void startCamera() {
        try {
            // The folder is the save root plus businessName with no trailing separator, unlike
            // saveDir.
            String cacheFolder = FileHelper.getSaveRoot() + File.separator + businessName;
            startCameraCapture(cacheFolder, showAlbumAccess);
        } catch (ActivityNotFoundException e) {
            ServiceLocator2.getService(ToastApi.class).showHint("您设备上的照相机功能异常，请确认。");
        }
    }

    public void openCameraWithPermission(PageHost2 page, int requestCode) {
        if (page == null) {
            return;
        }
        // Checks three cases in order. A special permission state starts the camera directly, and
        // a denied permission hands off to CameraLauncher2. Otherwise the permission is requested
        // with permissionDesc, and the answer goes to onPermissionResult.
        if (ServiceLocator2.getService(PermissionHelper.class).isSpecialPermission(Manifest.permission.CAMERA)) {
            startCamera();
            return;
        }
        //相机权限被拒绝
        if (ServiceLocator2.getService(PermissionHelper.class).isPermissionDenied(Manifest.permission.CAMERA)) {
            CameraLauncher2.onPermissionDenied(page);
            return;
        }
        //申请相机权限
        ServiceLocator2.getService(PermissionHelper.class).requestSinglePermission(Manifest.permission.CAMERA, permissionDesc, (StringPartition r) -> onPermissionResult(r));
    }

    public void openGalleryWithPermission(PageHost2 page) {
        if (page == null) {
            return;
        }
        // The gallery gets no permission check; only a null page is rejected.
        openGallery();
    }

    public final void initViews(View view) {
        launchCameraContainer = view.findViewById(R.id.launch_camera_container);
        cameraItem = view.findViewById(R.id.camera_item);
        galleryItem = view.findViewById(R.id.gallery_item);
        caption = (TextView) view.findViewById(R.id.caption);
        sampleText = (TextView) view.findViewById(R.id.tvSampleText);
        sampleTitle = (TextView) view.findViewById(R.id.tvSampleTitle);
        sampleImage = (ImageView) view.findViewById(R.id.ivSamplePicture);

        View dividerMiddle1 = view.findViewById(R.id.divider_middle_1);
        samplePictureLayout = view.findViewById(R.id.llSamplePicture);
        cancelButton = view.findViewById(R.id.cancel_button);

        // Tapping the container closes the page without sending a result.
        NoDBClickUtil.setOnClickListener(launchCameraContainer, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // With a caption, the divider shows and the camera row gets a plain white background.
        // Without one, both are hidden and the camera row takes the dialog background.
        if (!(TextUtils.isEmpty(titleText))) {
            caption.setText(titleText);
            caption.setVisibility(View.VISIBLE);
            dividerMiddle1.setVisibility(View.VISIBLE);
            cameraItem.setBackgroundColor(getPageResources().getColor(R.color.white));
        } else {
            caption.setVisibility(View.GONE);
            dividerMiddle1.setVisibility(View.GONE);
            cameraItem.setBackgroundResource(R.drawable.bottom_dialog_bg);
        }
        if (example != null) {
            samplePictureLayout.setVisibility(View.VISIBLE);
            sampleText.setText(text);
            sampleTitle.setText(title);
            // Looks up the drawable by name, e.g. picName "card" looks for "example_card". An
            // identifier of 0 means no such drawable, so the image view is left unchanged.
            int identifier = getActivity().getResources().getIdentifier("example_" + picName, "drawable", getActivity().getPackageName());
            if (identifier > 0) {
                sampleImage.setImageResource(identifier);
            }
        } else {
            samplePictureLayout.setVisibility(View.GONE);
        }

        // The empty listener makes the caption clickable, so taps on it are consumed there.
        caption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //忽略
            }
        });

        NoDBClickUtil.setOnClickListener(cameraItem, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCameraWithPermission(LaunchCameraAndGalleryPage.this, 4096);
            }
        });

        NoDBClickUtil.setOnClickListener(galleryItem, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGalleryWithPermission(LaunchCameraAndGalleryPage.this);
            }
        });

        // Cancel finishes the page only; no result is sent to the callback.
        NoDBClickUtil.setOnClickListener(cancelButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
