/*
 * Transform step that merges an incoming JSONObject into the held result's values and returns that
 * same ParsedResult rather than a new one.
 */
package ads.core;

import org.json.JSONObject;

public final class ResultApplier implements Transformer {
    public final ParsedResult data;

    public ResultApplier(ParsedResult data) {
        this.data = data;
    }

    @Override
    public final Object apply(Object obj) {
        ParsedResult result = this.data;
        JsonMerger.merge(result.values, (JSONObject) obj);
        return result;
    }
}
