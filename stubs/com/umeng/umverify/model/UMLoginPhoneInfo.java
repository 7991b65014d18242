// Stand-in for the Umeng one-key-login SDK's UMLoginPhoneInfo (com.umeng.umverify, not on Maven
// Central): the masked phone number the SDK hands over; the app serializes it to JSON as it is.
package com.umeng.umverify.model;

public class UMLoginPhoneInfo {
    private String phoneNumber;
    private String vendor;
    private String protocolName;
    private String protocolUrl;

    public String getPhoneNumber() { return phoneNumber; }

    public String getVendor() { return vendor; }

    public String getProtocolName() { return protocolName; }

    public String getProtocolUrl() { return protocolUrl; }
}
