/*
 * Merges video encoding progress and audio progress into one value reported to a
 * ProgressListener3, weighting the two equally. Encode time is scaled by the optional speed and
 * divided by the trimmed span in seconds. This means setSpeed, setTrimStart and setTrimEnd should
 * run before encoding updates arrive.
 */
package unnamed;

/**
 * 进度跟踪器
 */
public class ProgressTracker {
    public float mEncodeProgress;
    public float mAudioProgress;
    public ProgressListener3 progressListener;
    public Float speed;
    public int trimStart, trimEnd;  //秒

    public ProgressTracker(ProgressListener3 listener) {
        this.progressListener = listener;
    }

    public void setSpeed(Float speed) {
        this.speed = speed;
    }

    public void setTrimStart(int trimStart) {
        this.trimStart = trimStart;
    }

    public void updateEncodeProgress(long encodeMilli) {
        if (progressListener == null) {
            return;
        }

        long originMilli = encodeMilli;
        if (speed != null) {
            // Speed converts output time back to source time: 4000 ms encoded at speed 1.5 covers
            // 6000 ms of source.
            originMilli = (long) (encodeMilli * speed);
        }
        //秒
        float originSecond = originMilli / 1000.0F;
        //保留该视频length这么长，然后计算这样保留的时间在总时间里的比例
        mEncodeProgress = originSecond / (trimEnd - trimStart);
        if (mEncodeProgress < 0) {
            mEncodeProgress = 0f;
        }
        if (mEncodeProgress > 1) {
            mEncodeProgress = 1;
        }
        progressListener.onProgress((mEncodeProgress + mAudioProgress) / 2);
        Logger.logWarn("mEncodeProgress:" + mEncodeProgress);
    }

    public void setAudioProgress(float audioProgress) {
        // Audio progress is stored without clamping, and unlike encode updates it is logged even
        // when there is no listener.
        this.mAudioProgress = audioProgress;
        if (progressListener != null) {
            progressListener.onProgress((mEncodeProgress + mAudioProgress) / 2);
        }
        Logger.logWarn("mAudioProgress:" + mAudioProgress);
    }

    public void setTrimEnd(int trimmedLength) {
        trimEnd = trimmedLength;
    }
}
