// Stand-in for the Google Mobile Ads SDK's JS argument codecs: how values cross into and out of the JS
// engine.
package ads.core;

import org.json.JSONObject;

public final class JsonCodecs {
    public static final Encoder OBJECT_ENCODER = value -> (JSONObject) value;

    public interface Encoder {
        JSONObject encode(Object value);
    }

    public interface Decoder {
        Object decode(JSONObject json);
    }
}
