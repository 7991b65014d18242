/*
 * Reads an APK's channel string either from a payload looked up by a fixed integer key or from the
 * zip comment; a failed zip-comment read is logged and returns null.
 */
package unnamed;

import java.io.File;

public class ApkChannelReader {
    public static String readChannelFromApk(File apk) {
        System.out.println("try to read channel info from apk : " + apk.getAbsolutePath());
        return ApkPayloadReader.readString(apk, -2012129793);
    }

    public static String readChannelFromZipComment(File apk) {
        try {
            return ZipCommentReader.readChannel(apk);
        } catch (Exception e) {
            System.out.println("APK : " + apk.getAbsolutePath() + " not have channel info from Zip Comment");
            return null;
        }

    }
}
