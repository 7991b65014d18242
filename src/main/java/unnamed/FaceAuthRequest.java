/*
 * Read-only contract for the parameters a face scan login needs.
 */
package unnamed;

/**
 * Parameters of a face-auth request, as the face scanner reads them.
 */
public interface FaceAuthRequest {
    String getUserId();

    String getVersion();

    String getOrderNo();

    String getSign();

    String getSignKey();

    String getAppId();

    String getAccessToken();

    boolean isAdvance();

    String getFaceId();

    String getNonce();
}
