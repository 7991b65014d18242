/*
 * String helpers in two groups: encrypt2 and decrypt hand non-empty input to the BtCodeProvider
 * service, while wrap and unwrap add or remove a Base64 body between fixed six-character markers.
 * encrypt2, decrypt and unwrap return empty or null input unchanged.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Base64;

/**
 * 字符串编解码
 */
public final class StringCodec2 {

    /**
     * 加密2
     */
    public static String encrypt2(String keyVal){
        if(TextUtils.isEmpty(keyVal)){
            return keyVal;
        }
        BtCodeProvider btCodeProvider=ServiceLocator2.getService(BtCodeProvider.class);
        return btCodeProvider.encrypt(keyVal);
    }

    public static boolean isWrapped(String keyVal){
        return !TextUtils.isEmpty(keyVal)
                && keyVal.startsWith("qplxzg")
                && keyVal.endsWith("gffdge");
    }

    public static String decrypt(String keyVal){
        if(TextUtils.isEmpty(keyVal)){
            return keyVal;
        }
        BtCodeProvider btCodeProvider=ServiceLocator2.getService(BtCodeProvider.class);
        return btCodeProvider.decrypt(keyVal);
    }

    public static String unwrap(String keyVal){
        if(!TextUtils.isEmpty(keyVal)
                && keyVal.startsWith("qplxzg")
                && keyVal.endsWith("gffdge")){
            // Strips the six-character prefix and suffix; for a 20-character input, characters 6
            // through 13 remain.
            String body=keyVal.substring(6,keyVal.length()-6);
            // getBytes in wrap and new String here both use the platform default charset, so the
            // round trip relies on that charset matching.
            return new String(Base64.decode(body,Base64.NO_WRAP));
        }
        return keyVal;
    }

    public static String wrap(String keyVal){
        String body=Base64.encodeToString(keyVal.getBytes(),Base64.NO_WRAP);
        return "qplxzg"+body+"gffdge";
    }
}
