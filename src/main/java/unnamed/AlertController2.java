/*
 * Builds and fills the content of an alert view. Settings are first stored on the controller,
 * usually through AlertParams.apply. installContent then inflates the layout, and the setup
 * methods copy the stored title, message, list and button texts into the inflated views. Button
 * clicks go through one shared listener: it sends a copy of the button's stored Message and then a
 * dismiss message to ButtonHandler, which calls the AlertActionListener or dismisses the alert.
 * setupContent reads the stored fields only once, so later changes reach the screen only through
 * setTitle and setMessage, which also update a view that has already been found.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.autonavi.minimap.common.R;
import com.valdevia.global.AMapAppGlobal;
import com.valdevia.widget.ui.AlertViewNew;
import com.valdevia.widget.ui.MaxHeightScrollView;

import java.lang.ref.WeakReference;

public class AlertController2 {

    /**
     * The view the layout is inflated into and searched for subviews; it is also the object passed
     * to listeners and dismissed after a click.
     */
    public final AlertViewNew alertView;
    public final Context context;
    public Button buttonNegative;
    /**
     * Receives both the listener messages created by setButton and the dismiss message posted
     * after every click.
     */
    public Handler buttonHandler;

    /**
     * Custom title view; when set, setupTitle puts it at the top of topPanel in place of the text
     * title.
     */
    public View customView;

    public CharSequence messageText;
    public TextView messageView;

    public CharSequence titleText;
    public TextView titleView;

    public CharSequence positiveText;
    /**
     * Template messages for the buttons; a click sends a copy made with Message.obtain rather than
     * the stored message itself, so repeated clicks can reuse it.
     */
    public Message positiveMessage;

    public CharSequence negativeText;
    public Message negativeMessage;

    public Message neutralMessage;
    public Button buttonPositive;
    public Button buttonNeutral;
    public LinearLayout topPanel;
    /**
     * Layout resources chosen in the constructor; they can be reassigned before installContent and
     * createListView read them.
     */
    public int layoutRes;

    public int listLayoutRes;
    public int listItemLayoutRes;
    public ListAdapter adapter;
    /**
     * Set by AlertParams.createListView; setupMessage shows it in place of the scroll view only
     * when the message text is null.
     */
    public ListView listView;

    public ImageView iconView;
    /**
     * parentPanel from the inflated layout; startAnimation scales and fades it.
     */
    public View dialogView;
    public ScrollView scrollView;

    // 定义按钮的点击事件
    public View.OnClickListener buttonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Only a click on a button that has a stored message produces a listener message; the
            // dismiss message below is sent in every case.
            Message m = null;
            if (v == buttonPositive && positiveMessage != null) {
                m = Message.obtain(positiveMessage);
            } else if (v == buttonNegative && negativeMessage != null) {
                m = Message.obtain(negativeMessage);
            } else if (v == buttonNeutral && neutralMessage != null) {
                m = Message.obtain(neutralMessage);
            }

            // Messages built by setButton target buttonHandler, so the listener message is queued
            // ahead of the dismiss message on the same queue.
            if (m != null) {
                m.sendToTarget();
            }
            // Posted after the above handlers are executed
            buttonHandler.obtainMessage(1, alertView).sendToTarget();
        }
    };

    /**
     * Creates the button handler tied to the alert view and picks the default layouts; nothing is
     * inflated until installContent.
     */
    public AlertController2(Context context, AlertViewNew alertView) {
        this.context = context;
        this.alertView = alertView;
        buttonHandler = new ButtonHandler(alertView);

        layoutRes = R.layout.view_alert_new;
        listLayoutRes = R.layout.alert_select_list;
        listItemLayoutRes = R.layout.alert_select_item;
    }

    /**
     * Stores the text for setupMessage and, if the message view has already been found, updates it
     * at once.
     */
    public void setMessage(CharSequence message) {
        messageText = message;
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    /**
     * Looks up both buttons, wires them to buttonClickListener, hides any button whose text is
     * null or empty, and styles the ones shown. The negative button sets bit 2 and the positive
     * button sets bit 1, so negative alone gives 2, both give 3 and neither gives 0. A result of 0
     * makes setupContent hide the button panel.
     */
    public final boolean setupButtons() {
        int whichButtons = 0;

        // The negative button is the view with id button1; the positive button is button2.
        buttonNegative = (Button) alertView.findViewById(R.id.button1);
        buttonNegative.setOnClickListener(buttonClickListener);

        if (TextUtils.isEmpty(negativeText)) {
            buttonNegative.setVisibility(View.GONE);
        } else {
            // Outlined look: white fill with a 1-pixel border and text in the configured button
            // color, corners rounded by 80 pixels.
            int negativeButtonColor = ConfigValues.getButtonColor();
            GradientDrawable npDrawable = new GradientDrawable();
            npDrawable.setColor(AppResources.getResources()
                    .getColor(R.color.v3_font_white));
            npDrawable.setStroke(1, negativeButtonColor);
            npDrawable.setCornerRadius(80);

            buttonNegative.setBackground(npDrawable);
            buttonNegative.setTextColor(negativeButtonColor);
            buttonNegative.setText(negativeText);
            buttonNegative.setVisibility(View.VISIBLE);
            // negative button bit
            whichButtons = whichButtons | 2;
        }

        buttonPositive = (Button) alertView.findViewById(R.id.button2);
        buttonPositive.setOnClickListener(buttonClickListener);
        // Capitalisation is turned off on both buttons, whether or not they are shown.
        buttonNegative.setAllCaps(false);
        buttonPositive.setAllCaps(false);
        if (TextUtils.isEmpty(positiveText)) {
            buttonPositive.setVisibility(View.GONE);
        } else {
            // Filled look: the configured start and end colors blend from left to right.
            int[] colors = new int[]{ConfigValues.getButtonStartColor(), ConfigValues.getButtonEndColor()};// 分别为开始颜色，结束颜色
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);// 渐变形状：
            // 矩形
            gradientDrawable.setCornerRadius(80);
            buttonPositive.setBackground(gradientDrawable);
            buttonPositive.setTextColor(ConfigValues.getButtonTextColor());
            buttonPositive.setText(positiveText);
            buttonPositive.setVisibility(View.VISIBLE);
            // positive button bit
            whichButtons = whichButtons | 1;
        }

        // 根据位与和将whichButtons两两判断有几了按钮
        return whichButtons != 0;
    }

    /**
     * Records the text and click message for one of the three DialogInterface button constants;
     * any other value throws IllegalArgumentException. With no message given, a listener is
     * wrapped in a buttonHandler message whose what is the button constant and whose obj is the
     * listener. For example, BUTTON_POSITIVE (-1) with listener L gives what -1 and obj L. If both
     * msg and listener are null, a click on that button only dismisses. The neutral case stores
     * only the message.
     */
    public void setButton(int whichButton, CharSequence text, AlertActionListener listener,
                          Message msg) {

        if (msg == null && listener != null) {
            msg = buttonHandler.obtainMessage(whichButton, listener);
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
                neutralMessage = msg;
                break;

            default:
                throw new IllegalArgumentException("Button does not exist");
        }
    }

    /**
     * Stores the title; titleView exists only after setupTitle has shown a non-empty title, so
     * calls made earlier take effect during installContent.
     */
    public void setTitle(CharSequence title) {
        titleText = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Acts only once iconView is set: a positive id sets the image, 0 hides the icon, and a
     * negative id is ignored.
     */
    public void setIconResource(int resId) {
        if (iconView != null) {
            if (resId > 0) {
                iconView.setImageResource(resId);
            } else if (resId == 0) {
                iconView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Null drawables are ignored, and so is the call when there is no icon view.
     */
    public void setIconDrawable(Drawable dr) {
        if (iconView != null && dr != null) {
            iconView.setImageDrawable(dr);
        }
    }

    /**
     * Returns whether a title area is kept. A custom view takes precedence: it goes in at index 0
     * of topPanel at full width, and the text title template is hidden. Otherwise a null or empty
     * title hides both the template and the whole top panel, and any other title is shown in
     * alertTitle.
     */
    public final boolean setupTitle(LinearLayout topPanel) {
        boolean hasTitle = true;

        if (customView != null) {
            // Add the view to the specified place in the custom title
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            topPanel.addView(customView, 0, lp);

            // Hide the title template
            View titleTemplate = alertView.findViewById(R.id.title_template);
            titleTemplate.setVisibility(View.GONE);

        } else {

            if (TextUtils.isEmpty(titleText)) {
                // Hide the title template
                View titleTemplate = alertView.findViewById(R.id.title_template);
                titleTemplate.setVisibility(View.GONE);
                topPanel.setVisibility(View.GONE);
                hasTitle = false;
            } else {
                // Display the supplied title
                titleView = (TextView) alertView.findViewById(R.id.alertTitle);
                titleView.setText(titleText);
            }
        }
        return hasTitle;
    }

    /**
     * Must run after the stored fields are set, for example by AlertParams.apply, because
     * setupContent reads them only once. Inflating with attachToRoot true places the layout inside
     * alertView, so every later findViewById call searches it.
     */
    public void installContent() {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(layoutRes, alertView, true);
        dialogView = alertView.findViewById(R.id.parentPanel);
        setupContent();
    }

    /**
     * Message and list come first, then buttons, then title; last, the button panel is hidden when
     * setupButtons reported no visible button.
     */
    public final void setupContent() {
        LinearLayout contentPanel = (LinearLayout) alertView.findViewById(R.id.contentPanel);
        setupMessage(contentPanel);

        boolean hasButtons = setupButtons();

        topPanel = (LinearLayout) alertView.findViewById(R.id.topPanel);
        setupTitle(topPanel);

        View buttonPanel = (View) alertView.findViewById(R.id.buttonPanel);
        if (!hasButtons) {
            buttonPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses between message text, list and nothing. For the text "Hi", perch_layout is hidden,
     * the message gets padding, and it shows "Hi". For an empty string, perch_layout stays visible
     * and the message view shows empty text. For null, the message view is removed and the list,
     * if any, replaces the scroll view; with no list, the whole content panel is hidden.
     */
    public final void setupMessage(LinearLayout contentPanel) {
        scrollView = (ScrollView) alertView.findViewById(R.id.scrollView);

        LinearLayout message_layout = (LinearLayout) alertView.findViewById(R.id.perch_layout);

        // Caps the height of the scroll area so that a long message scrolls instead of growing the
        // dialog.
        if (scrollView instanceof MaxHeightScrollView) {
            final MaxHeightScrollView maxHeightScrollView = (MaxHeightScrollView) scrollView;
            maxHeightScrollView.setMaxHeight(context.getResources().getDimensionPixelOffset(
                    R.dimen.alert_view_content_max_height));
        }

        scrollView.setFocusable(false);

        // Handle the message
        // 隐藏的空间
        messageView = (TextView) alertView.findViewById(R.id.message);

        if (!TextUtils.isEmpty(messageText) && messageText != null) {
            message_layout.setVisibility(View.GONE);
            // Side padding is 40 raw pixels, while the top (15) and bottom (25) values are dp
            // converted using the current top activity.
            messageView.setPadding(40,
                            DimensionUtil.dp2px(AMapAppGlobal.getTopActivity(), 15), 40,
                            DimensionUtil.dp2px(AMapAppGlobal.getTopActivity(), 25));
        } else {
            message_layout.setVisibility(View.VISIBLE);
        }

        if (messageView == null) {
            // do nothing
        } else if (messageText != null) {
            messageView.setText(messageText);
        } else {
            messageView.setVisibility(View.GONE);
            scrollView.removeView(messageView);

            if (listView != null) {
                contentPanel.removeView(alertView.findViewById(R.id.scrollView));
                contentPanel.addView(listView, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // Height 0 with weight 1 lets the content panel take the space left in its parent
                // for the list.
                contentPanel.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            } else {
                contentPanel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Expects installContent to have set dialogView. All four 300 ms animations run together: the
     * panel scales from 80% to full size and fades from half to full opacity, while the whole
     * alert fades in from transparent.
     */
    public void startAnimation() {
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(dialogView, "scaleX", 0.8f, 1.0f)
                .setDuration(300);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(dialogView, "scaleY", 0.8f, 1.0f)
                .setDuration(300);

        ObjectAnimator animator3 = ObjectAnimator.ofFloat(dialogView, "alpha", .5f, 1f)
                .setDuration(300);
        ObjectAnimator animator4 = ObjectAnimator.ofFloat(alertView, "alpha", .0f, 1f)
                .setDuration(300);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(animator1, animator2, animator3, animator4);
        set.start();
    }

    public void setCustomTitle(View customTitleView) {
        customView = customTitleView;
    }

    public void onScrollChanged(View view, int left, int top, int right, int bottom) {

    }

    public void onViewAttached(View view) {
    }

    /**
     * Resolves a theme attribute to a resource id, following references; resourceId stays 0 when
     * nothing resolves, and setIconResource treats 0 as hiding the icon.
     */
    public int resolveAttributeResourceId(int attrId){
        TypedValue value=new TypedValue();
        context.getTheme().resolveAttribute(attrId,value,true);
        return value.resourceId;
    }

    /**
     * Collects dialog settings before the controller exists, then copies them across in apply. By
     * default the dialog is neither cancelable nor canceled by an outside touch.
     */
    public static class AlertParams {
        public final Context context;
        public final LayoutInflater inflater;

        public Drawable icon;
        public int iconResId = 0;
        public int iconAttrId = 0;


        public CharSequence title;

        public CharSequence positiveText;
        public CharSequence negativeText;
        public CharSequence message;
        public AlertActionListener itemClickListener;

        public boolean cancelable;
        public boolean canceledOnTouchOutside;

        public ListAdapter adapter;
        public CharSequence[] items;
        public AdapterView.OnItemSelectedListener onItemSelectedListener;

        public OnPrepareListViewListener onPrepareListViewListener;
        public AlertActionListener positiveButtonListener;
        public AlertActionListener negativeButtonListener;
        /**
         * The viewSpacing values are passed to onScrollChanged only when this is true.
         */
        public boolean hasViewSpacing = false;
        public int viewSpacingLeft;
        public int viewSpacingTop;
        public int viewSpacingRight;
        public int viewSpacingBottom;
        public View view;
        public View customView;


        public interface OnPrepareListViewListener {
            void onPrepareListView(ListView listView);
        }

        public AlertParams(Context context) {
            this.context = context;
            this.cancelable = false;
            this.canceledOnTouchOutside = false;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * A custom view suppresses the title and icon settings; message, buttons, list and extra
         * view are applied either way. iconResId defaults to 0, so unless it is changed,
         * setIconResource(0) runs and hides the icon if that view exists. A positive iconAttrId
         * then calls setIconResource again with the resolved id.
         */
        public void apply(AlertController2 alertController) {

            if (customView != null) {
                alertController.setCustomTitle(customView);
            } else {

                if (title != null) {
                    alertController.setTitle(title);
                }

                if (icon != null) {
                    alertController.setIconDrawable(icon);
                }

                if (iconResId >= 0) {
                    alertController.setIconResource(iconResId);
                }
                if (iconAttrId > 0) {
                    alertController.setIconResource(alertController.resolveAttributeResourceId(iconAttrId));
                }
            }
                if (message != null) {
                    alertController.setMessage(message);
                }
                if (positiveText != null) {
                    alertController.setButton(DialogInterface.BUTTON_POSITIVE, positiveText,
                            positiveButtonListener, null);
                }

                if (negativeText != null) {
                    alertController.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText,
                            negativeButtonListener, null);
                }

                // The list is built here so that listView is already set when installContent's
                // setupMessage places it.
                if (items != null || adapter != null) {
                    createListView(alertController);
                }

                if (view != null) {
                    if (hasViewSpacing) {
                        alertController.onScrollChanged(view, viewSpacingLeft, viewSpacingTop,
                                viewSpacingRight, viewSpacingBottom);
                    } else {
                        alertController.onViewAttached(view);
                    }
                }
            }

            /**
             * Inflates the list without a parent; its layout params come from setupMessage. A
             * given adapter is used as is. Otherwise each of the items is shown with the item
             * layout, its text placed in the text1 view. onPrepareListView sees the list before
             * the adapter is attached.
             */
            public final void createListView(final AlertController2 alertController) {
                final ListView listView = (ListView) inflater.inflate(
                        AlertController2.getListLayoutRes(alertController), null);

                int layout = AlertController2.getListItemLayoutRes(alertController);

                ListAdapter listAdapter = adapter;
                if (listAdapter == null) {
                    listAdapter = new ArrayAdapter<CharSequence>(context, layout, R.id.text1, items);
                }

                if (onPrepareListViewListener != null) {
                    onPrepareListViewListener.onPrepareListView(listView);
                }

                AlertController2.setAdapter(alertController, listAdapter);
                listView.setAdapter(listAdapter);

                if (itemClickListener != null) {
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                                long arg3) {
                            // Passes the row index, for example 2 for the third row, together with
                            // the alert view.
                            itemClickListener.onAlertAction(AlertController2.getAlertView(alertController),
                                    position);
                        }
                    });
                }

                if (onItemSelectedListener != null) {
                    listView.setOnItemSelectedListener(onItemSelectedListener);
                }

                AlertController2.setListView(alertController, listView);
        }

    }

    /**
     * Holds only a weak reference to the alert view, so listeners receive null once it has been
     * collected; the dismiss message carries its own strong reference in obj.
     */
    public static final class ButtonHandler extends Handler {
        public WeakReference<AlertViewNew> alertRef;

        public ButtonHandler(AlertViewNew alertView) {
            alertRef = new WeakReference<AlertViewNew>(alertView);
        }

        @Override
        public void handleMessage(Message msg) {
            // The three DialogInterface button constants (-1, -2, -3) go to the button's
            // listener; the 1 sent after every click dismisses the alert.
            switch (msg.what) {

                case DialogInterface.BUTTON_POSITIVE:
                case DialogInterface.BUTTON_NEGATIVE:
                case DialogInterface.BUTTON_NEUTRAL:
                    ((AlertActionListener) msg.obj).onAlertAction(alertRef.get(), msg.what);
                    break;

                case 1:
                    ((AlertViewNew) msg.obj).dismiss();
                    break;
            }
        }
    }

    /**
     * Static accessors that give nested and outside code access to controller fields; the setters
     * return the value they store.
     */
    public static int getListItemLayoutRes(AlertController2 alertController) {
        return alertController.listItemLayoutRes;
    }

    public static int getListLayoutRes(AlertController2 alertController) {
        return alertController.listLayoutRes;
    }

    public static ListView setListView(AlertController2 alertController, ListView listView) {
        alertController.listView = listView;
        return listView;
    }

    public static ListAdapter setAdapter(AlertController2 alertController, ListAdapter adapter2) {
        alertController.adapter = adapter2;
        return adapter2;
    }

    public static AlertViewNew getAlertView(AlertController2 alertController) {
        return alertController.alertView;
    }

    public static Handler getButtonHandler(AlertController2 alertController) {
        return alertController.buttonHandler;
    }

    public static Message getPositiveMessage(AlertController2 alertController) {
        return alertController.positiveMessage;
    }

    public static Button getPositiveButton(AlertController2 alertController) {
        return alertController.buttonPositive;
    }

    public static Message getNegativeMessage(AlertController2 alertController) {
        return alertController.negativeMessage;
    }

    public static Button getNegativeButton(AlertController2 alertController) {
        return alertController.buttonNegative;
    }

    public static Message getNeutralMessage(AlertController2 alertController) {
        return alertController.neutralMessage;
    }

    public static Button getNeutralButton(AlertController2 alertController) {
        return alertController.buttonNeutral;
    }
}
