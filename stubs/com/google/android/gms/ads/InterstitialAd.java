// Stand-in for the Google Mobile Ads SDK (19.x API): a full-screen ad; loads answer on the main looper,
// and with no ad screen to stay on, show() opens and closes at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;
    private boolean isLoading;
    private boolean isLoaded;

    public InterstitialAd(Context context) {}

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void loadAd(AdRequest request) {
        isLoading = true;
        // Answers on the next main-looper pass without fetching, and throws there if no AdListener
        // was set, unlike the SDK.
        new Handler(Looper.getMainLooper()).post(() -> {
            isLoading = false;
            isLoaded = adListener.answerLoad(adUnitId);
        });
    }

    public void show() {
        if (!isLoaded)
            return;
        isLoaded = false;
        adListener.onAdOpened();
        adListener.onAdClosed();
    }
}
