// Stand-in for the Google Mobile Ads SDK's InitializationStatus: the (here empty) state handed to
// OnInitializationCompleteListener.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
