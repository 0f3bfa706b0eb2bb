// Stand-in for the Google Mobile Ads SDK's ad dictionary, the answer of AFMA_getAdDictionary.
package ads.core;

import org.json.JSONObject;

public final class AdDictionaryResponse {
    public AdDictionaryResponse(JSONObject json) {
    }
}
