// Stand-in for the Google Mobile Ads SDK (19.x API): the callbacks of a banner or an interstitial.
package com.google.android.gms.ads;

import android.text.TextUtils;

public abstract class AdListener {
    public void onAdLoaded() {}
    public void onAdFailedToLoad(LoadAdError loadAdError) {}
    public void onAdFailedToLoad(int errorCode) {}
    public void onAdOpened() {}
    public void onAdClicked() {}
    public void onAdLeftApplication() {}
    public void onAdClosed() {}

    /** Answers a load: loaded when an ad unit id is set, else failed. Returns whether it loaded. */
    boolean answerLoad(String adUnitId) {
        if (TextUtils.isEmpty(adUnitId)) {
            onAdFailedToLoad(new LoadAdError(1, "Invalid ad unit id"));
            onAdFailedToLoad(1);
            return false;
        }
        // Any non-empty id loads here without a network request.
        onAdLoaded();
        return true;
    }
}
