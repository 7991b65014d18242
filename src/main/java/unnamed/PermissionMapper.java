/*
 * Translates short permission keys used by callers into Android manifest permission strings,
 * taking the running SDK level into account for some keys. A null result means the key is empty or
 * unknown. An empty array means the key is known but there is nothing to request on this device.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 类描述: 权限映射关系表，特定的权限映射到特定sdk版本的权限
 *
 */
public class PermissionMapper {

    /**
     * TextUtils.equals compares null-safely, so a null name simply yields false.
     */
    public static boolean isRecordAudio(String name) {
        return TextUtils.equals("recordAudio", name);
    }

    /**
     * 单独判断定位权限的方法
     * @param name
     * @return
     */
    public static boolean isLocation(String name) {
        return TextUtils.equals("location", name);
    }

    public static String[] getPermissions(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        // Keys that break out of the switch collect their permissions here; keys that return early
        // never reach the toArray call.
        List<String> permissionList = new ArrayList<>();
        switch (name) {
            case "camera":
                permissionList.add("android.permission.CAMERA");
                break;
            case "readStorage":
                permissionList.add("android.permission.READ_EXTERNAL_STORAGE");
                break;
            // "photo" falls through to "writeStorage", so both map to the same single permission.
            case "photo":
            case "writeStorage":
                permissionList.add("android.permission.WRITE_EXTERNAL_STORAGE");
                break;
            case "phoneState":
                // On SDK 29 and later this key yields an empty array; below that it yields
                // READ_PHONE_STATE.
                if (Build.VERSION.SDK_INT >= 29) {
                    return new String[]{};
                }
                permissionList.add("android.permission.READ_PHONE_STATE");
                break;
            case "callPhone":
                permissionList.add("android.permission.CALL_PHONE");
                break;
            case "recordAudio":
                permissionList.add("android.permission.RECORD_AUDIO");
                break;
            // Coarse and fine location are requested together, giving a two-element array.
            case "location":
                permissionList.add("android.permission.ACCESS_COARSE_LOCATION");
                permissionList.add("android.permission.ACCESS_FINE_LOCATION");
                break;
            case "readContacts":
                return new String[]{};
            case "backgroundLocation":
                // On SDK 29 and later only the background location permission is returned; earlier
                // levels get an empty array.
                if (Build.VERSION.SDK_INT >= 29) {
                    return new String[]{"android.permission.ACCESS_BACKGROUND_LOCATION"};
                } else {
                    return new String[]{};
                }
            default:
                // Unknown keys return null, as an empty name does, so the return value alone
                // cannot tell the two apart.
                return null;
        }
        return permissionList.toArray(new String[0]);
    }
}
