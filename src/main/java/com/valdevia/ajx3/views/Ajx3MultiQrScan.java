/*
 * Provides an AJX view that shows a camera preview, scans continuously for barcodes and reports
 * the chosen code to JavaScript. The constructor runs in a fixed order: the config is built first,
 * then the layout is inflated, then the camera manager is made from the preview view and config,
 * then the property binding is created, and only then is camera permission checked or requested.
 * Each batch of detected codes is drawn as tappable points. A single code, or a tap on a point,
 * goes to scanSuccess, which tears the camera down and sends scanSuccessRes with a code and text.
 * Most actions are also logged to Analytics under "multi_qr_scan". JS can drive the torch, stop or
 * restart decoding, and set the scan range.
 */
package com.valdevia.ajx3.views;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.camera.view.PreviewView;

import com.autonavi.minimap.ajx3.IPageLifeCircleView;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.EventInfo;
import com.autonavi.minimap.ajx3.dom.AjxDomNode;
import com.autonavi.minimap.ajx3.widget.property.BaseProperty;
import com.autonavi.minimap.ajx3.widget.view.ViewExtension;
import com.autonavi.minimap.common.R;
import com.valdevia.global.AMapAppGlobal;
import com.valdevia.multiscan.camera.CameraManager;
import com.valdevia.multiscan.view.ScanResultPointView;
import com.valdevia.multiscan.view.ViewfinderView;
import com.google.mlkit.vision.barcode.common.Barcode;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Analytics;
import unnamed.PermissionHelper;
import unnamed.ScanConfig;
import unnamed.ScanResultCallback;
import unnamed.ServiceLocator2;
import unnamed.StringPartition;
import unnamed.ViewProperty;

@SuppressLint("ViewConstructor")
public class Ajx3MultiQrScan extends FrameLayout implements ViewExtension, IPageLifeCircleView {
    /**
     * The only event that carries content: code 1 with the scanned text, or code 0 when the text
     * is empty, which is what a permission failure sends.
     */
    private static final String EVENT_NAME_SCAN_SUCCESS_RES = "scanSuccessRes";
    /**
     * Sent to JS with no content when the result points are reset.
     */
    private static final String EVENT_NAME_SCAN_MULTI_PAUSE = "scanMultiQRPause";
    public static final String ALC_MULTI_QR_SCAN = "multi_qr_scan";


    private ViewfinderView mViewfinderView;
    private ScanResultPointView mScanResultPointView;
    private FrameLayout mRelativeLayout;
    /**
     * Created in the constructor after the camera is set up but before the permission request,
     * because callbackToAjx reads its node id.
     */
    private final ViewProperty mProperty;
    private final IAjxContext mIAjxContext;
    private final Context mContext;
    private CameraManager mCameraManager;
    private PreviewView mPreviewView;
    private ScanConfig mScanConfig;


    public Ajx3MultiQrScan(@NonNull IAjxContext context) {
        super(context.getNativeContext());
        mIAjxContext = context;
        mContext = context.getNativeContext();
        initConfig();
        initView(context.getNativeContext());
        initCamera();
        // Must be assigned before requestCameraPermission: that call may start decoding or deliver
        // a permission result, and both can lead to callbackToAjx, which uses mProperty.
        mProperty = new ViewProperty(this, context);
        requestCameraPermission();
    }

