/*
 * Downloads custom fonts listed in cloud config, checks each against an MD5 and registers it as an
 * Ajx typeface. initFonts installs a load-error listener, then walks the cloud list and passes
 * each valid entry to downloadFont. downloadFont sets the family's fontStatus to "1" and starts a
 * FontDownloadThread. That thread reuses a file already on disk when its MD5 matches; otherwise it
 * deletes the file and hands the fetch to a TtsEngineListener service, whose callback checks and
 * registers the new file. fontStatus and fontInfos are concurrent maps shared by callers, download
 * threads and listener callbacks.
 */
package unnamed;

import android.text.TextUtils;

import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.platform.impl.TextMeasurement;
import com.valdevia.global.AMapAppGlobal;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FontManager {
    /**
     * A download thread fills this just before it requests the file, so the load-error listener
     * can retry a family without reading cloud config again.
     */
    public final ConcurrentHashMap<String, FontInfo> fontInfos = new ConcurrentHashMap();
    // font family -> "1" while a download is running, "0" otherwise
    public final ConcurrentHashMap<String, String> fontStatus = new ConcurrentHashMap();
    /**
     * Each family gets its own subfolder here, and the family's font is whichever regular file
     * sits in it.
     */
    public static final String fontDir =
            AMapAppGlobal.getApplication().getApplicationContext().getFilesDir() + "/" + "fontResourse" + "/";

    public static String getFontDir() {
        return fontDir;
    }

    /**
     * Class initialisation of the holder creates the single instance on the first getInstance
     * call.
     */
    public static class FontManagerHolder {
        public static final FontManager instance = new FontManager();

        public static FontManager getInstance() {
            return instance;
        }
    }

    public static FontManager getInstance() {
        return FontManagerHolder.getInstance();
    }

    /**
     * The listener is registered first, so font load failures that happen during the downloads are
     * already handled.
     */
    public void initFonts() {
        this.registerTypefaceListener();
        this.downloadCloudFonts();
    }

    /**
     * Entries that fail FontInfo.isValid, or whose folder cannot be created, are skipped. A
     * malformed JSON entry is logged and the loop moves on.
     */
    public final void downloadCloudFonts() {
        JSONArray cloudFontList = getCloudFontList();
        if (cloudFontList != null && cloudFontList.length() >= 1) {
            for(int i = 0; i < cloudFontList.length(); ++i) {
                try {
                    JSONObject cloudFontConfig = cloudFontList.getJSONObject(i);
                    if (cloudFontConfig != null) {
                        String fontFamily = cloudFontConfig.optString("fontFamily", "");
                        String fontUrl = cloudFontConfig.optString("fontUrl", "");
                        String filemd5 = cloudFontConfig.optString("fontMd5", "");
                        FontInfo fontInfo = new FontInfo(fontFamily, fontUrl, filemd5);
                        if (fontInfo.isValid() && this.ensureFontDir(fontFamily)) {
                            this.downloadFont(fontInfo);
                        }
                    }
                } catch (JSONException e) {
                    Logger2.logStackTrace(e);
                }
            }

        }
    }

    /**
     * Returns null when the config value is empty or unparsable or has no non-empty fontList
     * array, so callers only need to test for null and length.
     */
    public static JSONArray getCloudFontList() {
        String fontList = ServiceLocator2.getService(CloudConfigService.class).getString("ajx_cloud_nativeCloud", "");
        if (TextUtils.isEmpty(fontList)) {
            return null;
        } else {
            try {
                JSONObject fontJson = new JSONObject(ServiceLocator2.getService(CloudConfigService.class).getString("ajx_cloud_nativeCloud", ""));
                JSONArray fonts = fontJson.optJSONArray("fontList");
                if (fonts != null && fonts.length() > 0) {
                    return fonts;
                }
            } catch (Exception e) {
                Logger2.logStackTrace(e);
            }
            return null;
        }
    }

    public void registerTypefaceListener() {
        // A failure is ignored while the family's status is "1". With no entry or with "0", it
        // retries from fontInfos if the family is cached there, otherwise it looks the family up
        // in cloud config again.
        Ajx.getInstance().registerCustomTypefaceListener(new TextMeasurement.CreateTypefaceFromSdCard() {
            @Override
            public void loadFontFileError(String fontFace) {
                if (!TextUtils.isEmpty(fontFace)) {
                    if (fontStatus.get(fontFace) == null
                            || TextUtils.equals((CharSequence)fontStatus.get(fontFace), "0")) {
                        FontInfo fontInfo = (FontInfo)fontInfos.get(fontFace);
                        if (fontInfo != null && fontInfo.isValid()) {
                            downloadFont(fontInfo);
                        } else {
                            reloadFamily(fontFace);
                        }
                    }

                }
            }
        });
    }

    /**
     * Returns true when the folder already exists or mkdirs succeeds.
     */
    public boolean ensureFontDir(String fontName) {
        File folder = new File(fontDir + fontName);
        if (!folder.exists()) {
            return folder.mkdirs();
        }
        return true;
    }

    /**
     * Deletes only the first regular file listed. Returns false when the name is empty, the folder
     * is missing or empty, or that delete fails.
     */
    public boolean deleteFontFile(String fontName) {
        boolean result = false;
        if (!TextUtils.isEmpty(fontName)) {
            File folder = new File(fontDir + fontName);
            if (folder.exists()) {
                File[] files = folder.listFiles();
                if (files != null && files.length > 0) {

                    for (File file : files) {
                        if (file.isFile()) {
                            result = file.delete();
                            break;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * The "1" mark is set before the task is queued, so a repeat call for the same family while
     * the download runs is skipped.
     */
    public void downloadFont(FontInfo fontInfo) {
        if (fontStatus.get(fontInfo.fontFamily) == null
                || !TextUtils.equals((CharSequence)fontStatus.get(fontInfo.fontFamily), "1")) {
            fontStatus.put(fontInfo.fontFamily, "1");
            TaskExecutor.getInstance().execute(() -> startDownload(fontInfo));
        }

    }

    /**
     * Called on the executor's thread, but the work runs on a new thread.
     */
    private void startDownload(FontInfo fontInfo) {
        FontDownloadThread downloadThread = new FontDownloadThread(fontInfo);
        downloadThread.start();
    }

    /**
     * Parses the list the same way as downloadCloudFonts, but only downloads the entry whose
     * family equals fontFace.
     */
    public final void reloadFamily(String fontFace) {
        JSONArray cloudFontList = getCloudFontList();
        if (cloudFontList != null && cloudFontList.length() >= 1) {
            for(int i = 0; i < cloudFontList.length(); ++i) {
                JSONObject cloudFontConfig = cloudFontList.optJSONObject(i);
                if (cloudFontConfig != null) {
                    String fontFamily = cloudFontConfig.optString("fontFamily", "");
                    String fontUrl = cloudFontConfig.optString("fontUrl", "");
                    String fontMD5 = cloudFontConfig.optString("fontMd5", "");
                    FontInfo fontInfo = new FontInfo(fontFamily, fontUrl, fontMD5);
                    if (TextUtils.equals(fontFamily, fontFace) && fontInfo.isValid()
                            && this.ensureFontDir(fontFamily)) {
                        this.downloadFont(fontInfo);
                    }
                }
            }

        }
    }

    /**
     * Returns the path of the first regular file listed, or "" when the name is empty or no such
     * file exists.
     */
    public String getFontFilePath(String fontFamily) {
        String result = "";
        if (!TextUtils.isEmpty(fontFamily)) {
            File folder = new File(fontDir + fontFamily);
            if (folder.exists()) {
                File[] files = folder.listFiles();
                if (files != null && files.length > 0) {
                    for (File file : files) {
                        if (file.isFile()) {
                            result = file.getPath();
                            break;
                        }
                    }
                }
            }
        }

        return result;
    }

    public class FontDownloadThread extends Thread {
        public final FontInfo fontInfo;

        public FontDownloadThread(FontInfo fontInfo) {
            this.fontInfo = fontInfo;
        }

        @Override
        public void run() {
            super.run();

            // A file that matches the expected MD5 is registered if not yet registered, and the
            // status goes back to "0" with no download.
            String filePath = FontManager.this.getFontFilePath(this.fontInfo.fontFamily);
            if (!TextUtils.isEmpty(filePath)) {
                String md5 = Md5Utils.md5File(new File(filePath));
                if (TextUtils.equals(this.fontInfo.md5, md5)) {
                    if (!Ajx.getInstance().checkHasRegisterFontName(this.fontInfo.fontFamily)) {
                        Ajx.getInstance().registerCustomTypefaceFromSdCard(this.fontInfo.fontFamily, filePath);
                    }

                    FontManager.this.fontStatus.put(this.fontInfo.fontFamily, "0");
                    return;
                }

                // A mismatching file must be removed before downloading again; if removal fails,
                // the status is reset and no download happens.
                if (!FontManager.this.deleteFontFile(this.fontInfo.fontFamily)) {
                    FontManager.this.fontStatus.put(this.fontInfo.fontFamily, "0");
                    return;
                }
            }

            FontManager.this.fontInfos.put(this.fontInfo.fontFamily, this.fontInfo);
            JSONObject params = new JSONObject();

            try {
                params.put("url", this.fontInfo.url);
                // The target is fontDir/family/family.otf, which getFontFilePath later finds as
                // the folder's only file.
                params.put("file_path", FontManager.getFontDir() + this.fontInfo.fontFamily + "/" + this.fontInfo.fontFamily + ".otf");
                params.put("needCheckNetworkType", true);
                params.put("isSupportRange", true);
            } catch (JSONException e) {

            }

            TtsEngineListener service = ServiceLocator2.getService(TtsEngineListener.class);
            service.onPrepare(params.toString(), new DownloadListener() {
                @Override
                public void onResponse(long totalBytes, Map<String, List<String>> reponseHeaders, int errorCode) {
                }

                @Override
                public void onProgress(long currentBytes, long totalBytes) {
                }

                @Override
                public void onComplete(HttpResponse4 response) {
                    // Setting "0" first means a failed check leaves the family open to a retry by
                    // the load-error listener.
                    FontManager.this.fontStatus.put(fontInfo.fontFamily, "0");

                    try {
                        // A mismatching download is deleted. A matching one removes the status
                        // entry entirely and registers the typeface.
                        if (!TextUtils.equals(fontInfo.md5, Md5Utils.md5File(new File(getFontManager().getFontFilePath(fontInfo.fontFamily))))) {
                            getFontManager().deleteFontFile(fontInfo.fontFamily);
                        } else {
                            FontManager.this.fontStatus.remove(fontInfo.fontFamily);
                            Ajx.getInstance().registerCustomTypefaceFromSdCard(fontInfo.fontFamily, getFontManager().getFontFilePath(fontInfo.fontFamily));
                        }
                    } catch (Exception e) {
                        Logger2.logStackTrace(e);
                    }

                }

                // Resetting to "0" lets a later load error or reloadFamily start another attempt.
                @Override
                public void onError(int errorCode, int errno) {
                    FontManager.this.fontStatus.put(fontInfo.fontFamily, "0");
                }
            });
        }

        private FontManager getFontManager() {
            return FontManager.this;
        }
    }

}
