/*
 * Plain mutable holder with public fields and Java defaults only. type is a String code, so it
 * compares against "0", not the number 0.
 */
package unnamed;

/**
 * A share as a page asks for it: the kind of content ("0" web page, "1" image, "2" media, "3" mini
 * program card), the WeChat scene, texts, links and the mini program card's extras.
 */
public class ShareRequest {
    public String type;
    public int scene;
    public String title;
    public String description;
    public String mediaUrl;
    public String imageUrl;
    public String shareUrl;
    public String webpageUrl;
    public String extInfo;
    public String cardType;
    public String appKey;
}
