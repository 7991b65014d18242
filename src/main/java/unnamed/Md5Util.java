/*
 * Computes MD5 digests as uppercase hex strings. It checks a file against an expected digest by
 * reading the whole file into memory and hashing the bytes with computeMd5.
 */
package unnamed;

import android.text.TextUtils;

import com.amap.location.support.log.ALLog;
import com.amap.location.support.util.IOUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    /**
     * A null file or empty md5 returns false at once, and any read or hash error is logged and
     * also gives false. The comparison is case-sensitive against uppercase hex, so a lowercase
     * expected value never matches.
     */
    public static boolean checkFileMd5(File file, String md5) {
        if (file == null || TextUtils.isEmpty(md5)) {
            return false;
        }

        FileInputStream inputStream = null;
        ByteArrayOutputStream arrayOutputStream = null;
        boolean ret = false;
        try {
            arrayOutputStream = new ByteArrayOutputStream(1024);
            inputStream = new FileInputStream(file);

            int len = 0;
            byte[] b = new byte[4096];
            while ((len = inputStream.read(b)) != -1) {
                arrayOutputStream.write(b, 0, len);
            }

            String calMd5 = computeMd5(arrayOutputStream.toByteArray());
            ret = calMd5.equals(md5);
        } catch (Throwable e) {
            ret = false;
            ALLog.d("MD5Util", "checkFileMD5 发生异常！" + e.getMessage());
        } finally {
            // Both streams are closed here whether or not reading succeeded.
            IOUtils.closeQuietly(arrayOutputStream);
            IOUtils.closeQuietly(inputStream);
        }

        return ret;
    }

    //获取Data的MD5值
    public static String computeMd5(byte[] data) {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
        }

        // Without an MD5 implementation the result is an empty string, so checkFileMd5 then
        // returns false for any non-empty expected value.
        if (digest == null) {
            return "";
        }

        byte[] value = digest.digest(data);
        String hexByte = "";
        StringBuilder builder = new StringBuilder();
        int byteCount = value.length;
        for (int i = 0; i < byteCount; i++) {
            // Each byte becomes two hex digits, negative bytes included: 10 gives 0A and -1 gives
            // FF, so the 16-byte digest yields 32 characters.
            hexByte = String.format("%02X", Byte.valueOf(value[i]));
            builder.append(hexByte);
        }
        return builder.toString().toUpperCase();
    }
}
