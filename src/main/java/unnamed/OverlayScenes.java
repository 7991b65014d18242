/*
 * Caches one CustomOverlayScene per name for the life of the process, creating it on first lookup.
 * Nothing is ever removed from the map.
 */
package unnamed;

import android.text.TextUtils;

import com.amap.sctx.driver.overlay.CustomOverlayScene;

import java.util.HashMap;
import java.util.Map;

/**
 * The overlay scenes named by the script (OverlayManager.addOverlayScene): one scene object per
 * name, made on first use, so adding and removing a name reach the same scene.
 */
public final class OverlayScenes {
    /**
     * A plain HashMap, guarded by the class lock that getScene takes.
     */
    private static final Map<String, CustomOverlayScene> SCENES = new HashMap<>();

    private OverlayScenes() {
    }

    /** Null for a null or empty name. */
    public static synchronized CustomOverlayScene getScene(String name) {
        // No scene is created or stored for a null or empty name.
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        CustomOverlayScene scene = SCENES.get(name);
        if (scene == null) {
            scene = new CustomOverlayScene();
            SCENES.put(name, scene);
        }
        return scene;
    }
}
