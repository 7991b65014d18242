package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.autonavi.jni.ajx3.platform.ackor.AjxFileInfo;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.EventInfo;
import com.autonavi.minimap.ajx3.widget.property.BaseProperty;
import com.autonavi.utils.encrypt.MD5Util;
import com.valdevia.ajx3.views.Ajx3Pag;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * PAGView属性处理 控制播放、暂停、继续 加载OnError OnLoadFinish PAG本地数据
 */
public class AjxPagProperty extends BaseProperty<Ajx3Pag> {

    public boolean animationRegistered = false;
    /**
     * Read by WeakAnimationListener through isPaused; while it is true, an animation end is not
     * reported as pagEnd. It is set only by pauseAnimation and is cleared by play, resume, cancel
     * and page destroy.
     */
    public volatile boolean paused = false;
    public boolean pauseFlag = false;
    /**
     * Holds the last accepted src URL. applySrc skips a repeat of it, and a finished download is
     * loaded only if its URL still matches, so a late download cannot replace a newer source. It
     * starts empty and empty URLs are rejected, so the first non-empty src goes on to load.
     */
    public String currentSrc = "";

    /**
     * Computed once when the class loads, so every instance shares the same cache tree; downloads
     * are stored at cacheDir, then the MD5 key, then "/source.pag".
     */
    public static final String cacheDir = FileHelper.getAppRootDir() + "/pag/ajx";
    public static final String sourceFileName = File.separator + "source.pag";
    /**
     * One instance is created per property around a weak reference, so handing it to PagService
     * does not keep this property alive after the page drops it.
     */
    public final AnimationCallback animationListener = new WeakAnimationListener(this);

    /**
     * @param ajx3Pag   控件实例
     * @param ajxContext ajx上下文
     */
    public AjxPagProperty(@NonNull Ajx3Pag ajx3Pag, @NonNull IAjxContext ajxContext) {
        super(ajx3Pag, ajxContext);
        ajx3Pag.setDrawingCacheEnabled(true);
    }

    /**
     * 获取PAG缓存文件名
     * @return 缓存文件名字符串
     */
    public static String getSourceFileName() {
        return sourceFileName;
    }

    /**
     * 获取缓存目录路径
     * @return 缓存目录路径字符串
     */
    public static String getCacheDir() {
        return cacheDir;
    }

    @Override
    public void updateAttribute(String key, Object value) {
        // Keys are matched as exact strings. The case "default" handles an attribute literally
        // named default, while any unrecognised key falls through to BaseProperty.
        switch (key) {
            case "onError":
                applyOnError(value);
                break;
            case "src":
                applySrc(value);
                break;
            case "data":
                applyData(value);
                break;
            case "loop":
                applyLoop(value);
                break;
            case "renderScale":
                applyRenderScale(value);
                break;
            case "loadFinish":
                applyLoadFinish(value);
                break;
            case "default":
                applyDefault();
                break;
            case "animation":
                registerAnimation();
                break;
            case "play":
                playAnimation();
                break;
            case "pause":
                pauseAnimation();
                break;
            case "resume":
                resumeAnimation();
                break;
            case "cancel":
                cancelPlayback();
                break;
            default:
                super.updateAttribute(key, value);
        }
    }

    /**
     * 取消播放动画
     */
    public final void cancelPlayback() {
        // Both pause flags are cleared before cancelling, so a later animation end is reported
        // again.
        paused = false;
        pauseFlag = false;
        mView.cancelAnimation();
    }

    /**
     * 注册动画监听回调
     */
    public final void registerAnimation() {
        // Prevents the same listener from being added twice; onPageDestroy resets this flag, so
        // the attribute can register again afterwards.
        if (animationRegistered) return;
        animationRegistered = true;
        ServiceLocator2.getService(PagService.class).addAnimationListener(mView.getChildView(), animationListener);
    }

    /**
     * 恢复播放动画
     */
    public final void resumeAnimation() {
        // Resuming a view that is already playing does nothing and leaves both pause flags as they
        // were.
        if (mView.isPlaying()) return;
        paused = false;
        pauseFlag = false;
        mView.resumeAnimation();
    }

    /**
     * 暂停播放动画
     */
    public final void pauseAnimation() {
        paused = true;
        pauseFlag = true;
        mView.pauseAnimation();
    }

    /**
     * 开始播放动画
     */
    public final void playAnimation() {
        // Unlike resume, play clears only paused and leaves pauseFlag unchanged.
        if (mView.isPlaying()) return;
        paused = false;
        mView.playAnimation();
    }

