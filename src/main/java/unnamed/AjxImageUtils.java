package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.autonavi.jni.ajx3.platform.ackor.AjxFileInfo;
import com.autonavi.minimap.ajx3.util.ImageSizeUtils;

public class AjxImageUtils {
    public static final int SCHEME_SEPARATOR_LENGTH = "://".length();

    // 查找存在的图片尺寸名, 找不到时返回空串
    public static String findSizedPath(@NonNull Context context, String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            return "";
        }
        int index = imageUrl.lastIndexOf(".");
        if (index < 0) {
            return "";
        }

        int sizeType = ImageSizeUtils.getImageSizeByPhone(context);

        String curSizeDir = ImageSizeUtils.getSizeName(sizeType);
        String ext = imageUrl.substring(index, imageUrl.length());
        // For "img/a.png" the split at the last dot gives fileName "img/a" and ext ".png", and
        // each probe is fileName + size name + ext.
        final String fileName = imageUrl.substring(0, index);

        //资源不存在 按尺寸递增
        boolean exist = false;
        // Loops until a probed file exists or getNextSizeName returns the name it was given.
        while (!exist) {
            String url = fileName + curSizeDir + ext;
            exist = AjxFileInfo.isFileExists(url);

            if (!exist) {
                String sizeDir = ImageSizeUtils.getNextSizeName(curSizeDir, sizeType);
                // 已经没有下一个尺寸
                if (TextUtils.equals(sizeDir, curSizeDir)) {
                    break;
                }
                curSizeDir = sizeDir;
            }
        }

        return exist ? curSizeDir : "";
    }

    public static Bitmap decodeSizedPath(Context context, String imageUrl) {
        imageUrl = stripScheme(imageUrl);
        String sizedPath = findSizedPath(context.getApplicationContext(), imageUrl);
        String realPath = ImageSizeUtils.getImagePathBySize(imageUrl, sizedPath);
        final byte[] byteArray = AjxFileInfo.getFileDataByPath(realPath);
        // A null byte array makes the method return null instead of decoding.
        if (byteArray != null) {
            return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
        }
        return null;
    }

    public static String stripScheme(String location) {
        if (TextUtils.isEmpty(location)) {
            return null;
        }
        Uri uri = Uri.parse(location);
        String scheme = uri.getScheme();
        if (!TextUtils.isEmpty(scheme)) {
            location = location.substring(scheme.length() + SCHEME_SEPARATOR_LENGTH);
        }
        return location;
    }

    public static Bitmap decodeImage(Context context, String image) {
        Bitmap bitmap = null;
        try {
            // Any Throwable, such as from a null image or a failed decode, leaves bitmap null, as
            // does a location with neither prefix.
            if (image.startsWith("path://")) {
                bitmap = decodeSizedPath(context, image);
            } else if (image.startsWith("file://")) {
                bitmap = BitmapFactory.decodeFile(image.replace("file://", "/"));
            }
        } catch (Throwable e) {
        }
        return bitmap;
    }
}
