/*
 * Builds and drives the content of a custom alert view: AlertParams.apply copies builder settings
 * into this controller's fields, installContent inflates the alert layout into the AlertView, and
 * setupViews builds message, buttons, title, custom view and dividers from those fields. Button
 * clicks go through buttonClickListener, which posts the stored button message and then a dismiss
 * message to ButtonHandler, where listeners run. Button, list and custom-view settings only take
 * effect if made before installContent, since only setupViews reads them. Title, message and icon
 * setters also update their views once those views have been found. playEnterAnimation needs
 * parentPanel, so it belongs after installContent.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.autonavi.minimap.common.R;
import com.valdevia.global.AMapAppGlobal;
import com.valdevia.widget.ui.AlertView;
import com.valdevia.widget.ui.MaxHeightScrollView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class AlertController {

    public final Context context; //当前上下文环境
    public AlertView alertView;
    /**
     * Created in the constructor as a ButtonHandler; messages built by setButton and every dismiss
     * message are posted to it.
     */
    public Handler handler;
    public TextView mAlertTitleView;
    public TextView messageView;
    public ListView listView;
    public Button positiveButton;
    public Button negativeButton;
    public Button neutralButton;
    public CharSequence message;
    public CharSequence title;
    public Drawable icon;
    /**
     * In setupTitle a positive id takes precedence over icon; 0 hides the icon view only when no
     * drawable is set, and negative values leave it untouched.
     */
    public int iconResId;
    public CharSequence positiveText;
    /**
     * Used as a template that is copied on each click, so it can be sent again on the next click;
     * null means the button only dismisses.
     */
    public Message positiveMessage;
    public CharSequence negativeText;
    public Message negativeMessage;
    public CharSequence neutralText;
    public Message neutralMessage;

    public int alertLayoutRes; //整个弹窗的布局（提示文本）
    public int selectListLayoutRes; //只包含ListView的布局
    public int selectItemLayoutRes; //ListView内Item的布局（弹窗中内容区域的Item）
    public ListAdapter adapter;

    public View customView;

    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;

    /**
     * Decides in setupViews whether the four padding fields are applied to the custom frame;
     * setView sets it and setCustomView clears it.
     */
    public boolean customPaddingSet = false;

    public LinearLayout topPanel;
    public ScrollView scrollView;

    public View parentPanel;
    public View customTitleView;

    //按钮的点击监听事件（AlertView的按钮点击指定后，调用这里的点击事件）
    public View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Matches the clicked view against the three buttons and copies the matching message
            // with Message.obtain, so the stored template stays reusable; a button without a
            // message sends nothing.
            Message m = null;
            if ((v == positiveButton) && (positiveMessage != null)) {
                m = Message.obtain(positiveMessage);
            } else if ((v == negativeButton) && (negativeMessage != null)) {
                m = Message.obtain(negativeMessage);
            } else if ((v == neutralButton) && (neutralMessage != null)) {
                m = Message.obtain(neutralMessage);
            }
            if (m != null) {
                m.sendToTarget();
            }
            // A dismiss is posted on every click, after the button message; when that message came
            // from setButton's listener path both go to this handler, so the listener runs before
            // the view is dismissed.
            handler.obtainMessage(ButtonHandler.MSG_DISMISS_DIALOG, alertView)
                    .sendToTarget();
        }
    };

    /**
     * Wraps the same AlertView in the ButtonHandler and sets the default layouts; the three layout
     * fields must be changed before installContent or createListView reads them to have any
     * effect.
     */
    public AlertController(Context context, AlertView alertView) {
        this.context = context;
        this.alertView = alertView;
        handler = new ButtonHandler(alertView);
        alertLayoutRes = R.layout.view_alert;
        selectListLayoutRes = R.layout.alert_select_list;
        selectItemLayoutRes = R.layout.alert_select_item;
    }

    /**
     * Stores the drawable for setupTitle and, if the icon view has already been found, shows it
     * right away; a null drawable leaves the current image.
     */
    public void setIcon(Drawable icon) {
        this.icon = icon;
        if ((iconView != null) && (icon != null)) {
            iconView.setImageDrawable(icon);
        }
    }

    public void setView(View view, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        customView = view;
        customPaddingSet = true;
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
    }

    //弹窗出现的动画
    public void playEnterAnimation() {
        // All four animators run together for 300 ms: the panel grows from 80% to full size while
        // fading from half to full opacity, and the whole alert view fades in from transparent.
        // parentPanel is assigned in installContent, so this must run after it.
        ObjectAnimator objectAnimatorScaleX = ObjectAnimator.ofFloat(parentPanel, "scaleX", 0.8f, 1f).setDuration(300);
        ObjectAnimator objectAnimatorScaleY = ObjectAnimator.ofFloat(parentPanel, "scaleY", 0.8f, 1f).setDuration(300);
        ObjectAnimator objectAnimatorAlpha = ObjectAnimator.ofFloat(parentPanel, "alpha", .5f, 1f).setDuration(300);//透明度
        ObjectAnimator contentAlpha = ObjectAnimator.ofFloat(alertView, "alpha", 0, 1f).setDuration(300);//透明度
        AnimatorSet set = new AnimatorSet();
        set.playTogether(objectAnimatorScaleX, objectAnimatorScaleY, objectAnimatorAlpha, contentAlpha);
        set.start();
    }

    /**
     * Hides button dividers that do not separate visible buttons, pads the title template when the
     * dialog has no body, and attaches the list adapter. It reads button visibility, so
     * setupButtons must have run first.
     */
    public final void setupDividers(View view, View titleDivider, View divider11, View divider22, View contentPanel, View customPanel, boolean hasButtons) {
        if (hasButtons) {
            final ArrayList<View> list = new ArrayList<>();
            boolean hasRightButton = false;
            boolean hasMiddleButton = false;
            // Buttons are collected in layout order negative, neutral, positive; hasRightButton
            // tracks neutral and hasMiddleButton tracks positive.
            if (negativeButton.getVisibility() == View.VISIBLE) {
                list.add(negativeButton);
            }
            if (neutralButton.getVisibility() == View.VISIBLE) {
                hasRightButton = true;
                list.add(neutralButton);
            }
            if (positiveButton.getVisibility() == View.VISIBLE) {
                hasMiddleButton = true;
                list.add(positiveButton);
            }
            // Worked cases: with negative and positive only, divide_left stays and divide_right
            // hides; with neutral and positive only, the last check hides divide_left and
            // divide_right stays; with all three both stay; with a single button both hide.
            if (hasMiddleButton) {
                if (list.size() == 1) {
                    divider11.setVisibility(View.GONE);
                }
            } else {
                divider11.setVisibility(View.GONE);
            }
            if (hasRightButton) {
                if (list.size() == 1) {
                    divider22.setVisibility(View.GONE);
                }
            } else {
                divider22.setVisibility(View.GONE);
            }
            if ((hasRightButton && (list.size() == 2))) {
                if (hasMiddleButton) {
                    divider11.setVisibility(View.GONE);
                } else {
                    divider22.setVisibility(View.GONE);
                }
            }
        }

        boolean hasContentPanel = contentPanel.getVisibility() == View.VISIBLE;
        boolean hasCustomPanel = customPanel.getVisibility() == View.VISIBLE;

        // The bottom padding goes on the view passed in, which setupViews supplies as the title
        // template.
        if (!hasContentPanel && !hasCustomPanel) {
            //针对于没有内容的弹窗，要给弹窗底部留一些padding
            view.setPadding(0, 0, 0, context.getResources().getDimensionPixelOffset(R.dimen.alert_view_content_padding));
        }

        // The adapter is attached only here, after setupContent has placed the list view in the
        // content panel; both come from AlertParams.createListView through setAdapter and
        // setListView.
        if (listView != null && adapter != null) {
            listView.setAdapter(adapter);
            listView.setBackgroundResource(R.color.c_1);
            parentPanel.setBackgroundResource(R.drawable.bg_alert_top_pannel);
            //父布局padding
            view.setPadding(0, 0, 0, context.getResources().getDimensionPixelOffset(R.dimen.alert_view_top_padding));
            contentPanel.setPadding(0, 0, 0, context.getResources().getDimensionPixelOffset(R.dimen.alert_view_content_padding));

            titleDivider.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Stores the text for setupContent and updates the message view if it already exists.
     */
    public void setMessage(CharSequence message) {
        this.message = message;
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    /**
     * Found in setupTitle and null until then, so icon setters called earlier only store their
     * values.
     */
    public ImageView iconView;

    public void setCustomTitleView(View customTitleView) {
        this.customTitleView = customTitleView;
    }

    /**
     * Positive ids are shown, zero hides the view, and negative ids are stored but change nothing
     * on screen.
     */
    public void setIconResource(int resId) {
        iconResId = resId;
        if (iconView != null) {
            if (resId > 0) {
                iconView.setImageResource(iconResId);
            } else if (resId == 0) {
                iconView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Clears customPaddingSet, so padding from an earlier setView call is ignored.
     */
    public void setCustomView(View view) {
        customView = view;
        customPaddingSet = false;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
        if (mAlertTitleView != null) {
            mAlertTitleView.setText(title);
        }
    }

    /**
     * A non-empty message hides the placeholder layout and gets 40 px side padding with 15 dp top
     * and 25 dp bottom. A null message removes the message view and either swaps the scroll view
     * for the list view or hides the whole content panel.
     */
    public final void setupContent(LinearLayout contentPanel) {
        scrollView = alertView.findViewById(R.id.scrollView);
        LinearLayout layoutPerch = alertView.findViewById(R.id.perch_layout);
        // The maximum height only applies when the layout's scroll view is the height-limited
        // subclass.
        if (scrollView instanceof MaxHeightScrollView) {
            ((MaxHeightScrollView) scrollView).setMaxHeight(context.getResources().getDimensionPixelOffset(R.dimen.alert_view_content_max_height));
        }
        scrollView.setFocusable(false);

        messageView = alertView.findViewById(R.id.message);

        // An empty but non-null message keeps the placeholder visible yet still has its text set
        // further down.
        if (!TextUtils.isEmpty(message) && message != null) {
            layoutPerch.setVisibility(View.GONE);
            // The dp sizes are converted against the app's current top activity, not this
            // controller's context.
            messageView.setPadding(40, DimensionUtil.dp2px(AMapAppGlobal.getTopActivity(), 15), 40,
                    DimensionUtil.dp2px(AMapAppGlobal.getTopActivity(), 25));
        } else {
            layoutPerch.setVisibility(View.VISIBLE);
        }

        if (messageView == null) {
            return;
        }
        if (message != null) {
            messageView.setText(message);
        } else {
            messageView.setVisibility(View.GONE);
            scrollView.removeView(messageView);

            // Only a null message leads here: the scroll view leaves the panel, the list fills it,
            // and the panel's 0 height with weight 1 lets it take the leftover vertical space.
            if (listView != null) {
                contentPanel.removeView(alertView.findViewById(R.id.scrollView));
                contentPanel.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                contentPanel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            } else {
                contentPanel.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Inflates alertLayoutRes with the AlertView as parent and then builds every part from the
     * current fields, so all settings read by setupViews must already be in place.
     */
    public void installContent() {
        final int contentView = alertLayoutRes;
        LayoutInflater.from(context).inflate(contentView, alertView, true);
        parentPanel = alertView.findViewById(R.id.parentPanel);
        setupViews();
    }

    /**
     * A custom title view is inserted at the top of topPanel and the default title template is
     * hidden. Otherwise an empty title hides the template, the icon and the whole top panel and
     * returns false; a non-empty title is shown with the icon chosen as described for iconResId.
     */
    public final boolean setupTitle(LinearLayout topPanel) {
        boolean hasTitle = true;
        if (customTitleView != null) {
            // 如果有自定义的title view，添加到注定的titleview上
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            topPanel.addView(customTitleView, 0, lp);

            // 隐藏默认的title布局
            View titleTemplate = alertView.findViewById(R.id.title_template);
            titleTemplate.setVisibility(View.GONE);
        } else {

            hasTitle = !TextUtils.isEmpty(title);
            iconView = alertView.findViewById(R.id.icon);
            if (hasTitle) {
                mAlertTitleView = alertView.findViewById(R.id.alertTitle);
                mAlertTitleView.setText(title);
                if (iconResId > 0) {
                    iconView.setImageResource(iconResId);
                } else if (icon != null) {
                    iconView.setImageDrawable(icon);
                } else if (iconResId == 0) {
                    iconView.setVisibility(View.GONE);
                }
            } else {
                alertView.findViewById(R.id.title_template).setVisibility(View.GONE);
                iconView.setVisibility(View.GONE);
                topPanel.setVisibility(View.GONE);
                hasTitle = false;
            }
        }

        return hasTitle;
    }


    /**
     * Looks up the buttons by id (button1 negative, button2 positive, button3 neutral), gives all
     * three the shared click listener and shows only those with non-empty text. The bit mask
     * records which are shown, e.g. negative plus positive gives 2 | 1 = 3; the result is true
     * when at least one button is visible.
     */
    public final boolean setupButtons() {
        int BIT_BUTTON_POSITIVE = 1;
        int BIT_BUTTON_NEGATIVE = 2;
        int BIT_BUTTON_NEUTRAL = 4;
        int whichButtons = 0;
        negativeButton = alertView.findViewById(R.id.button1);
        negativeButton.setOnClickListener(buttonClickListener);

        if (TextUtils.isEmpty(negativeText)) {
            negativeButton.setVisibility(View.GONE);
        } else {
            negativeButton.setText(negativeText);
            negativeButton.setVisibility(View.VISIBLE);

            whichButtons = whichButtons | BIT_BUTTON_NEGATIVE;
        }

        neutralButton = (Button) alertView.findViewById(R.id.button3);
        neutralButton.setOnClickListener(buttonClickListener);

        if (TextUtils.isEmpty(neutralText)) {
            neutralButton.setVisibility(View.GONE);
        } else {
            neutralButton.setText(neutralText);
            neutralButton.setVisibility(View.VISIBLE);

            whichButtons = whichButtons | BIT_BUTTON_NEUTRAL;
        }


        positiveButton = (Button) alertView.findViewById(R.id.button2);
        positiveButton.setOnClickListener(buttonClickListener);

        // All-caps is turned off for the negative and positive buttons only.
        negativeButton.setAllCaps(false);
        positiveButton.setAllCaps(false);

        if (TextUtils.isEmpty(positiveText)) {
            positiveButton.setVisibility(View.GONE);
        } else {
            positiveButton.setText(positiveText);
            positiveButton.setVisibility(View.VISIBLE);

            whichButtons = whichButtons | BIT_BUTTON_POSITIVE;
        }

        return whichButtons != 0;
    }

    /**
     * Order matters: setupContent runs first so the list view sits in the content panel, and
     * setupButtons runs before setupDividers because the divider logic reads button visibility.
     */
    public final void setupViews() {

        final LinearLayout contentPanel =  alertView.findViewById(R.id.contentPanel);
        setupContent(contentPanel);
        final boolean hasButtons = setupButtons();

        View buttonDivide1 = alertView.findViewById(R.id.divide_left);
        View buttonDivide2 = alertView.findViewById(R.id.divide_right);

        topPanel = alertView.findViewById(R.id.topPanel);

        setupTitle(topPanel);

        final View titleDivider = alertView.findViewById(R.id.titleDivider);

        View buttonPanel = alertView.findViewById(R.id.buttonPanel);

        if(!hasButtons){
            buttonPanel.setVisibility(View.GONE);
        }

        FrameLayout customPanel = (FrameLayout)alertView.findViewById(R.id.customPanel);

        if (customView != null) {
            FrameLayout custom = (FrameLayout) alertView.findViewById(R.id.custom);
            custom.addView(customView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (customPaddingSet) {
                custom.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            }
            // With a list present the custom panel gets weight 0, so the list's weight-1 content
            // panel takes the spare height; the cast requires the custom panel's parent to be a
            // LinearLayout.
            if(listView!=null){
                ((LinearLayout.LayoutParams)customPanel.getLayoutParams()).weight = 0;
            }
            customPanel.setVisibility(View.VISIBLE);
        } else {
            customPanel.setVisibility(View.GONE);
        }

        View titleTemplate = alertView.findViewById(R.id.title_template);
        setupDividers(titleTemplate, titleDivider, buttonDivide1, buttonDivide2, contentPanel, customPanel, hasButtons);
    }


    /**
     * When only a listener is given it is wrapped in a handler message whose what is the button
     * constant and whose obj is the listener, which ButtonHandler later unpacks. A caller-supplied
     * message wins over the listener. Any value other than the three DialogInterface button
     * constants throws.
     */
    public void setButton(int whichButton, CharSequence text, AlertButtonListener listener, Message msg) {

        if (msg == null && listener != null) {
            msg = handler.obtainMessage(whichButton, listener);
        }

        switch (whichButton) {

            case DialogInterface.BUTTON_POSITIVE:
                positiveText = text;
                positiveMessage = msg;
                break;

            case DialogInterface.BUTTON_NEGATIVE:
                negativeText = text;
                negativeMessage = msg;
                break;

            case DialogInterface.BUTTON_NEUTRAL:
                neutralText = text;
                neutralMessage = msg;
                break;

            default:
                throw new IllegalArgumentException("Button does not exist");
        }
    }

    /**
     * Resolves a theme attribute, following references, and returns the resource id it ends on;
     * AlertParams uses this for themeIconAttr.
     */
    public int resolveThemeResourceId(int resId) {
        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(resId,
                outValue, true);
        return outValue.resourceId;
    }

    /**
     * Holds the AlertView weakly, so listeners receive null if it has already been collected. The
     * DialogInterface button constants are negative, so they never clash with the dismiss code 1.
     */
    public static final class ButtonHandler extends Handler {
        // Button clicks have Message.what as the BUTTON{1,2,3} constant
        private static final int MSG_DISMISS_DIALOG = 1;

        public WeakReference<AlertView> alertView;

        public ButtonHandler(AlertView alertView) {
            this.alertView = new WeakReference<>(alertView);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case DialogInterface.BUTTON_POSITIVE:
                case DialogInterface.BUTTON_NEGATIVE:
                case DialogInterface.BUTTON_NEUTRAL:
                    ((AlertButtonListener) msg.obj).onClick(alertView.get(), msg.what);
                    break;

                // The dismiss message carries the AlertView itself in obj instead of going through
                // the weak reference.
                case MSG_DISMISS_DIALOG:
                    ((AlertView) msg.obj).dismiss();
                    break;
            }
        }
    }

    /**
     * Holds dialog settings on the builder side; apply copies them into an AlertController,
     * turning listeners into button messages and items or an adapter into a list view.
     */
    public static class AlertParams {

        public final Context context;
        public final LayoutInflater inflater;

        public CharSequence title;
        public View customView;
        public View view;
        public CharSequence message;

        /**
         * The default 0 makes apply pass 0 to setIconResource, which, with no drawable set, leads
         * setupTitle to hide the icon.
         */
        public int iconId = 0;
        public Drawable icon;
        public int themeIconAttr = 0;

        public ListAdapter adapter;
        public CharSequence[] items;

        public int paddingLeft;
        public int paddingTop;
        public int paddingRight;
        public int paddingBottom;
        /**
         * Chooses in apply between setView with these paddings and setCustomView.
         */
        public boolean useCustomPadding = false;
        public AdapterView.OnItemSelectedListener itemSelectedListener;

        public CharSequence positiveText;
        public AlertButtonListener positiveListener;

        public CharSequence negativeText;
        public AlertButtonListener negativeListener;

        public CharSequence neutralText;
        public AlertButtonListener neutralListener;

        public AlertButtonListener itemClickListener;
        public boolean cancelable;
        public boolean inverseBackground;


        public OnPrepareListViewListener onPrepareListViewListener;

        public AlertParams(Context context) {
            this.context = context;
            this.cancelable = false;
            this.inverseBackground = false;
            this.inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Inflates the list from the controller's list layout and uses the given adapter if any,
         * else an ArrayAdapter over items that shows each one in the text1 view of the item
         * layout. Adapter and list are only stored on the controller; setupDividers attaches the
         * adapter later. Item clicks report the row position as which and post no dismiss.
         */
        public final void createListView(final AlertController dialog) {
            final ListView listView = (ListView) inflater.inflate(dialog.getSelectListLayoutRes(), null);
            final int layout = dialog.getSelectItemLayoutRes();

            ListAdapter adapter = null;
            if (this.adapter == null) {
                adapter = new ArrayAdapter<CharSequence>(context, layout, R.id.text1, items);
            } else {
                adapter = this.adapter;
            }

            // The prepare callback sees the list before it has an adapter or listeners.
            if (onPrepareListViewListener != null) {
                onPrepareListViewListener.onPrepareListView(listView);
            }

            dialog.setAdapter(adapter);

            if (itemClickListener != null) {
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
                        itemClickListener.onClick(dialog.getAlertView(), which);
                    }
                });
            }

            if (this.itemSelectedListener != null) {
                listView.setOnItemSelectedListener(this.itemSelectedListener);
            }

            dialog.setListView(listView);
        }

        /**
         * A custom title view makes apply skip all title and icon settings. Each button is
         * registered only when its text is non-null, with a null message so setButton wraps the
         * listener; a list is built when items or an adapter exist.
         */
        public void apply(AlertController dialog) {

            if (customView != null) {
                dialog.setCustomTitleView(customView);
            } else {
                if (title != null) {
                    dialog.setTitle(title);
                }

                if (icon != null) {
                    dialog.setIcon(icon);
                }

                // Because iconId defaults to 0 this runs unless iconId is negative; a positive
                // themeIconAttr is applied afterwards and overrides it.
                if (iconId >= 0) {
                    dialog.setIconResource(iconId);
                }

                if (themeIconAttr > 0) {
                    dialog.setIconResource(dialog.resolveThemeResourceId(themeIconAttr));
                }
            }

            if (message != null) {
                dialog.setMessage(message);
            }

            if (positiveText != null) {
                dialog.setButton(
                        DialogInterface.BUTTON_POSITIVE, positiveText,
                        positiveListener, null);
            }

            if (negativeText != null) {
                dialog.setButton(
                        DialogInterface.BUTTON_NEGATIVE, negativeText,
                        negativeListener, null);
            }

            if (neutralText != null) {
                dialog.setButton(
                        DialogInterface.BUTTON_NEUTRAL, neutralText,
                        neutralListener, null);
            }

            if (this.items != null || this.adapter != null) {
                createListView(dialog);
            }

            if (view != null) {
                if (useCustomPadding){
                    dialog.setView(view, paddingLeft, paddingTop, paddingRight, paddingBottom);
                }else{
                    dialog.setCustomView(view);
                }
            }
        }

        public interface OnPrepareListViewListener {
            void onPrepareListView(ListView listView);
        }
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    /**
     * Read by AlertParams.createListView when inflating the list.
     */
    public int getSelectListLayoutRes() {
        return selectListLayoutRes;
    }

    public int getSelectItemLayoutRes() {
        return selectItemLayoutRes;
    }

    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
    }

    public AlertView getAlertView() {
        return alertView;
    }

}
