/*
 * Shows a scanned frame with a tappable marker over each detected barcode. setResult stores the
 * barcodes, frame bitmap and preview size, then calls drawPoints. drawPoints clears old markers,
 * scales each bounding-box center from bitmap to preview coordinates and inflates a styled marker
 * there. Marker size, corner radius, stroke and colors come from resolveStyle. resolveStyle runs
 * when setScanConfig is called, or once on a default config if none was set. Outcomes and taps are
 * reported through ResultPointClickListener.
 */
package com.valdevia.multiscan.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.autonavi.minimap.common.R;
import com.google.mlkit.vision.barcode.common.Barcode;

import java.util.List;

import unnamed.DimensionUtil;
import unnamed.ScanConfig;

public class ScanResultPointView extends FrameLayout {
    public ScanConfig scanConfig;
    public ImageView resultImage;
    public FrameLayout pointRoot;
    public Bitmap bitmap;
    public Size imageSize;
    public List<Barcode> barcodes;
    public ResultPointClickListener clickListener;
    public int strokeColor;
    public int fillColor;
    public int strokeWidth;
    public int cornerRadius;
    public int pointSize;


    /**
     * Callbacks from drawPoints and the markers: onPointsReset fires before non-empty results are
     * drawn, onNoPointsVisible fires when there is nothing to show, and onPointClick gets the
     * tapped barcode's display value.
     */
    public interface ResultPointClickListener{
        void onPointsReset();
        void onNoPointsVisible();
        void onPointClick(String pointText);
    }

    public ScanResultPointView(Context context) {
        this(context , null);
    }