    /**
     * A JSONException is swallowed, so the object may come back missing fields.
     */
    private JSONObject assembleJson(int code, String msg) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("resStr", msg);
        } catch (JSONException ignore) {
        }
        return json;
    }

    private void callbackToAjx(String eventName, String msg) {
        // An empty event name means no event is sent.
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        EventInfo.Builder builder = new EventInfo.Builder();
        builder.setNodeId(mProperty.getNodeId());
        builder.setEventName(eventName);
        if (TextUtils.equals(eventName, EVENT_NAME_SCAN_SUCCESS_RES)) {
            // For example, an empty msg gives {"code":0,"resStr":""} and "abc" gives
            // {"code":1,"resStr":"abc"}. Other event names are sent with no content.
            int code = TextUtils.isEmpty(msg) ? 0 : 1;
            builder.setContent(assembleJson(code, msg));
        }
        EventInfo eventInfo = builder.build();
        mIAjxContext.invokeJsEvent(eventInfo);
    }

    private void closeLight() {
        if (mCameraManager == null) {
            return;
        }
        mCameraManager.disableTorch();
    }

    private void initCamera() {
        // Needs mPreviewView and mScanConfig, which is why initView and initConfig run before this
        // in the constructor.
        mCameraManager = new CameraManager(mContext, mPreviewView);
        mCameraManager.setScanConfig(mScanConfig);
        //摄像头扫码
        mCameraManager.setScanCallback(new ScanResultCallback() {
            @Override
            public void onScanResult(Bitmap frame, List<Barcode> results) {
                // Every result batch is drawn on the overlay, scaled to the preview's current
                // size, and the overlay is made visible.
                mScanResultPointView.setResult(results, frame, new Size(mPreviewView.getWidth(), mPreviewView.getHeight()));
                mScanResultPointView.setVisibility(VISIBLE);
                // Exactly one code finishes on its own. With two or more, the user has to tap a
                // point (onPointClick). With null or zero results, nothing finishes.
                if (results != null && results.size() == 1) {
                    String result = results.get(0).getDisplayValue();
                    scanSuccess(result, false);
                }
            }
        });
    }

    /**
     * Turns off beep, vibration and torch at start, and turns on continuous scanning so the
     * callback keeps getting batches.
     */
    private void initConfig() {
        ScanConfig.Builder configBuilder = new ScanConfig.Builder();
        //扫码成功后蜂鸣播放
        configBuilder.setBeepEnabled(false);
        //扫码成功后触发短暂振动
        configBuilder.setVibrateEnabled(false);
        //启动时打开手电筒
        configBuilder.setFlashEnabled(false);
        //连续扫码
        configBuilder.setContinuousScan(true);
        mScanConfig = configBuilder.build();
    }

    private void initView(Context context) {
        // Inflates with attachToRoot true, so the layout's views become children of this
        // FrameLayout and can be found right after.
        LayoutInflater.from(context).inflate(R.layout.multi_qr_scan_layout, this, true);
        mRelativeLayout = findViewById(R.id.rl_act_root);
        mPreviewView = findViewById(R.id.previewView);
        mPreviewView.setScaleType(PreviewView.ScaleType.FILL_CENTER);
        mViewfinderView = findViewById(R.id.viewfinderView);
        mScanResultPointView = findViewById(R.id.result_point_view);
        mScanResultPointView.setOnResultPointClickListener(new ScanResultPointView.ResultPointClickListener() {
            @Override
            public void onPointClick(String text) {
                // The tap path passes fromGraphic true. That flag is logged as "msg" in
                // scanSuccess.
                scanSuccess(text, true);
            }

            @Override
            public void onPointsReset() {
                //通知JS前端多码扫描暂停
                callbackToAjx(EVENT_NAME_SCAN_MULTI_PAUSE, "");
                try {
                    JSONObject json = new JSONObject();
                    json.put("action", EVENT_NAME_SCAN_MULTI_PAUSE);
                    Analytics.logEvent("native", ALC_MULTI_QR_SCAN, json.toString());
                } catch (Exception ignore) {
                }
            }

            @Override
            public void onNoPointsVisible() {
                // When no points remain, decoding is paused and the overlay is cleared and hidden.
                // restartScan is one way to get decoding going again.
                mCameraManager.setPaused(true);
                mScanResultPointView.removeAllPoints();
                mScanResultPointView.setVisibility(View.GONE);
                try {
                    JSONObject json = new JSONObject();
                    json.put("action", "cancel");
                    Analytics.logEvent("native", ALC_MULTI_QR_SCAN, json.toString());
                } catch (Exception ignore) {
                }
            }
        });
        // Both views are given the same config object that the camera manager uses.
        mViewfinderView.setScanConfig(mScanConfig);
        mScanResultPointView.setScanConfig(mScanConfig);
    }

    private boolean isHasCameraPermission() {
        PermissionHelper mHelper = ServiceLocator2.getService(PermissionHelper.class);
        return mHelper.isSpecialPermission(Manifest.permission.CAMERA);
    }

    private void onCameraPermissionResult(StringPartition result) {
        // Counts as a failure unless isUnmatchedEmpty() is true. JS then gets scanSuccessRes with
        // empty text (code 0), and decoding never starts.
        if (!result.isUnmatchedEmpty()) {
            callbackToAjx(EVENT_NAME_SCAN_SUCCESS_RES, "");
            try {
                JSONObject json = new JSONObject();
                json.put("action", "requestCameraPermission");
                json.put("value", "permission_fail");
                Analytics.logEvent("native", ALC_MULTI_QR_SCAN, json.toString());
            } catch (Exception ignore) {
            }
            return;
        }
        // Decoding starts and the root layout is shown only on this success path or when
        // permission was already granted.
        mCameraManager.startDecoding();
        mRelativeLayout.setVisibility(VISIBLE);
    }

    private void openLight() {
        if (mCameraManager == null) {
            return;
        }
        mCameraManager.enableTorch();
    }

    private void requestCameraPermission() {
        // Logs whether permission was already granted before deciding which path to take.
        boolean special = isHasCameraPermission();
        try {
            JSONObject json = new JSONObject();
            json.put("action", "prepareStart");
            json.put("value", special);
            Analytics.logEvent("native", ALC_MULTI_QR_SCAN, json.toString());
        } catch (Exception ignore) {
        }
        if (special) {
            mCameraManager.startDecoding();
            mRelativeLayout.setVisibility(VISIBLE);
        } else {
            Activity topActivity = AMapAppGlobal.getTopActivity();
            // With no top activity, the method returns without asking. Decoding does not start and
            // JS gets no event.
            if (topActivity == null) {
                return;
            }
            PermissionHelper mHelper = ServiceLocator2.getService(PermissionHelper.class);
            // The result comes later through the callback, which leads to
            // onCameraPermissionResult.
            mHelper.requestPermission(Manifest.permission.CAMERA, result -> onCameraPermissionResult(result));
        }
    }

    private void scanSuccess(String result, boolean fromGraphic) {
        // An empty result is ignored, so scanning keeps going.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        // The torch is turned off and the camera released before the preview and viewfinder are
        // taken out of the root layout. Only then is JS notified, with code 1.
        closeLight();
        mViewfinderView.stopAnimation();
        mCameraManager.release();
        mRelativeLayout.removeView(mViewfinderView);
        mRelativeLayout.removeView(mPreviewView);
        callbackToAjx(EVENT_NAME_SCAN_SUCCESS_RES, result);
        try {
            JSONObject json = new JSONObject();
            json.put("action", EVENT_NAME_SCAN_SUCCESS_RES);
            json.put("value", result);
            json.put("msg", fromGraphic);
            Analytics.logEvent("native", ALC_MULTI_QR_SCAN, json.toString());
        } catch (Exception ignore) {
        }
    }

    //////////////////////////////相关接口//////////////////////////////
    @Override
    public void bind(AjxDomNode node) {
        mProperty.bind(node);
    }

    @Override
    public void bindStrictly(long originNodeId) {
        mProperty.bindStrictly(originNodeId);
    }

    /**
     * Called from JS: true turns the torch on, false turns it off. Both do nothing if there is no
     * camera manager.
     */
    public void flashLightAction(boolean open) {
        if (open) {
            openLight();
        } else {
            closeLight();
        }
    }

    @Override
    public Object getAttribute(String name) {
        return mProperty.getAttribute(name);
    }

    @Override
    public BaseProperty getProperty() {
        return mProperty;
    }

    @Override
    public float getSize(String s) {
        return mProperty.getSize(s);
    }

    @Override
    public Object getStyle(int state) {
        return mProperty.getStyle(state);
    }

    //////////////////////////////生命周期接口//////////////////////////////
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mProperty.onDraw(canvas);
    }


    @Override
    public void onNewIntent() {
    }

    @Override
    public void onPageDestroy() {
        // Releases the camera when the page is destroyed, if a manager was created.
        if (mCameraManager == null) {
            return;
        }
        mCameraManager.release();
    }

    @Override
    public void onPageResume(boolean isFirstScreen) {
    }

    @Override
    public void onPageStop(boolean isLastScreen) {
    }

    /**
     * Stops and then starts decoding, which also resumes after onNoPointsVisible paused it.
     */
    public void restartScan() {
        if (mCameraManager == null) {
            return;
        }
        mCameraManager.stopDecoding();
        mCameraManager.startDecoding();
        try {
            JSONObject json = new JSONObject();
            json.put("action", "restartScan");
            Analytics.logEvent("native", ALC_MULTI_QR_SCAN, json.toString());
        } catch (Exception ignore) {
        }
    }

    @Override
    public void setAttribute(String key, Object value,
                             boolean immediately, boolean firstScreen, boolean postCallback, boolean handleSequentialKey) {
        mProperty.updateAttribute(key, value, immediately, firstScreen, postCallback, handleSequentialKey);
    }

    @Override
    public void setSize(String s, float v, boolean b, boolean b1, boolean b2, boolean b3) {
        mProperty.updateSize(s, v, b, b1, b2, b3);
    }

    @Override
    public void setStyle(int state, int key, Object value,
                         boolean immediately, boolean firstScreen, boolean postCallback, boolean handleSequentialKey) {
        mProperty.updateStyle(state, key, value, immediately, firstScreen, postCallback, handleSequentialKey);
    }

    /**
     * Stops decoding but keeps the camera manager, so restartScan can start it again.
     */
    public void stopScan() {
        if (mCameraManager == null) {
            return;
        }
        mCameraManager.stopDecoding();
        try {
            JSONObject json = new JSONObject();
            json.put("action", "stopScan");
            Analytics.logEvent("native", ALC_MULTI_QR_SCAN, json.toString());
        } catch (Exception ignore) {
        }
    }

    @Override
    public void updateDiffProperty() {
        mProperty.updateDiffProperty();
    }

    public void updateScanPadding(int dVertical, int dHorizontal) {
        // Forwards the vertical and horizontal values to the viewfinder as its scan range.
        mViewfinderView.setScanRange(dVertical, dHorizontal);
    }
}
