/*
 * Holds data only, in public fields with no logic. The pickup block and the end block mirror each
 * other, each with a position, an icon and its anchors, a texture object, and a texture icon with
 * its anchors and text. ttsSwitch and replaceMsg carry the speech settings for the stop.
 */
package unnamed;

import com.amap.api.maps.model.LatLng;

import org.json.JSONObject;

/**
 * One passenger stop pair of an order's "passengersWay" list: pickup and drop-off positions with
 * their icons (a plain icon, or a texture icon with text), the stop kind and the TTS text that
 * replaces the generic via-point word.
 */
public class WayPointItem {
    public String sctxOrderId;
    /** 1 pickup only, 3 pickup and drop-off, any other value drop-off only. */
    public int pointType;
    public int priority;

    public LatLng pickUpPos;
    public String icon;
    public double anchorX;
    public double anchorY;
    public JSONObject textures;
    public String textureIcon;
    public double textureAnchorX;
    public double textureAnchorY;
    public String textureText;

    public LatLng endPos;
    public String endIcon;
    public double endAnchorX;
    public double endAnchorY;
    public JSONObject endTextures;
    public String endTextureIcon;
    public double endTextureAnchorX;
    public double endTextureAnchorY;
    public String endTextureText;

    public boolean ttsSwitch;
    public String replaceMsg;
}
