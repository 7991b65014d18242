// Stand-in for the Alibaba speech SDK's Constants (NUI engine modes and log levels).
package com.alibaba.mit.nui;

public class Constants {
    public enum ModeType { MODE_TTS }

    public enum LogLevel { LOG_LEVEL_ERROR }
}
