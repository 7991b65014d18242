/*
 * One text rewrite rule read from JSON; parse never throws on bad JSON.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One rewrite of a text before it is spoken. Type 0 replaces the first match of pattern; type 1
 * puts replacement before the text and type 2 after it, for texts of the given priority.
 */
public class ReplaceRule {
    public int type;
    public String pattern = "";
    public String replacement = "";
    public int priority;

    /**
     * @param json {"type":..,"pattern":..,"replacement":..,"priority":..}
     */
    public static ReplaceRule parse(String json) {
        ReplaceRule rule = new ReplaceRule();
        try {
            JSONObject object = new JSONObject(json);
            // optInt and optString give 0 and "" for missing keys, so a missing type reads as type
            // 0.
            rule.type = object.optInt("type");
            rule.pattern = object.optString("pattern");
            rule.replacement = object.optString("replacement");
            rule.priority = object.optInt("priority");
        } catch (JSONException e) {
            // Malformed JSON leaves type -1, which matches none of the rule types 0 to 2, with
            // pattern and replacement still empty.
            rule.type = -1;
        }
        return rule;
    }
}
