/*
 * Handles a long-pressed web image: it loads the image from a base64 data string or an http URL on
 * a pool thread and scans it for a QR code. Then, on the main thread, it shows a bottom sheet
 * offering to save the image and, if a code was found, to report the code. Results go back to the
 * page through notifyJs, which needs setJsBridge to have been called first; type 1 reports a save
 * and type 2 a QR result, with status 1 for success and 0 for failure. The shared instance keeps
 * the last context, bitmap, file name and QR text in fields between these steps, so it handles one
 * image at a time.
 */
package unnamed;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.autonavi.minimap.common.R;
import com.autonavi.utils.os.ThreadPool;
import com.valdevia.global.AMapAppGlobal;
import com.valdevia.jsaction.JavaScriptMethods;
import com.valdevia.widget.ui.AlertViewNew;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description webView图片保持相册
 */
public class ImageSaver {
    /**
     * Set to the last page in the list when the permission-denied alert is shown; that page shows
     * and dismisses the alert.
     */
    public PageHost2 alertView = null;
    public ArrayAdapter<String> adapter;
    public Context context;
    public String qrContent = null;
    public boolean hasQrCode = false;
    /**
     * File name used when saving below Android Q, set by downloadBitmap or decodeBase64 for the
     * image last loaded.
     */
    public String fileName;
    public Bitmap bitmap;
    public JavaScriptMethods jsMethods;
    public JsActionRequest jsInfo;
    /**
     * Runs on the main looper so the dialog and adapter are touched on the UI thread; loadImage
     * sends message 0 once a bitmap is decoded. The QR option is added after showDialog has
     * created the adapter, so it becomes list position 1.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                showDialog(context, bitmap);
                if (hasQrCode) {
                    adapter.add("识别图中二维码");
                }
                adapter.notifyDataSetChanged();
            }
        }
    };
    /**
     * 单例
     */
    public static ImageSaver instance;
    public static ImageSaver getInstance() {
        if (instance == null) {
            instance = new ImageSaver();
        }
        return instance;
    }
    /**
     * 权限分区处理
     * @param bitmap bitmap
     * @param partition partition
     */
    private void saveIfPermitted(final Bitmap bitmap, StringPartition partition) {
        // Saves only when the partition reports a match for the request; otherwise the grant
        // callback does nothing.
        if (partition.isContainsMatchedPlaceholder()) {
            saveToFile(bitmap);
        }
    }
    public void load(Context context, final String url) {
        this.context = context;
        ThreadPool.defaultPool().execute(new Runnable() {
            @Override
            public void run() {
                loadImage(url);
            }
        });
    }
    private void loadImage(String str){
        if(!TextUtils.isEmpty(str)){
            if (str.contains("base64")) {
                // 7 is the length of "base64,", so "data:image/jpeg;base64,AbCd..." yields
                // "AbCd...".
                bitmap = decodeBase64(str.substring(str.indexOf("base64,") + 7));
            } else if (str.startsWith("http")) {
                bitmap = downloadBitmap(str);
            }
            // A failed decode or download shows no dialog and sends nothing to the page.
            if (bitmap != null) {
                qrContent = decodeQrCode(bitmap);
                hasQrCode = !TextUtils.isEmpty(qrContent);
                handler.sendEmptyMessage(0);
            }
        }
    }
    public final void showDialog(final Context context, final Bitmap bitmap) {
        initAdapter(context);
        final Dialog dialog = new Dialog(context, R.style.custom_dlg);//创建自定义样式dialog
        View view = View.inflate(context, R.layout.dialog_custom_layout, null);
        ListView listView = (ListView) view.findViewById(R.id.lv_cutom_dialog);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is always the save entry; position 1 is the QR entry, present only
                // when a code was found, and it reports the decoded text with status 1.
                switch (position) {
                    case 0:
                        dialog.dismiss();
                        saveBitmap(bitmap);
                        break;
                    case 1:
                        if (!TextUtils.isEmpty(qrContent)) {
                            notifyJs(2, 1, qrContent);
                        } else {
                            notifyJs(2, 0, qrContent);
                        }
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
        //将布局设置给Dialog
        dialog.setContentView(view);//自定义布局应该在这里添加，要在dialog.show()的前面
        //获取Dialog所在的窗体
        Window dialogWindow = dialog.getWindow();
        //设置Dialog从窗体底部弹出
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();//显示对话框
        // The cancel button belongs to the inflated layout and only closes the sheet, without
        // notifying the page.
        dialog.findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }
    public final void initAdapter(Context context) {
        // A fresh adapter on each call drops any QR entry left from a previous image.
        adapter = new ArrayAdapter<String>(context, R.layout.dialog_custom_item, R.id.title1Tv);
        adapter.add("保存图片到相册");
    }
    public final void saveBitmap(final Bitmap bitmap) {
        if(bitmap == null) {
            return;
        }
        // Below Q, saving writes straight to DCIM and needs the storage permission; from Q on,
        // FileResolver2 saves the image, and its callback shows the toast and reports to the page
        // itself.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){
            checkPermissionAndSave(bitmap);
        } else {
            //Android Q及以上走单独的保存流程
            FileResolver2.saveImage(bitmap, new FileResolver2.SaveCallback() {
                @Override
                public void onResult(boolean res) {
                    ((ToastApi) ServiceLocator2.getService(ToastApi.class)).showText(res? "保存成功" : "保存失败！");
                    notifyJs(1, res? 1 : 0, "");
                }
            });
        }
    }
    /***
     * 保存图片到本地相册
     */
    public final void saveToFile(Bitmap bitmap){
        File appDir;
        Application app = AMapAppGlobal.getApplication();
        if(bitmap == null) {
            return;
        }
        try {
                appDir = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM);
                if (!appDir.exists()) {
                    appDir.mkdir();
                }

                File cache = new File(appDir.getPath() + File.separator + fileName);//保存图片的路径
                // Rejects names that resolve outside DCIM, so a downloaded name such as "../x.jpg"
                // fails the save with a toast and status 0 instead of writing elsewhere.
                if (!cache.getCanonicalPath().startsWith(appDir.getCanonicalPath() + File.separator)) {
                    throw new IOException("invalid file name: " + fileName);
                }
                // An existing file with the same name is not rewritten but is still reported as
                // saved; because base64 names include a hash of the data, saving the same base64
                // image again lands here.
                if(!cache.exists()) {
                    FileOutputStream fos = new FileOutputStream(cache);
                    // The new file is always JPEG at quality 100, whatever extension its name has,
                    // and scanMedia then lets the gallery index it.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    fos.close();
                    scanMedia(app, cache);
                } else {
                    ((ToastApi) ServiceLocator2.getService(ToastApi.class)).showText("保存成功");
                }
                // The page is told of success here, before the posted scan runs and shows its
                // toast.
                notifyJs(1, 1, "");
            } catch (IOException e) {
                notifyJs(1, 0, "");
                ((ToastApi) ServiceLocator2.getService(ToastApi.class)).showText("保存失败！");
            }

    }
    public final void scanMedia(final Context context, final File appDir) {
        // Posting to the main looper makes the broadcast and the toast run on the UI thread.
        AMapAppGlobal.getMainLooper().post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(appDir);
                intent.setData(uri);
                context.sendBroadcast(intent);
                ((ToastApi) ServiceLocator2.getService(ToastApi.class)).showText("保存成功");
            }
        });
    }
    public Bitmap downloadBitmap(String url) {
        String[] arrays = url.split("/");
        if (arrays.length > 1) {
            fileName = arrays[arrays.length - 1];
        }
        try {
            URL u = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) u.openConnection();
            conn.setConnectTimeout(5000);
            conn.setRequestMethod("GET");
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream in = conn.getInputStream();
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            Logger2.logStackTrace(e);
        }
        return null;
    }
    /**
     * 解析二维码
     *
     * @param bitmap Bitmap
     * @return 二维码内容，识别失败时为null
     */
    public String decodeQrCode(Bitmap bitmap) {
        String codeResult = null;
        // The UTF-8 hint controls how the decoded bytes become text; with no format hint the
        // reader tries every format it supports, not only QR.
        Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        MultiFormatReader qrCodeReader = new MultiFormatReader();
        qrCodeReader.setHints(hints);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Copies all ARGB pixels into one int array of width × height entries, e.g. 4 MB for a
        // 1000×1000 image.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        HybridBinarizer hybridBinarizer = new HybridBinarizer(source);
        BinaryBitmap binarybitmap = new BinaryBitmap(hybridBinarizer);
        try {
            // A ReaderException means no code was found and leaves the result null; reset in
            // finally clears the reader's state either way.
            Result result = qrCodeReader.decodeWithState(binarybitmap);
            if (result != null) {
                codeResult = result.getText();
            }

        } catch (ReaderException e) {
            Logger2.logStackTrace(e);
        } finally {
            qrCodeReader.reset();
        }
        return codeResult;
    }
    public final Bitmap decodeBase64(String base64) {
        Bitmap bitmap = null;
        // The name uses the last five base64 chars plus a hash of the whole string, so "...AbCdE"
        // becomes "AbCdE_<hash>.jpg".
        if (base64.length() > 5) { // 若字符串长度不超过5，则不截取，直接拼上.jpg进行文件命名
            // 截取最后五位进行去重检验
            fileName = base64.substring(base64.length() - 5) + "_" + Integer.toHexString(base64.hashCode()) + ".jpg";
        } else {
            fileName = base64 + ".jpg";
        }
        try {
            // fileName is already set at this point, even if decoding fails. Invalid base64 is
            // caught and logged, and valid base64 that is not an image also yields null from
            // BitmapFactory.
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            Logger2.logStackTrace(e);
        }
        return bitmap;
    }
    public void notifyJs(int type, int statue, String content){
        // Results are dropped silently when no bridge is set; the stored request's action and
        // callback tie the reply to the page's original call.
        if (jsMethods != null && jsInfo != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("_action", jsInfo.action);
                jsonObject.put("type", type);
                jsonObject.put("status", statue);
                jsonObject.put("content", content);
                jsMethods.callJs(jsInfo.callback, jsonObject.toString());
            } catch (JSONException e) {
                Logger2.logStackTrace(e);
            }
        }
    }
    public void setJsBridge(JavaScriptMethods method, JsActionRequest info){
        this.jsMethods = method;
        this.jsInfo = info;
    }
    /**
     * 权限被拒绝弹框提示用户
   */
    public final void checkPermissionAndSave (final Bitmap bitmap){
        // There are three cases: a permission flagged special saves at once, one not yet denied is
        // requested and saved after the grant, and a denied one shows an alert asking the user to
        // enable storage in settings.
        if(((PermissionHelper) ServiceLocator2.getService(PermissionHelper.class)).isSpecialPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            saveToFile(bitmap);
        } else if(!((PermissionHelper) ServiceLocator2.getService(PermissionHelper.class)).isPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            if (AMapAppGlobal.getNewMapActivity() == null){
                return;
            }
            AlertPermissionListener listener = new AlertPermissionListener() {
                @Override
                public void onPermissionAllow(StringPartition requestPermissions) {
                    saveIfPermitted(bitmap, requestPermissions);
                }
            };
            ((PermissionHelper) ServiceLocator2.getService(PermissionHelper.class)).requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, listener);
        } else {
            Context context2 = AppContextProvider.getAppContext();
            if (context2 == null) {
                return;
            }
            List<MapOverlay> pageList = PageManager.getPages();
            if (pageList != null && !pageList.isEmpty()) {
                int index = pageList.size();
                // Every pass fetches the same last page, so alertView ends as the last page in the
                // list.
                for (int i = 0; i < index; i++) {
                    alertView = PageManager.getPage(pageList.size() - 1);
                }
            }
            if (alertView != null) {
                AlertViewNew.Builder builder = new AlertViewNew.Builder(context2);
                builder.setMessage("【" + ConfigValues.getCurrentConfigValue() + "】无法使用相册功能，请在设置中开启存储权限");
                builder.setCancelable(false);
                builder.setCanceledOnTouchOutside(true);
                AlertActionListener alertActionListener = new AlertActionListener() {
                    @Override
                    public void onAlertAction(AlertViewNew alertViewNew, int i) {
                        if (alertViewNew !=null){
                            alertView.dismiss(alertViewNew);
                        }
                        // Button code -1 also releases the permission helper; other codes only
                        // dismiss the alert.
                        if (i == -1) {
                            ((PermissionHelper) ServiceLocator2.getService(PermissionHelper.class)).release();
                        }
                    }
                };
                builder.setNegativeButton("取消", alertActionListener);
                builder.setPositiveButton("去设置", alertActionListener);
                AlertViewNew alertViewNew = builder.build();
                alertView.show(alertViewNew);
            }
        }
    }
}
