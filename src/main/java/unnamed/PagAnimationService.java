/*
 * Implements the PagService interface on libpag's PAGImageView. It creates views, loads
 * compositions from bytes, paths or packaged assets, controls play, pause and frame position, and
 * finds .pag files on disk. Every view method first checks that the view is a PAGImageView and
 * otherwise does nothing, returning false or 0 where a value is expected. Listeners added through
 * addAnimationListener are kept in a map so that removeAnimationListener can detach them later.
 * Downloads are handed to another service found through ServiceLocator2.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.valdevia.router.interfaces.annotation.RouterService;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.libpag.PAGFile;
import org.libpag.PAGImageView;

/**
 * Registered with the router under both PagService and ServiceMarker as a single shared instance,
 * so all callers share the listener map.
 */
@RouterService(interfaces = {PagService.class, ServiceMarker.class}, priority = 3000, singleton = true)
public class PagAnimationService extends BaseService implements PagService{

    // Maps each view to the listener most recently added for it; put replaces an earlier entry for
    // the same view.
    public HashMap<PAGImageView, PAGImageView.PAGImageViewListener> listeners = new HashMap<>();

    @Override
    public View createView() {
        return new PAGImageView(mAppContext.getContext());
    }

    @Override
    public boolean loadComposition(View view, byte[] bytes, int frame) {
        if (!(view instanceof PAGImageView)) {
            return false;
        }
        // Load gives null for bytes it cannot parse; the method then returns false and leaves the
        // view's composition untouched.
        PAGFile pagFile = PAGFile.Load(bytes);
        if (pagFile == null) {
            return false;
        }
        PAGImageView pagImageView = (PAGImageView) view;
        pagImageView.setComposition(pagFile);
        // The frame is applied after the composition, since it refers to a frame within it.
        pagImageView.setCurrentFrame(frame);
        return true;
    }

    @Override
    public void playAtFrame(View view, int frame) {
        if (!(view instanceof PAGImageView)) {
            return;
        }
        PAGImageView pagImageView = (PAGImageView) view;
        pagImageView.setCurrentFrame(frame);
        pagImageView.play();
    }

    @Override
    public void pauseAtFrame(View view, int frame) {
        if (!(view instanceof PAGImageView)) {
            return;
        }
        PAGImageView pagImageView = (PAGImageView) view;
        // Pausing before seeking leaves the view stopped on the requested frame.
        pagImageView.pause();
        pagImageView.setCurrentFrame(frame);
    }

    @Override
    public void setFrameAndPlay(View view, int frame) {
        if (!(view instanceof PAGImageView)) {
            return;
        }
        PAGImageView pagImageView = (PAGImageView) view;
        pagImageView.setCurrentFrame(frame);
        pagImageView.play();
    }

    @Override
    public boolean isPlaying2(View view) {
        if (!(view instanceof PAGImageView)) {
            return false;
        }
        PAGImageView pagImageView = (PAGImageView) view;
        return pagImageView.isPlaying();
    }

    @Override
    public int pauseAndGetFrame(View view) {
        if (!(view instanceof PAGImageView)) {
            return 0;
        }
        PAGImageView pagImageView = (PAGImageView) view;
        // Pause comes first, so the reported frame is the one the view stays on.
        pagImageView.pause();
        return pagImageView.currentFrame();
    }

    @Override
    public void setRepeatCount2(View view, int count) {
        if (!(view instanceof PAGImageView)) {
            return;
        }
        PAGImageView pagImageView = (PAGImageView) view;
        pagImageView.setRepeatCount(count);
    }

    @Override
    public boolean setPathAndFrame(View view, String path, int frame) {
        if (!(view instanceof PAGImageView)) {
            return false;
        }
        PAGImageView pagImageView = (PAGImageView) view;
        // The path is set before the frame, and the result of setPath is what the caller gets.
        boolean result = pagImageView.setPath(path);
        pagImageView.setCurrentFrame(frame);
        return result;
    }

    @Override
    public void setRenderScale2(View view, float scale) {
        if (!(view instanceof PAGImageView)) {
            return;
        }
        PAGImageView pagImageView = (PAGImageView) view;
        pagImageView.setRenderScale(scale);
    }

