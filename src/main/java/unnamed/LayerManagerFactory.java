/*
 * Maps a page id to a layer manager for an activity: id 0 yields a SplashLayerManager, and any
 * other id yields null, so callers must check the result.
 */
package unnamed;

import android.app.Activity;

import com.valdevia.component.manager.layer.SplashLayerManager;

public class LayerManagerFactory {

    public static LayerManager createLayerManager(Activity activity, int pageId){
        LayerManager layerManager = null;
        switch (pageId){
            case 0:
                layerManager = new SplashLayerManager(activity);
                break;
        }
        return layerManager;
    }
}