    public ScanResultPointView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScanResultPointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflates the layout into this view and keeps the frame image and the container that holds
     * the markers.
     */
    public final void initView() {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.multi_scan_result_point_view, this);
        resultImage=view.findViewById(R.id.iv_show_result);
        pointRoot=view.findViewById(R.id.fl_result_point_root);
    }

    public void removeAllPoints(){
        pointRoot.removeAllViews();
    }

    /**
     * 绘制 标识位置 点
     */
    public final void drawPoints(){
        // The frame is shown and old markers are removed before any checks, so a null or empty
        // result still clears the previous markers.
        resultImage.setImageBitmap(bitmap);
        removeAllPoints();

        if (barcodes == null) {
            if (clickListener != null) {
                clickListener.onNoPointsVisible();
            }
            return;
        }

        if (barcodes.isEmpty()) {
            if (clickListener != null) {
                clickListener.onNoPointsVisible();
            }
            return;
        }

        if (clickListener != null) {
            clickListener.onPointsReset();
        }

        // With no config set beforehand, a default one is built and resolved here once; when one
        // was set, setScanConfig has already resolved the style.
        if (scanConfig == null) {
            scanConfig = new ScanConfig.Builder().build();
            resolveStyle();
        }

        // Box coordinates are in bitmap pixels and are scaled to the preview size. A 480 by 640
        // bitmap shown at 1080 by 1440 gives ratios of 2.25, so a box centered at x 200 lands at x
        // 450. A zero bitmap dimension leaves that ratio at 1.
        float widthRatio = 1;
        float heightRatio = 1;

        if(bitmap.getWidth()>0){
            widthRatio= 1f*imageSize.getWidth()/bitmap.getWidth();
        }

        if(bitmap.getHeight()>0){
            heightRatio= 1f*imageSize.getHeight()/bitmap.getHeight();
        }


        //遍历结果，逐项渲染
        for (int index = 0; index < barcodes.size(); index++) {
            final Barcode barcode = barcodes.get(index);
            // A barcode without a bounding box keeps a center of 0,0 and is placed at the top-left
            // corner.
            int centerX = 0;
            int centerY = 0;
            Rect box = barcode.getBoundingBox();
            if(box!=null){
                centerX = (int) (box.centerX() * widthRatio);
                centerY = (int) (box.centerY() * heightRatio);
            }

            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.multi_scan_result_point_item_view, null);
            //整个容器
            RelativeLayout rlRoot = itemView.findViewById(R.id.rl_root);
            //圆形点
            ImageView svPointBg = itemView.findViewById(R.id.iv_point_bg);
            //箭头
            ImageView ivPointArrow = itemView.findViewById(R.id.iv_point_arrow);
            rlRoot.setLayoutParams(new RelativeLayout.LayoutParams(pointSize,pointSize));
            // Shifting by half the marker size centers it on the box center.
            rlRoot.setX(centerX- (float)pointSize/2);
            rlRoot.setY(centerY-(float)pointSize/2);

            // The background is a rounded rectangle built from the resolved corner radius, stroke
            // and fill. With the 40 dp fallbacks for both size and radius, the marker looks round.
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(cornerRadius);
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setStroke(strokeWidth, strokeColor);
            drawable.setColor(fillColor);
            svPointBg.setImageDrawable(drawable);

            ViewGroup.LayoutParams layoutParams = svPointBg.getLayoutParams();
            layoutParams.width=pointSize;
            layoutParams.height=pointSize;
            svPointBg.setLayoutParams(layoutParams);

            // The arrow is shown at half the marker size only when there are several barcodes;
            // with a single result it is hidden.
            if (barcodes.size() > 1) {
                ViewGroup.LayoutParams arrowLayoutParams = ivPointArrow.getLayoutParams();
                arrowLayoutParams.width=pointSize/2;
                arrowLayoutParams.height=pointSize/2;
                ivPointArrow.setLayoutParams(arrowLayoutParams);
                ivPointArrow.setVisibility(VISIBLE);
            }else {
                ivPointArrow.setVisibility(GONE);
            }
            svPointBg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(clickListener==null)return;
                    clickListener.onPointClick(barcode.getDisplayValue());
                }
            });
            pointRoot.addView(itemView);
        }

        if (pointRoot.getChildCount() <= 0) {
            if (clickListener != null) {
                clickListener.onNoPointsVisible();
            }
        }
    }

    /**
     * Stores the detection, the frame bitmap and the preview size it is shown at, then redraws.
     * The bitmap and size must be non-null whenever the barcodes are non-empty, because drawPoints
     * reads their dimensions.
     */
    public void setResult(List<Barcode> barcodes,Bitmap bitmap,Size previewSize){
        this.barcodes=barcodes;
        this.bitmap=bitmap;
        this.imageSize=previewSize;
        drawPoints();
    }

    /**
     * Converts the config's dp values to pixels. A zero point size or corner radius falls back to
     * 40 dp and a zero stroke to 2 dp. An empty color string falls back to a fixed default color.
     * Non-empty color strings go through Color.parseColor, which throws on a value it cannot
     * parse.
     */
    public final void resolveStyle() {
        if (scanConfig == null)return;
        cornerRadius = DimensionUtil.dp2px(getContext(), scanConfig.getCornerRadius());
        pointSize = DimensionUtil.dp2px(getContext(), scanConfig.getPointSize());
        strokeWidth= DimensionUtil.dp2px(getContext(), scanConfig.getStrokeWidth());
        String fillColorString=scanConfig.getFillColor();
        String storkeColorString=scanConfig.getStrokeColor();
        if(pointSize==0){
            pointSize = DimensionUtil.dp2px(getContext(), 40);
        }
        if(cornerRadius==0){
            cornerRadius = DimensionUtil.dp2px(getContext(), 40);
        }

        if(strokeWidth==0){
            strokeWidth= DimensionUtil.dp2px(getContext(), 2);
        }
        if(!TextUtils.isEmpty(fillColorString)){
            fillColor=Color.parseColor(fillColorString);
        }else{
            fillColor=Color.parseColor("#176AF0");
        }
        if(!TextUtils.isEmpty(storkeColorString)){
            strokeColor=Color.parseColor(storkeColorString);
        }else{
            strokeColor=Color.parseColor("#FFFFFF");
        }

    }

    /**
     * 设置项点击
     *
     * @param listener 监听
     */
    public void setOnResultPointClickListener(ResultPointClickListener listener) {
        clickListener = listener;
    }



    /**
     * 设置扫码配置
     *
     * @param scanConfig 扫码配置
     */
    public void setScanConfig(ScanConfig scanConfig) {
        // Style is resolved here (drawPoints resolves a default config only when none is set), so
        // call this before setResult for the markers to use it.
        this.scanConfig = scanConfig;
        resolveStyle();
    }


}
