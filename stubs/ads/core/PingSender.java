// Stand-in for the Google Mobile Ads SDK's ping sender, which requests tracking URLs over the network:
// by default it only logs them.
package ads.core;

import android.util.Log;

import java.util.List;

public interface PingSender {
    default void send(List<String> urls) {
        Log.d("PingSender", "ping " + urls);
    }

    default void sendClick(List<String> urls, int source) {
        Log.d("PingSender", "click ping " + urls + " source " + source);
    }
}
