// Stand-in for the Google Mobile Ads SDK (19.x API): the status handed to the completion listener.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
