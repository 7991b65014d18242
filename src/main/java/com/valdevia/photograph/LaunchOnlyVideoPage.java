/*
 * Records one video through VideoRecorder after both CAMERA and RECORD_AUDIO are granted.
 * checkVideoPermission is the entry point: it runs initParams and requests the two permissions in
 * one call. onPermissionResult starts recordVideo only when isUnmatchedEmpty() reports true.
 * recordVideo fills a VideoRecordParams, picks a recorder for the current activity, attaches toast
 * feedback for over-long, too-short and failed recordings, sets where the file is saved and starts
 * the recorder for a result.
 */
package com.valdevia.photograph;

import android.Manifest;
import android.content.Context;

import com.autonavi.minimap.common.R;
import com.valdevia.pages.fragmentcontainer.page.PageTheme;

import unnamed.ConfigValues;
import unnamed.ResultInfo;
import unnamed.ServiceLocator2;
import unnamed.StringPartition;
import unnamed.ToastApi;
import unnamed.VideoFormat;
import unnamed.VideoPagePresenter;
import unnamed.VideoRecordListener;
import unnamed.VideoRecordParams;
import unnamed.VideoRecorder;
import unnamed.VideoRecorderFactory;
import unnamed.PermissionHelper;

public class LaunchOnlyVideoPage extends LaunchBasePage<VideoPagePresenter> implements PageTheme.Transparent {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        this.setContentView(R.layout.launch_gallery_fragment);
    }

    @Override
    public boolean supportsGps() {
        return false;
    }

    @Override
    public VideoPagePresenter createPresenter() {
        return new VideoPagePresenter(this);
    }


    @Override
    public void initParams() {
        super.initParams();
        // Same source value as the camera page.
        source = 2;
    }

    public void checkVideoPermission() {
        this.initParams();
        ServiceLocator2.getService(PermissionHelper.class).requestPermissions(
                new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO
                },
                this::onPermissionResult);
    }

    private void onPermissionResult(StringPartition patition) {
        if (patition.isUnmatchedEmpty()) {
            this.recordVideo();
        }
    }

    public void recordVideo() {
        VideoRecordParams videoRecordParams = new VideoRecordParams();
        videoRecordParams.setMimeTypes(VideoFormat.of(VideoFormat.MP4));//录制视频格式
        videoRecordParams.setFrameRate(30);//录制频率
        videoRecordParams.setMinDuration(1000);//最小录制时间
        videoRecordParams.setSize(1000, 2000);//宽、高
        // 2 * 1000 * 1000 gives 2,000,000 bits per second.
        videoRecordParams.setBitRate(2 * 1000 * 1000);//比特率
        //开始启动系统录制视频录制
        VideoRecorder videoRecorder = VideoRecorderFactory.from(this.getActivity())
                .select(VideoFormat.videoTypes());
        videoRecorder.setRecordParams(videoRecordParams);
        videoRecorder.setListener(new VideoRecordListener() {
            @Override
            public void onMaxDuration(int recordedTime) {
                // The toast shows the reported recordedTime followed by s; for example, 15 gives a
                // 15 s limit message.
                ServiceLocator2.getService(ToastApi.class).showText("视频录制最长仅支持" + recordedTime + "s");
            }

            @Override
            public void onPressTooShort() {
                ServiceLocator2.getService(ToastApi.class).showText("请长按拍摄");
            }

            @Override
            public void onError(int error) {
                ServiceLocator2.getService(ToastApi.class).showText("拍摄出现异常，请重试");
            }
        });
        // Output goes under ConfigValues.getSdRoot() plus /video/tmp, paired with a fixed file
        // provider authority.
        videoRecorder.setSaveInfo(new ResultInfo(false, "com.zhongjh.cameraapp.fileprovider"
                , ConfigValues.getSdRoot() + "/video/tmp"));

        videoRecorder.setMaxSelectable(1, 1, 1);
        // 开始录制视频
        videoRecorder.startForResult(4098);
    }
}