    @Override
    public void setAssetPath(View view, String path, int frame) {
        if (!(view instanceof PAGImageView)) {
            return;
        }
        // A null or empty path returns without changing the view.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        String fileUrl = "assets://pag" + path;
        boolean isFileUrl = path.startsWith(File.separator);
        if (!isFileUrl) {
            fileUrl = "assets://pag" + File.separator + path;
        }
        PAGImageView pagImageView = (PAGImageView) view;
        pagImageView.setPath(fileUrl);
        pagImageView.setCurrentFrame(frame);
    }

    @Override
    public void addAnimationListener(View view, final AnimationCallback callback) {
        if (!(view instanceof PAGImageView)) {
            return;
        }
        // Each callback method is forwarded only when callback is non-null, so a null callback
        // still registers a listener that does nothing.
        PAGImageView.PAGImageViewListener listner = new PAGImageView.PAGImageViewListener() {
            @Override
            public void onAnimationEnd(PAGImageView pagView) {
                if (callback != null) {
                    callback.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationStart(PAGImageView pagView) {
                if (callback != null) {
                    callback.onAnimationStart();
                }
            }

            @Override
            public void onAnimationCancel(PAGImageView pagView) {
                if (callback != null) {
                    callback.onAnimationCancel();
                }
            }

            @Override
            public void onAnimationRepeat(PAGImageView pagView) {
                if (callback != null) {
                    callback.onAnimationRepeat();
                }
            }

            @Override
            public void onAnimationUpdate(PAGImageView pagView) {
                if (callback != null) {
                    callback.onAnimationUpdate();
                }
            }
        };
        PAGImageView pagImageView = (PAGImageView) view;
        pagImageView.addListener(listner);
        // The map entry is written after attaching, so removeAnimationListener finds it by the
        // same view.
        listeners.put(pagImageView, listner);
    }

    @Override
    public void removeAnimationListener(View view) {
        if (!(view instanceof PAGImageView)) {
            return;
        }
        // Removal goes through the iterator, so entries can be dropped during iteration without a
        // ConcurrentModificationException.
        Iterator<Map.Entry<PAGImageView, PAGImageView.PAGImageViewListener>> it =  listeners.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<PAGImageView, PAGImageView.PAGImageViewListener> entry = it.next();
            // Matches by identity, detaches the listener from the view and removes the map entry.
            if (entry.getKey() == view) {
                entry.getKey().removeListener(entry.getValue());
                it.remove();
            }
        }
    }

    @Override
    public void downloadPag(String url, String filePath, final DownloadCallback2 callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("url", url);
            params.put("file_path", filePath);
            params.put("channel", 1);
            params.put("priority", 50);
        }catch (JSONException e) {
        }

        // The download goes through the service registered as TtsEngineListener. Only success and
        // error reach the callback; progress and headers are dropped.
        TtsEngineListener engineListener = ServiceLocator2.getService(TtsEngineListener.class);
        // Both DownloadCallback2 methods are called with no arguments, so neither response data
        // nor error codes reach the caller.
        engineListener.onPrepare(params.toString(), new DownloadListener() {
            @Override
            public void onComplete(HttpResponse4 response) {
                if (callback != null) {
                    callback.onFinish();
                }
            }

            @Override
            public void onProgress(long transferred, long total) {

            }

            @Override
            public void onError(int code, int backupCode) {
                if (callback != null) {
                    callback.onError();
                }
            }

            @Override
            public void onResponse(long transferred, Map<String, List<String>> headers, int valueType) {

            }
        });
    }

    @Override
    public File findPagFile(String dirPath) {
        // A missing path or a non-directory gives null at once; listFiles returning null, as for
        // an unreadable directory, also gives null.
        File dir = new File(dirPath);
        if (dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files == null) {return null;}
            // The search is depth-first: files and subdirectories are visited in listFiles order,
            // which the platform leaves unspecified, and the first hit wins.
            for (File file : files) {
                if (!file.isDirectory()) {
                    String absPath = file.getAbsolutePath();
                    // Matching is case-insensitive on the extension and skips names starting with
                    // a dot, but hidden directories are still searched; a folder holding
                    // ".tmp.pag" and "a/B.PAG" yields B.PAG.
                    if (absPath.toLowerCase().endsWith(".pag") && !file.getName().toLowerCase().startsWith(".")) {
                        return file;
                    }
                } else {
                    File find = findPagFile(file.getAbsolutePath());
                    if (find != null) {
                        return find;
                    }
                }
            }
        }
        return null;
    }
}
