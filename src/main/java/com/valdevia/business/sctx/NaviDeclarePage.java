/*
 * Shows a navigation declaration page with an agree button and a cancel button. The caller
 * supplies two ActionListener objects through the page arguments. Agree runs its listener, and
 * cancel or the back key runs the cancel listener; each path then closes the page. Button colours
 * come from ConfigValues. On devices that support an immersive status bar, a placeholder view is
 * sized to the status bar height.
 */
package com.valdevia.business.sctx;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.autonavi.minimap.ajx3.util.ImmersiveStatusBarUtil;
import com.autonavi.minimap.common.R;
import com.valdevia.pages.fragmentcontainer.page.AbstractBasePage;

import unnamed.CallbackBundle;
import unnamed.ConfigValues;
import unnamed.NaviDeclarePresenter;

public class NaviDeclarePage extends AbstractBasePage<NaviDeclarePresenter> {
    /**
     * Either listener may be null; every caller checks for null before invoking it.
     */
    public ActionListener agreeListener;
    public ActionListener cancelListener;

    public interface ActionListener {
        void onResult();
    }

    @Override
    public void onBackPressed() {
        // The back key counts as cancel, so the caller is told through the same listener as the
        // cancel button.
        if (cancelListener != null) {
            cancelListener.onResult();
        }
        finish();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        setPageFlag(1);
        setContentView(R.layout.navi_declare);
        // initViews has to run after setContentView because it looks up views in that layout.
        initViews();
    }

    @Override
    public NaviDeclarePresenter createPresenter() {
        return new NaviDeclarePresenter(this);
    }

    public final void initViews() {
        CallbackBundle arguments = getPageArguments();
        // Without arguments there are no listeners to report to, so the page closes right away.
        if (arguments == null) {
            finish();
            return;
        }
        // The stored values are cast directly; an object that does not implement ActionListener
        // throws ClassCastException here.
        agreeListener = (ActionListener) arguments.get("bundle_key_agree_listener");
        cancelListener = (ActionListener) arguments.get("bundle_key_cancel_listener");

        TextView agree = (TextView) findView(R.id.confirm);
        TextView cancel = (TextView) findView(R.id.cancel);
        int[] colors = new int[]{ConfigValues.getButtonStartColor(), ConfigValues.getButtonEndColor()};
        // 通过以上颜色创建一个画刷，画刷左边的颜色是colors[0],右边的颜色是colors[1]
        GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        gradient.setShape(GradientDrawable.RECTANGLE);
        // A radius of 80 px rounds the ends of the button into a pill shape, which matches the
        // cancel button below.
        gradient.setCornerRadius(80);
        agree.setBackground(gradient);
        agree.setTextColor(ConfigValues.getButtonTextColor());

        int iColor = ConfigValues.getButtonColor();
        // The cancel button is drawn as an outline: a white fill with a 1 px stroke, and text in
        // the same configured button colour.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(getPageResources().getColor(R.color.v3_font_white));
        gradientDrawable.setStroke(1, iColor);
        gradientDrawable.setCornerRadius(80);
        cancel.setBackground(gradientDrawable);
        cancel.setTextColor(iColor);

        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (agreeListener != null) {
                    // The listener runs before finish, so the caller can react while the page is
                    // still open.
                    agreeListener.onResult();
                }
                finish();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onResult();
                }
                finish();
            }
        });

        final View statusBar = (View) findView(R.id.statusBar);
        // On devices without immersive support, the placeholder keeps the size set in the layout
        // and the status bar mode is left untouched.
        if (ImmersiveStatusBarUtil.isDeviceSupportImmersive()) {
            int statusBarHeight = ImmersiveStatusBarUtil.getStatusBarHeight(getContext());
            // The placeholder is given the real status bar height so the content below starts
            // under the status bar.
            final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
            statusBar.setLayoutParams(lp);
            statusBar.setBackgroundColor(Color.parseColor("#eff1f3"));
            ImmersiveStatusBarUtil.setStatusBarLightMode(getActivity(), Color.parseColor("#00000000"));
        }
    }

}
