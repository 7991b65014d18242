// Stand-in for the Umeng one-key-login SDK's UMLoginPhoneInfo (com.umeng.umverify, not on Maven
// Central): the masked phone number the SDK hands over; the app serializes it to JSON as it is.
package com.umeng.umverify.model;

public class UMLoginPhoneInfo {
}
