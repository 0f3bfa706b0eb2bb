/*
 * Copies every top-level key of one JSON object into another. The copy is shallow: a nested object
 * in source replaces the matching one in target whole. For example, target {"a":{"x":1}} merged
 * with source {"a":{"y":2}} becomes {"a":{"y":2}}, and keys found only in target stay.
 */
package ads.core;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

final class JsonMerger {
    /**
     * The private constructor blocks instances; merge is the only entry point.
     */
    private JsonMerger() {
    }

    /** Shallow merge: every key of source is put into target, replacing the value there. */
    static void merge(JSONObject target, JSONObject source) {
        try {
            for (Iterator<String> keys = source.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // target.put replaces any existing value under the key, so on a shared key the
                // source wins.
                target.put(key, source.get(key));
            }
        } catch (JSONException e) {
            // Values read from a JSONObject are always valid again.
            throw new IllegalStateException(e);
        }
    }
}
