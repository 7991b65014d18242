/*
 * Both urls point into the same bundle, so moving that bundle means changing both.
 */
package unnamed;

/**
 * Paths of the AJX pages the main screen opens itself: the home page, and the service page the
 * app starts as a background AJX service (see ServiceConfig, driver build).
 */
public final class AjxConstants {
    public static final String HOME_PAGE_URL = "path://ajx_bundle_common_business/src/pages/home/home.page.js";
    public static final String SERVICE_NAME = "path://ajx_bundle_common_business/src/pages/service/service.page.js";

    private AjxConstants() {
    }
}
