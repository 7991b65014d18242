package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One trace event of the app (e.g. its start-service time): its parameters by name, reported
 * through EventReporter.report.
 */
public class TraceEvent {
    public final Map<String, Object> params = new LinkedHashMap<>();

    public void setParams(Map<String, ?> params) {
        this.params.clear();
        this.params.putAll(params);
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
