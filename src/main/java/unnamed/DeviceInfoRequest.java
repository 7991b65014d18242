/*
 * Builds and caches the encrypted body of a device-info request. The body is a JSON object with
 * the model, OS version, package name, several tokens and signatures, and device identifiers. The
 * JSON text is encoded as UTF-8 and passed through ByteUtils.encrypt, then through
 * DeviceInfoProvider.applyKey with key bytes derived from a fixed string. The token, signature,
 * gaid and oaid fields are filled only as side effects of getEntityBytes, so they stay null until
 * that method has run.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import org.json.JSONObject;

public final class DeviceInfoRequest extends BaseRequest2 {

    public byte[] entityBytes;
    public String tokenOne;
    public String tokenTwo;
    public String tokenThree;
    public String signOne;
    public String signTwo;
    public String signThree;
    public String signFour;
    public String gaid;
    public String oaid;

    public DeviceInfoRequest(Context context) {
        super(context);
    }

    @Override
    public final byte[] getEntityBytes() {
        // Once built, the cached bytes are returned without fetching the identifiers or rebuilding
        // the JSON again.
        if (null != entityBytes) {
            return entityBytes;
        }
        try {
            JSONObject entityObject = new JSONObject();
            entityObject.put("method", "create");
            entityObject.put("package_name", PackageUtil.getPackageName(context));
            entityObject.put("model", Build.MODEL);
            entityObject.put("os_version", Build.VERSION.RELEASE);
            entityObject.put("os_type", "Android");//设置手机操作系统类型
            entityObject.put("sdk_version", "4.3.9.1");
            tokenOne = DeviceInfoProvider.getTokenOne();
            entityObject.put("t1", tokenOne);
            tokenTwo = DeviceInfoProvider.getTokenTwo();
            entityObject.put("t2", tokenTwo);
            tokenThree = DeviceInfoProvider.getTokenThree();
            entityObject.put("t3", tokenThree);
            signOne = DeviceInfoProvider.getSignOne();
            entityObject.put("s1", signOne);
            signTwo = DeviceInfoProvider.getSignTwo();
            entityObject.put("s2", signTwo);
            signThree = DeviceInfoProvider.getSignThree();
            entityObject.put("s3", signThree);
            signFour = DeviceInfoProvider.getSignFour();
            entityObject.put("s4", signFour);
            entityObject.put("uuid", DeviceInfoProvider.getUuid(context));
            entityObject.put("android_id", IdentifierUtil.getAndroidId(context));
            entityObject.put("hostname", DeviceInfoProvider.getHostname());
            gaid = IdentifierUtil.getGaid(context);
            entityObject.put("gaid", gaid);
            oaid = IdentifierUtil.getOaid(context);
            entityObject.put("oaid", oaid);
            byte[] entityByte = ByteUtils.encrypt(entityObject.toString().getBytes("utf-8"));
            DeviceInfoProvider.applyKey(entityByte, ByteUtils.toKeyBytes("YWDR1a2R2WEd0M3RXdHRocg==").getBytes());
            entityBytes = entityByte;
        } catch (Throwable e) {
        }
        // Any failure while building or encrypting is swallowed and entityBytes stays null. This
        // call then returns null and the next call tries again, while fields set before the
        // failure keep their values.
        return entityBytes;
    }
}
