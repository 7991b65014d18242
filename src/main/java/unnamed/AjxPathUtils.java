/*
 * Cuts an AJX path down to its first segment, and builds a string codec from three things: that
 * first segment, a base file version lookup and the current page tag. The codec's encode keeps
 * only the first segment. Its decode asks the AJX file info for a base version. Its getName reads
 * the page tag from the navigation info provider that the service locator returns.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.autonavi.jni.ajx3.platform.ackor.AjxFileInfo;

/**
 * 路径调整工具
 */
public class AjxPathUtils {

    /**
     * 路径调整。path://SmartOrder/rideTraffic/files/xxx.sim 返回 SmartOrder
     *
     * @param path the path
     * @return the string
     */
    public static String extractFirstSegment(String path) {
        String result = "";
        if (TextUtils.isEmpty(path) || !path.contains("/")) {
            return result;
        }
         if(path.startsWith("path://")){
             path = path.replace("path://","");
         }
        // A leading slash gives an empty first segment. For example, "/a/b" splits to "", "a",
        // "b", so "" is returned. "/" alone splits to an empty array, and the length check handles
        // that case.
        String[] pathSplit = path.split("/");
        if (pathSplit.length > 0) {
            result = pathSplit[0];
        }
        return result;
    }

    /**
     * 创建StringCodec
     */
    public  StringCodec createFileResolver(@NonNull final AppContext ajxContext){
        StringCodec stringCodec = new StringCodec() {
            @Override
            public String encode(String s) {
                return extractFirstSegment(s);
            }

            @Override
            public String decode(String s) {
                return AjxFileInfo.getBaseAjxFileVersion(s);
            }

            @Override
            public String getName() {
                // Any exception in the lookup falls back to the empty string, including one from a
                // provider that is not there.
                try {
                    NaviInfoProvider modelManager = ServiceLocator.getService(NaviInfoProvider.class);
                    PageHost2 naviInfo = modelManager.getNaviInfo();
                    if(naviInfo != null ) {
                        String modifyPageName = naviInfo.getPageTag();
                        return modifyPageName;
                    }
                } catch (Exception e) {//ignore
                }
                return "";

            }
        };
        return stringCodec;
    }

}
