// Stand-in for the YY face liveness SDK (com.valdevia.liveness.detect.api), not available here:
// the result of a liveness check, as the liveness screen (LivenessActivity) returns it, only the
// members the app uses. It travels in a Bundle, so it is Parcelable; the debug file list stays in
// this process.
package com.valdevia.liveness.detect.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.valdevia.liveness.detect.report.bitmap.BitmapFileInfoList;

import java.util.ArrayList;
import java.util.List;

public class LivenessResult implements Parcelable {
    private final int code;
    private final String msg;
    private final List<String> imgPathList;
    private final Long costTime;
    private final String extJsonInfo;
    private transient BitmapFileInfoList extObjDebugInfo;

    /** costTime is null when the camera never started; extJsonInfo is a JSON object's text. */
    public LivenessResult(int code, String msg, List<String> imgPathList, Long costTime, String extJsonInfo) {
        this.code = code;
        this.msg = msg;
        this.imgPathList = imgPathList;
        this.costTime = costTime;
        this.extJsonInfo = extJsonInfo;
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

    public String getExtJsonInfo() {
        return extJsonInfo;
    }

    public void setExtObjDebugInfo(BitmapFileInfoList extObjDebugInfo) {
        this.extObjDebugInfo = extObjDebugInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(msg);
        dest.writeStringList(imgPathList);
        dest.writeValue(costTime);
        dest.writeString(extJsonInfo);
    }

    public static final Creator<LivenessResult> CREATOR = new Creator<LivenessResult>() {
        @Override
        public LivenessResult createFromParcel(Parcel in) {
            int code = in.readInt();
            String msg = in.readString();
            List<String> paths = new ArrayList<>();
            in.readStringList(paths);
            Long costTime = (Long) in.readValue(Long.class.getClassLoader());
            return new LivenessResult(code, msg, paths, costTime, in.readString());
        }

        @Override
        public LivenessResult[] newArray(int size) {
            return new LivenessResult[size];
        }
    };
}