    /**
     * 页面销毁回调，清理资源
     */
    public void onPageDestroy() {
        pauseFlag = false;
        paused = false;
        // The view is moved to frame 0 before the listener is removed, and animationRegistered is
        // reset last so that a later animation attribute registers anew.
        ServiceLocator2.getService(PagService.class).pauseAtFrame(mView.getChildView(), 0);
        ServiceLocator2.getService(PagService.class).removeAnimationListener(mView.getChildView());
        animationRegistered = false;
    }

    /**
     * 处理src属性变更
     * @param srcValue 属性值
     */
    public final void applySrc(@Nullable Object srcValue) {
        // url不是字符串时上报错误
        if (!(srcValue instanceof String)) {
            // A non-string value, including null, reports state "1" and leaves currentSrc
            // unchanged, so a later valid URL still loads.
            sendError("1", "PAG url 非字符串");
            return;
        }
        String url = (String) srcValue;
        if (TextUtils.isEmpty(url)) {
            sendError("1", "PAG url 为空");
            return;
        }
        // 相同资源不再加载
        if (TextUtils.equals(currentSrc, url)) {
            return;
        }
        // currentSrc is updated before any loading starts, so setting the same src again does not
        // retry a URL whose load failed.
        currentSrc = url;
        // 构建缓存信息
        String cacheKey = MD5Util.getStringMD5(url);
        File cacheFile = new File(cacheDir, cacheKey);
        // Bundle URLs are handled before the cache check and never read or write the download
        // cache.
        if (url.startsWith("path://")) {
            // 加载打包的pag
            loadFromBundle(url);
            return;
        }
        // The cache is tried first; the network is used only when the cache misses.
        if (loadCachedFile(cacheFile)) {
            // 读缓存中的pag数据
            return;
        }
        downloadPag(url, cacheKey);
    }

    /**
     * 从缓存加载pag文件
     * @param cacheFile 缓存文件
     * @return 加载成功返回true
     */
    public final boolean loadCachedFile(@NonNull File cacheFile) {
        // The existence of cacheDir/key is checked first, then PagService resolves the actual file
        // under it. A null result counts as a miss and leads to a download.
        if (!cacheFile.exists()) {
            return false;
        }
        // 尝试找到缓存文件
        File pagFile = findCachedFile(cacheFile.getAbsolutePath());
        if (pagFile == null) {
            return false;
        }
        // Returns true even when loading the found file fails, because loadFromFilePath already
        // reports that failure as state "2".
        loadFromFilePath(pagFile.getAbsolutePath());
        return true;
    }

    /**
     * 从打包资源加载pag
     * @param url bundle路径
     */
    public final void loadFromBundle(String url) {
        if (url.length() < 7) {
            sendError("1", "PAG url 长度小于7");
            return;
        }
        String model = url.substring(7);
        String bundleName = AjxFileInfo.getBundleName(model);
        if (TextUtils.isEmpty(bundleName)) {
            sendError("1", String.format("PAG url = %s, url不包含bundleName", url));
            return;
        }

        int patchIndex = AjxFileInfo.getLatestPatchIndex(bundleName);
        // Any Throwable from the engine read, including Errors, becomes state "2" instead of
        // propagating into attribute handling.
        try {
            byte[] pagBytes = AjxFileInfo.getFileDataByPath(model, patchIndex);
            loadPagBytes(pagBytes);
        } catch (Throwable e) {
            sendError("2", "引擎读取PAG动画data异常");
        }
    }

    /**
     * 下载pag文件并缓存
     * @param url     下载地址
     * @param cacheKey 缓存键
     */
    public final void downloadPag(String url, String cacheKey) {
        // A leading BOM is stripped and non-Latin characters are percent-encoded for the
        // downloader only; the raw url is still what onFinish compares with currentSrc.
        String encodeUrl = stripBomAndEncode(url);
        String filePath = PathUtils.join(cacheDir + "/", "/" + cacheKey + sourceFileName);
        ServiceLocator2.getService(PagService.class).downloadPag(encodeUrl, filePath, new DownloadCallback2() {

            @Override
            public void onError() {
                // Download failures report state "3", separate from "1" for a bad URL and "2" for
                // a failed load.
                sendError("3", "网络下载PAG动画失败");
            }

            @Override
            public void onFinish() {
                // The result is discarded if src changed while the download was running.
                if (!TextUtils.equals(currentSrc, url)) {
                    return;
                }
                // Rebuilds the location used for the download from cacheDir, cacheKey and
                // "/source.pag".
                File file = new File(AjxPagProperty.getCacheDir() + File.separator + cacheKey + AjxPagProperty.getSourceFileName());
                if (!file.exists()) {
                    sendError("2", "网络下载PAG动画成功, 文件发生异常");
                    return;
                }
                loadFromFilePath(file.getAbsolutePath());
            }
        });
    }

