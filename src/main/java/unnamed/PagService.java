/*
 * Contract for creating PAG animation views and controlling them by view. It covers loading a
 * composition from bytes, a file path or an asset path at a start frame, playing and pausing,
 * repeat count and render scale, and animation listeners. Download and file lookup fetch and
 * locate .pag files.
 */
package unnamed;

import android.view.View;

import java.io.File;

/**
 * Makes and drives PAG animation views; every call ignores a view it did not make.
 */
public interface PagService {
    View createView();

    boolean loadComposition(View view, byte[] bytes, int frame);

    void playAtFrame(View view, int frame);

    void pauseAtFrame(View view, int frame);

    void setFrameAndPlay(View view, int frame);

    boolean isPlaying2(View view);

    int pauseAndGetFrame(View view);

    void setRepeatCount2(View view, int count);

    boolean setPathAndFrame(View view, String path, int frame);

    void setRenderScale2(View view, float scale);

    void setAssetPath(View view, String path, int frame);

    void addAnimationListener(View view, AnimationCallback callback);

    void removeAnimationListener(View view);

    /** Downloads url to filePath; the callback hears success or failure. */
    void downloadPag(String url, String filePath, DownloadCallback2 callback);

    /** The first visible .pag file in the folder or its sub-folders, or null. */
    File findPagFile(String dirPath);
}
