// Stand-in for the Megvii liveness SDK (com.megvii.lv5.sdk, not served here): the local file
// record its listener is handed; this stand-in never hands one.
package com.megvii.lv5.sdk.bean;

public class MegliveLocalFileInfo {
}
