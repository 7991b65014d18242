package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;

import com.valdevia.global.AMapAppGlobal;

/**
 * 图片加载与保存的异步任务
 */
public abstract class ImageLoadTask extends AsyncTask<String, Void, Boolean> {

    /**
     * 图片加载并保存结果的回调函数
     *
     * @param result 保存结果，TRUE或FALSE
     */
    public abstract void onResult(Boolean result);

    @Override
    public final void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        onResult(result);
    }

    @Override
    public final Boolean doInBackground(String... strings) {
        boolean result = false;

        try {
            String url = strings[0];

            // A null or empty URL gives false; a scheme other than the three below leaves the
            // bitmap null, which also gives false.
            if (TextUtils.isEmpty(url))
                return false;

            Bitmap bitmap = null;

            if (url.startsWith("http")) {

                // Any exception from the download, the decode or the save is logged, and the task
                // then returns false.
                byte[] bytes = BitmapUtil.downloadBytes(url);
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

            } else if (url.startsWith("file://")) {

                // keeps the last slash of "file://" in front of the path
                bitmap = BitmapFactory.decodeFile(url.substring(6));

            } else if (url.startsWith("data:image")) {

                bitmap = decodeBase64Bitmap(url);

            }

            if (bitmap == null)
                return false;

            result = BitmapUtil.saveBitmap(AMapAppGlobal.getApplication(), bitmap);

        } catch (Exception e) {
            Logger2.logStackTrace(e);
        }

        return result;
    }

    /**
     * Accepts only URIs whose text before the first comma ends with ";base64". For example,
     * "data:image/png;base64,AAAA" decodes "AAAA". Any other URI, or bytes that are not an image,
     * gives null.
     */
    public static Bitmap decodeBase64Bitmap(String uri) {
        Bitmap bitmap = null;

        try {
            int offset = uri.indexOf(',');

            if (offset == -1)
                return null;

            String format = uri.substring(0, offset);

            if (!format.endsWith(";base64"))
                return null;

            // Flag 0 is Base64.DEFAULT.
            byte[] bytes = Base64.decode(uri.substring(offset + 1), 0);
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            Logger2.logStackTrace(e);
        }

        return bitmap;
    }
}
