/*
 * Plain mutable data holder for a payment or event record, with every field public and no
 * validation. Only currency and slot have non-zero defaults: currency is AED and slot is -1.
 */
package unnamed;

public class PayInfo {
    public long timestamp;
    public int status;
    public String currency = "AED";
    public String title;
    public String description;
    public int count;
    public String url;
    public String anchor;
    public String token;
    public String channel;

    public int priority;
    public int retryCount;

    public String orderId;

    public int slot = -1;

    public String name;
    public boolean enabled;
    public String signature;
    public String code;
    /** The event's unique key (eventId/eventID in uploads). */
    public String appId;
}
