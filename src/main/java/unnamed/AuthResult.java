/*
 * A key missing from raw leaves its field null; a null map throws NullPointerException.
 */
package unnamed;

import java.util.Map;

/**
 * An Alipay authorization's result, from the map the SDK returns: resultStatus "9000" means granted.
 */
public class AuthResult {
    public final String resultStatus;
    public final String result;
    public final String memo;

    public AuthResult(Map<String, String> raw) {
        resultStatus = raw.get("resultStatus");
        result = raw.get("result");
        memo = raw.get("memo");
    }
}
