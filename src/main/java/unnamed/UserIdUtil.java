package unnamed;

import com.alibaba.android.ark.AIMUserId;

/**
 * The signed-in IM user and the app domain its ids belong to.
 */
public class UserIdUtil {
    private static volatile String appId;
    private static volatile String uid;

    public static void setAppId(String id) {
        appId = id;
    }

    public static String getDomain() {
        return appId;
    }

    public static void setUid(String id) {
        uid = id;
    }

    public static String getCurrentUid() {
        return uid;
    }

    public static String getUserId() {
        return uid;
    }

    public static void clearUid() {
        uid = null;
    }

    public static AIMUserId toUserId(String id) {
        return new AIMUserId(id, appId);
    }

    public static AIMUserId toAimUserId(String id) {
        return id == null ? null : toUserId(id);
    }

    public static AIMUserId getSelfUserId() {
        return toUserId(uid);
    }

    /** The one of the two users who is not the signed-in one. */
    public static String buildPeerUid(AIMUserId first, AIMUserId second) {
        String firstUid = first == null ? null : first.uid;
        String secondUid = second == null ? null : second.uid;
        return firstUid != null && firstUid.equals(uid) ? secondUid : firstUid;
    }
}
