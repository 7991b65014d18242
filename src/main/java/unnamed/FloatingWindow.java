/*
 * Shows a draggable overlay window that hosts a view loaded from the path, data and size in a JSON
 * config. The constructor parses the config, prepares WindowManager parameters, then inflates and
 * builds the view; showAt or showFromConfig adds it to the screen. Touch handling records the down
 * point, turns motion into a drag once the finger moves far enough, and on release either passes
 * the touch on as a gesture or snaps the window to the nearer side edge. The position is saved
 * through TaxiFloatingWindowPrefs on show and on release, and destroy releases the hosted view and
 * removes the window.
 */
package unnamed;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.autonavi.minimap.ajx3.util.DimensionUtils;
import com.autonavi.minimap.common.R;
import com.valdevia.ajx3.Ajx3Page;
import com.valdevia.ajx3.views.AmapAjxView;
import com.valdevia.global.AMapAppGlobal;

import org.json.JSONException;
import org.json.JSONObject;

public class FloatingWindow {
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    public Context context;
    public View contentView;
    public FrameLayout rootLayout;
    public AmapAjxView ajxView;
    public int screenWidth;
    public int screenHeight;
    public boolean attached;
    /**
     * -1 until the first ACTION_DOWN; handleMove measures drag distance from these.
     */
    public int touchDownX = -1;
    public int touchDownY = -1;
    /**
     * Set once a move leaves the tap area, and cleared on release so each new touch starts as a
     * possible tap.
     */
    public boolean dragging;

    public FloatingConfig config;

    /**
     * All margins start at zero, so clamping and snapping use the bare screen edges until they are
     * set.
     */
    public Margins margins = new Margins();

