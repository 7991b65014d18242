/*
 * Copies three entries from the SDK's result map; a missing key leaves its field null, and the map
 * itself is not kept.
 */
package unnamed;

import java.util.Map;

/**
 * An Alipay order's result, from the map the SDK returns: resultStatus "9000" means paid.
 */
public class PayResult {
    public final String resultStatus;
    public final String result;
    public final String memo;

    public PayResult(Map<String, String> raw) {
        resultStatus = raw.get("resultStatus");
        result = raw.get("result");
        memo = raw.get("memo");
    }
}
