/*
 * Turns a Bundle into a ComponentError when both trace strings exist and the action is the
 * component error action; every other bundle gives null.
 */
package unnamed

import android.os.Bundle

class ComponentTraceParser {
    companion object {
        @JvmStatic
        fun parseTrace(bundle: Bundle): ComponentTrace? {
            val action = bundle.getString("traceAction") ?: return null
            val data = bundle.getString("traceData") ?: return null
            if (action == "action_component_error") {
                return ComponentError(data)
            }
            return null
        }
    }
}
