/*
 * The fields never change after construction. isValid treats null and "" alike, so
 * FontInfo("Sans", "", "x") is invalid.
 */
package unnamed;

import android.text.TextUtils;

/**
 * A cloud font: its family name, download URL and the MD5 of its file. It is usable only when all
 * three are given.
 */
public class FontInfo {
    public final String fontFamily;
    public final String url;
    public final String md5;

    public FontInfo(String fontFamily, String url, String md5) {
        this.fontFamily = fontFamily;
        this.url = url;
        this.md5 = md5;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(fontFamily) && !TextUtils.isEmpty(url) && !TextUtils.isEmpty(md5);
    }
}
