/*
 * Holds one JSONObject in a public final field; the object itself stays mutable for merging.
 */
package ads.core;

import org.json.JSONObject;

/** A parsed result whose values later JSON is merged into. */
public class ParsedResult {
    public final JSONObject values;

    public ParsedResult(JSONObject values) {
        this.values = values;
    }
}
