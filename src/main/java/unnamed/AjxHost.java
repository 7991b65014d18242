/*
 * The two calls are independent; nothing here ties the screenshot callback to a particular page
 * context.
 */
package unnamed;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

/**
 * The activity that hosts AJX pages: told when a page's context is ready, and given the JS
 * callback that takes screenshot paths.
 */
public interface AjxHost {
    void onContextReady(IAjxContext pageContext);

    void setScreenshotCallback(JsFunctionCallback jsFunctionCallback);
}