    /**
     * 从本地文件路径加载pag
     * @param path 文件路径
     */
    public final void loadFromFilePath(String path) {
        if (TextUtils.isEmpty(path)) {
            sendError("2", "加载PAG文件路径为空");
            return;
        }
        // A false return from PagService becomes state "2"; only a successful load fires
        // loadFinish.
        boolean success = ServiceLocator2.getService(PagService.class).setPathAndFrame(mView.getChildView(), path, 0);
        if (!success) {
            sendError("2", "加载PAG文件异常");
        } else {
            onLoadFinished();
        }
    }

    /**
     * 加载Pag二进制数据
     * @param pagBytes Pag二进制数据
     */
    public final void loadPagBytes(byte[] pagBytes) {
        if (pagBytes == null) {
            sendError("2", "加载PAG二进制数据为空");
            return;
        }
        // Reports outcomes the same way as loadFromFilePath: failure gives state "2" and success
        // fires loadFinish.
        boolean success = ServiceLocator2.getService(PagService.class).loadComposition(mView.getChildView(), pagBytes, 0);
        if (!success) {
            sendError("2", "加载PAG二进制数据异常");
        } else {
            onLoadFinished();
        }
    }

    /**
     * 查找缓存文件
     * @param realFilePath 文件实际路径
     * @return 缓存文件
     */
    @Nullable
    public final File findCachedFile(String realFilePath) {
        return ((PagService)  ServiceLocator2.getService(PagService.class)).findPagFile(realFilePath);
    }