    public FloatingWindow(Context context, String configJson) {
        this.context = context;
        // The config must be parsed and the window manager obtained before initView, which reads
        // config.path and the display size from windowManager.
        this.config = parseConfig(configJson);
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_app_floating_window, null);
        initWindowManager();
        initView();
    }



    public final void snapToHorizontalEdge() {
        // A window in the left half snaps to the left margin. Anything else gets x = screenWidth -
        // rootLayout's measured width - margins.right. Example: with screenWidth 1080, an x of 600
        // becomes 1080 - width - right.
        if (screenWidth / 2 > layoutParams.x) {
            layoutParams.x = margins.left;
        } else {
            // rootLayout's measured width may still be 0 on the first show, before any measure
            // pass, which places x at screenWidth - margins.right.
            layoutParams.x = screenWidth - rootLayout.getMeasuredWidth() - margins.right;
        }
    }

    /**
     * 销毁窗口
     */
    public void destroy() {
        // A second call finds ajxView null and does nothing, so destroy can be called more than
        // once.
        if (contentView != null && ajxView != null) {
            ajxView.destroy();
            ajxView = null;
            if (attached) {
                windowManager.removeView(contentView);
            }
            context = null;
            attached = false;
        }
    }

    /**
     * 设置大小（dp单位）
     */
    public final void setSizeDp(int widthDp, int heightDp ){
        int width = DimensionUtils.dipToPixel(widthDp);
        int height = DimensionUtils.dipToPixel(heightDp);

        FrameLayout.LayoutParams ajxLayoutParams = (FrameLayout.LayoutParams) ajxView.getLayoutParams();
        if (ajxLayoutParams == null) {
            // Before the view is added to rootLayout it has no layout params, so new ones are
            // made; addView then keeps them.
            ajxLayoutParams = new FrameLayout.LayoutParams(width, height);
        } else {
            ajxLayoutParams.width = width;
            ajxLayoutParams.height = height;
        }
        ajxView.setLayoutParams(ajxLayoutParams);
    }

    /**
     * 确保悬浮窗不会超出屏幕，然后更新布局
     */
    public final void clampAndUpdateLayout() {
        // limit y
        if (layoutParams.y < margins.top) {
            // Bounds apply to the top-left corner only, not to the far edge. Example: screenHeight
            // 2000 with zero margins turns y 2500 into 2000, so the window starts at the bottom
            // edge and hangs below it.
            layoutParams.y = margins.top;
        } else if (layoutParams.y > screenHeight - margins.bottom) {
            layoutParams.y = screenHeight - margins.bottom;
        }

        // limit x
        if (layoutParams.x < margins.left) {
            layoutParams.x = margins.left;
        } else if (layoutParams.x > screenWidth - margins.right) {
            layoutParams.x = screenWidth - margins.right;
        }
        windowManager.updateViewLayout(rootLayout, layoutParams);
    }

    /**
     * 启动栈顶页面
     */
    public final void launchTopActivity() {
        Activity topActivity = AMapAppGlobal.getTopActivity();
        if (topActivity == null) {
            return;
        }
        try {
            // Targets the class of the activity on top of the stack with a MAIN action and sends
            // it through a PendingIntent, bringing that screen forward; any failure is logged and
            // ignored.
            Intent intent2 = new Intent("android.intent.action.MAIN");
            intent2.setClass(this.context, topActivity.getClass());
            PendingIntent.getActivity(this.context, 0, intent2, 0).send();
        } catch (Exception e) {
            Logger3.logStackTrace(e);
        }
    }
    /**
     * 手指从悬浮窗上抬起，判定是否为点击事件
     */
    public final void snapToEdge(MotionEvent event) {
        if (ajxView == null) {
            return;
        }
        if (!dragging) {
            // A release without a drag is passed on as a gesture to the hosted view, which is how
            // a tap reaches its content.
            GestureHelper.handleGesture(event, ajxView);
        }
        // Chooses the side by where the finger is lifted, not by the window's x. Example:
        // screenWidth 1080 and a finger at x 500 snap to margins.left; at 600 they snap right.
        int xWithFingerCenter =  (int)event.getRawX();
        if (screenWidth / 2 > xWithFingerCenter) {
            layoutParams.x = margins.left;
        } else {
            layoutParams.x = screenWidth - rootLayout.getMeasuredWidth() - margins.right;
        }
        // 保存位置
        TaxiFloatingWindowPrefs.setPosition(layoutParams.x, layoutParams.y);
        clampAndUpdateLayout();
        dragging = false;
    }

    /**
     * 初始化窗口界面组件
     **/
    public final void initView() {
        Point point = new Point();
        // Screen size is read once here; later rotation does not update screenWidth or
        // screenHeight.
        windowManager.getDefaultDisplay().getSize(point);
        screenWidth = point.x;
        screenHeight = point.y;

        rootLayout = contentView.findViewById(R.id.fl_root);
        ajxView = new AmapAjxView(context);
        ajxView.load(config.path, config.data, "AppFloatingWindow");
        // Sizing is set before addView so the hosted view is first laid out at the configured
        // size.
        setSizeDp(config.width, config.height);
        rootLayout.addView(ajxView);
        bindTouchListener();
    }

    public final void openAjxPage(String path) {
        PageHost2 pageHost = PageManager.getCurrentKey();
        if (pageHost == null) {
            return;
        }
        CallbackBundle bundle = new CallbackBundle();
        bundle.putString("url", path);
        // Opens the page on the current host with the path under "url"; with no current host
        // nothing opens.
        pageHost.openPage(Ajx3Page.class, bundle, 99);
    }
    public final void openH5Page(String url) {
        ServiceLocator2.getService(PageLauncher.class).openWebView(null, new ConfigItem(url));
    }

    /**
     * 绑定触摸事件
     */
    public final void bindTouchListener() {
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        recordTouchDown(event);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        handleMove(event);
                        break;
                    case MotionEvent.ACTION_UP:
                        snapToEdge(event);
                        break;
                    default:
                        break;
                }
                // Returning true consumes every event, including ACTION_DOWN, which is needed for
                // MOVE and UP to reach this listener. ACTION_CANCEL falls to default, so no snap
                // runs and dragging keeps its last value.
                return true;
            }
        });
    }

    /**
     * 处理手指移动事件
     */
    public final void handleMove(MotionEvent event) {
        int xWithFingerCenter =  (int)event.getRawX();
        int yWithFingerCenter = (int)event.getRawY();

        if(!dragging) {
            // Until a drag starts, movement within half the window's width and height of the down
            // point is ignored. Example: a 200×100 window, down at (500,800): a move to (560,830)
            // stays a tap; a move to (620,800) starts a drag and places the window at x 520, y
            // 750.
            if (Math.abs(xWithFingerCenter - touchDownX) < rootLayout.getMeasuredWidth() / 2
                    && Math.abs(yWithFingerCenter - touchDownY) < rootLayout.getMeasuredHeight() / 2) {
                dragging = false;
                return;
            }
        }
        dragging = true;
        // Once dragging, the window is centred on the finger on every move, then clamped.
        layoutParams.x = xWithFingerCenter - rootLayout.getMeasuredWidth() / 2;
        layoutParams.y = yWithFingerCenter - rootLayout.getMeasuredHeight() / 2;
        clampAndUpdateLayout();
    }


    /**
     * 初始化 WindowManager 和 LayoutParams
     */
    public final void initWindowManager() {
        if (windowManager == null) {
            // Uses the application context so the window service does not depend on the activity
            // that created this window.
            windowManager = (WindowManager) context
                    .getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        }
        layoutParams = createLayoutParams();
        // LEFT|TOP gravity makes x and y offsets from the screen's top-left, which every position
        // calculation here assumes.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
    }

    /**
     * 从配置 JSON 中解析出 path、data、大小和位置
     */
    public final FloatingConfig parseConfig(String configJson) {
        FloatingConfig config = new FloatingConfig();
        try {
            JSONObject json = new JSONObject(configJson);
            // Any missing key throws and is logged; fields read before it keep their values and
            // the rest stay null or 0.
            config.path = json.getString("path");
            config.data = json.getString("data");
            config.width = json.getInt("width");
            config.height = json.getInt("height");
            config.x = json.getInt("positionX");
            config.y = json.getInt("positionY");
            // 优先使用持久化位置
            int x = TaxiFloatingWindowPrefs.getX();
            int y = TaxiFloatingWindowPrefs.getY();
            // A stored position replaces the configured one unless both coordinates are 0, so a
            // saved (0,0) cannot be told apart from no saved position.
            if (x != 0 || y != 0) {
                config.x = x;
                config.y = y;
            }
        } catch (JSONException e) {
            Logger3.logStackTrace(e);
        }
        return config;
    }

    /**
     * 创建 LayoutParams，使用系统窗口类型，确保全局可见
     */
    public WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Overlay windows use TYPE_APPLICATION_OVERLAY from Android O onward and TYPE_SYSTEM_ALERT
        // before; either needs the draw-over-other-apps permission.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            lp.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        } else {
            lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        lp.format = PixelFormat.RGBA_8888;
        // Not focusable and not touch-modal, so keys and touches outside the window go to the app
        // beneath it.
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        return lp;
    }

    /**
     * 记录触摸按下的坐标
     */
    public final void recordTouchDown(MotionEvent event) {
        touchDownX = (int) event.getRawX();
        touchDownY = (int) event.getRawY();
    }

    /**
     * 是否已挂载到 WindowManager
     *
     * @return true=已显示，false=未显示
     */
    public boolean isAttached() {
        return attached;
    }

    /**
     * 使用配置中的坐标显示悬浮窗
     */
    public void showFromConfig() {
        showAt(config.x, config.y);
    }

    /**
     * 将悬浮窗显示到指定坐标
     *
     * @param x 目标 x 坐标
     * @param y 目标 y 坐标
     */
    public void showAt(int x, int y) {
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.x = x;
        layoutParams.y = y;
        snapToHorizontalEdge();
        // An attached window is removed before being added again, so repeated calls never leave
        // two copies on screen.
        if (attached) {
            windowManager.removeView(contentView);
        }
        windowManager.addView(contentView, layoutParams);
        attached = true;
        // 持久化保存位置
        TaxiFloatingWindowPrefs.setPosition(x, y);
    }

    /**
     * 将栈顶页面切到前台，再根据 path 判断是 H5 还是 Ajx 页面，分别打开
     *
     * @param path 要打开的资源路径，网络 URL or 本地 AJX bundle 路径
     */
    public void open(String path) {
        // The top activity is brought forward even when the path is empty.
        launchTopActivity();
        if (TextUtils.isEmpty(path)) {
            return;
        }
        if (!path.startsWith("http://") && !path.startsWith("https://")) {
            openAjxPage(path);
        } else {
            openH5Page(path);
        }
    }

    /**
     * 调整悬浮窗大小
     *
     * @param width  宽度（dp）
     * @param height 高度（dp）
     */
    public void resize(int width, int height) {
        setSizeDp(width, height);
        // Snapping and clamping run again so the window keeps its edge after its width changes.
        snapToHorizontalEdge();
        clampAndUpdateLayout();
    }

    /**
     * Parsed config values; on a parse failure the unread fields keep their defaults of null and
     * 0.
     */
    public class FloatingConfig {
        public String path;
        public String data;
        public int width;
        public int height;
        public int x;
        public int y;
    }

    public class Margins {
        public int top;
        public int bottom;
        public int left;
        public int right;

    }
}
