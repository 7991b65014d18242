/*
 * A message is filled either from a content object or field by field through the setters. fillJson
 * writes it out under fixed keys.
 */
package unnamed;

import com.alibaba.android.ark.AIMMsgGeoContent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Location content: a map picture, the coordinates and the place name.
 */
public class GeoMessage extends BaseMessage {
    public String imageLocalPath;
    public String imageUrl;
    public double latitude;
    public double longitude;
    public String locationName;

    /**
     * Sets no field, not even contentType. Callers fill it in through the setters.
     */
    public GeoMessage() {
    }

    public GeoMessage(AIMMsgGeoContent content) {
        this.contentType = ContentType.CONTENT_TYPE_GEO;
        // With null content, only contentType is set. The strings stay null and both coordinates
        // stay 0.0.
        if (content != null) {
            imageLocalPath = content.picLocalPath;
            imageUrl = content.picUrl;
            latitude = content.latitude;
            longitude = content.longitude;
            locationName = content.locationName;
        }
    }

    public void setImageLocalPath(String imageLocalPath) {
        this.imageLocalPath = imageLocalPath;
    }

    public String getLocalPath() {
        return imageLocalPath;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    @Override
    public void fillJson(JSONObject out) throws JSONException {
        // org.json drops a key whose value is null, so an unset path, URL or name is missing from
        // the output rather than written as null.
        out.put("imageLocalPath", imageLocalPath);
        out.put("imageUrl", imageUrl);
        // put throws JSONException for a NaN or infinite coordinate, and that exception reaches
        // the caller.
        out.put("latitude", latitude);
        out.put("longitude", longitude);
        out.put("locationName", locationName);
    }
}
