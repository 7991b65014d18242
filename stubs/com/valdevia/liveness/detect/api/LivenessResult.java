// Stand-in for the YY face liveness SDK (com.valdevia.liveness.detect.api), not available here:
// the result of a liveness check, only the members the app reads.
package com.valdevia.liveness.detect.api;

import java.util.List;

public class LivenessResult {
    private final int code;
    private final String msg;
    private final List<String> imgPathList;

    public LivenessResult(int code, String msg, List<String> imgPathList) {
        this.code = code;
        this.msg = msg;
        this.imgPathList = imgPathList;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<String> getImgPathList() {
        return imgPathList;
    }
}
