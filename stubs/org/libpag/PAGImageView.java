// Stand-in for Tencent libpag's PAGImageView (native renderer, not served on Maven Central): only
// what the app calls. It keeps the composition, frame, repeat count and playing state and tells
// listeners of start/cancel; it draws nothing.
package org.libpag;

import android.content.Context;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class PAGImageView extends View {

    public interface PAGImageViewListener {
        void onAnimationStart(PAGImageView view);

        void onAnimationEnd(PAGImageView view);

        void onAnimationCancel(PAGImageView view);

        void onAnimationRepeat(PAGImageView view);

        void onAnimationUpdate(PAGImageView view);
    }

    private static final String ASSETS = "assets://";

    private final List<PAGImageViewListener> listeners = new ArrayList<>();
    private PAGFile composition;
    private int currentFrame;
    private int repeatCount = 1;
    private float renderScale = 1f;
    private boolean playing;

    public PAGImageView(Context context) {
        super(context);
    }

    public void setComposition(PAGFile file) {
        composition = file;
    }

    public PAGFile getComposition() {
        return composition;
    }

    /** Loads a file path or an "assets://" path; false when it can't be read as PAG. */
    public boolean setPath(String path) {
        if (path == null) {
            return false;
        }
        byte[] bytes;
        try {
            InputStream in = path.startsWith(ASSETS)
                    ? getContext().getAssets().open(path.substring(ASSETS.length()).replaceFirst("^/+", ""))
                    : new java.io.FileInputStream(new File(path));
            try {
                java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
                bytes = out.toByteArray();
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return false;
        }
        PAGFile file = PAGFile.Load(bytes);
        if (file == null) {
            return false;
        }
        composition = file;
        return true;
    }

    public void setCurrentFrame(int frame) {
        currentFrame = frame;
    }

    public int currentFrame() {
        return currentFrame;
    }

    public void setRepeatCount(int count) {
        repeatCount = count;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    /**
     * Only stored: nothing is drawn here, while libpag renders frames at this scale.
     */
    public void setRenderScale(float scale) {
        renderScale = scale;
    }

    public float renderScale() {
        return renderScale;
    }

    /**
     * Only the flag changes and onAnimationStart fires; no frames advance, so update, repeat and
     * end never fire, unlike libpag's view, which plays the composition and calls them.
     */
    public void play() {
        if (playing || composition == null) {
            return;
        }
        playing = true;
        for (PAGImageViewListener l : new ArrayList<>(listeners)) {
            l.onAnimationStart(this);
        }
    }

    public void pause() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void addListener(PAGImageViewListener listener) {
        listeners.add(listener);
    }

    public void removeListener(PAGImageViewListener listener) {
        listeners.remove(listener);
    }
}