    /**
     * 处理data属性变更
     * @param value 属性值
     */
    public final void applyData(Object value) {
        // Non-string, empty or unparsable data, and data without a filePath, are ignored without
        // raising onError; a JSON syntax error is only logged.
        if (!(value instanceof String)) {
            return;
        }
        String json = (String) value;
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            String path = jsonObject.optString("filePath", "");
            if (TextUtils.isEmpty(path)) {
                return;
            }
            ((PagService)  ServiceLocator2.getService(PagService.class)).setAssetPath(mView.getChildView(), path, 0);

        } catch (JSONException e) {
            Logger2.logStackTrace(e);
        }
    }

    /**
     * 处理默认属性
     */
    public final void applyDefault() {
    }

    /**
     * 处理loop属性变更
     * @param value 属性值
     */
    public final void applyLoop(Object value) {
        // Only "true", in any letter case, sets a repeat count of -1. Any other string leaves the
        // current repeat count as it was.
        if (!(value instanceof String)) {
            return;
        }
        // 是否循环轮播
        boolean isLoop = Boolean.parseBoolean((String) value);
        if (isLoop) {
            ServiceLocator2.getService(PagService.class).setRepeatCount2(mView.getChildView(), -1);
        }
    }

    /**
     * 处理onError事件监听
     * @param v 属性值
     */
    public final void applyOnError(Object v) {
    }

    /**
     * 处理renderScale属性变更
     * @param value 属性值
     */
    public final void applyRenderScale(Object value) {
        if (!(value instanceof String)) {
            return;
        }
        String scaleValue = (String) value;
        if (TextUtils.isEmpty(scaleValue)) {
            return;
        }

        // 0.5 is used only when the string does not parse, so "abc" gives 0.5 and "2" gives 2.0.
        float maxFrameRate = 0.5f;
        try {
            maxFrameRate = Float.parseFloat(scaleValue);
        } catch (NumberFormatException e) {
            // 解析失败时使用默认值
        }

        ServiceLocator2.getService(PagService.class).setRenderScale2(mView.getChildView(), maxFrameRate);
    }

    /**
     * 处理loadFinish事件监听
     * @param v 属性值
     */
    public final void applyLoadFinish(Object v) {
    }

    /**
     * 字符串url编码，保证url的合法性
     * @param s 输入字符串
     * @return 编码后的字符串
     */
    public static String urlEncodeNonLatin(String s) {
        // Characters 0 to 255 are copied unchanged, so ASCII and Latin-1 pass through. Every other
        // char is replaced by its UTF-8 bytes written as %XX in uppercase hex; for example, '中'
        // (U+4E2D) encodes to the bytes E4 B8 AD and becomes "%E4%B8%AD".
        StringBuilder sb = new StringBuilder();
        int len = s.length();
        for (int i = 0; i < len; i++) {
            char ch = s.charAt(i);
            if (ch >= 0 && ch <= 255) {
                sb.append(ch);
            } else {
                byte[] b;
                try {
                    b = String.valueOf(ch).getBytes(StandardCharsets.UTF_8);
                } catch (Exception ex) {
                    Logger2.logStackTrace(ex);
                    b = new byte[0];
                }
                for (byte value : b) {
                    // Java bytes are signed, so 0xE4 arrives as -28; adding 256 restores 228
                    // before hex conversion.
                    int unsigned = value;
                    if (unsigned < 0) {
                        unsigned += 256;
                    }
                    sb.append("%");
                    sb.append(Integer.toHexString(unsigned).toUpperCase());
                }
            }
        }
        return sb.toString();
    }

    /**
     * 向ajx发送事件
     * @param eventName 事件名
     * @param key       内容键
     * @param value     内容值
     */
    public final void dispatchEvent(String eventName, String key, String value) {
        // A null or empty eventName becomes "". Content is added only for a non-empty key, so
        // onLoadFinished, which passes a null key, sends an event without content.
        String name = TextUtils.isEmpty(eventName) ? "" : eventName;
        EventInfo.Builder builder = new EventInfo.Builder().setEventName(name)
                .setNodeId(mAjxContext.getDomTree().getNodeId(mView));
        if (!TextUtils.isEmpty(key)) {
            builder.addContent(key, value);
        }
        mAjxContext.invokeJsEvent(builder.build());
    }

    /**
     * 通知ajx播放出错事件
     * @param state 状态码
     * @param msg   错误信息
     */
    public final void sendError(String state, String msg) {
        // The onError event is dispatched for every error, even when msg is empty; only the
        // analytics log depends on msg.
        dispatchEvent("onError", "pagState", state);
        if (!TextUtils.isEmpty(msg)) {
            Analytics.logEvent("native", "pagAnimationSate", msg);
        }
    }

    /**
     * 处理编码和BOM移除
     * @param url 原始URL
     * @return 处理后的URL
     */
    public final String stripBomAndEncode(String url) {
        // 去掉可能存在的bom头
        String stripBomUrl = url.startsWith("\uFEFF") ? url.substring(1) : url;
        // Only one leading U+FEFF is removed before the rest is encoded.
        return urlEncodeNonLatin(stripBomUrl);
    }

    /**
     * 通知PAG加载完成事件
     */
    public final void onLoadFinished() {
        dispatchEvent("loadFinish", null, null);
    }

    /**
     * Holds the property weakly; once the property has been collected, each callback finds null
     * and does nothing.
     */
    public static class WeakAnimationListener implements AnimationCallback {
        public final WeakReference<AjxPagProperty> viewRef;

        /**
         * 构造方法
         * @param weakView 属性实例引用
         */
        public WeakAnimationListener(AjxPagProperty weakView) {
            this.viewRef = new WeakReference<>(weakView);
        }

        /**
         * 动画播放结束回调
         */
        @Override
        public void onAnimationEnd() {
            final AjxPagProperty view = viewRef.get();
            // Ends that happen while paused are not reported, so a pause does not look like
            // completion to the page.
            if (view == null || AjxPagProperty.isPaused(view)) {
                return;
            }
            sendEvent(view, "animation", "state", "pagEnd");
        }

        @Override
        public void onAnimationStart() {
        }

        @Override
        public void onAnimationCancel() {
        }

        @Override
        public void onAnimationRepeat() {
        }

        @Override
        public void onAnimationResume() {
        }

    }

    /**
     * These static helpers are used by WeakAnimationListener, and each one only forwards to the
     * matching instance member.
     */
    public static boolean isPaused(AjxPagProperty viewProperty) {
        return viewProperty.paused;
    }

    public static void loadFromFilePath(AjxPagProperty pagProperty, String path) {
        pagProperty.loadFromFilePath(path);
    }

    public static void sendEvent(AjxPagProperty pagProperty, String eventName, String key, String value) {
        pagProperty.dispatchEvent(eventName, key, value);
    }

    public static void sendError(AjxPagProperty pagProperty, String state, String msg) {
        pagProperty.sendError(state, msg);
    }
}
