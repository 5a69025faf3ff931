// Stand-in for the Google Mobile Ads SDK (19.x API): a banner view; loads answer on the main looper
// and a click is reported to the AdListener.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;
    private boolean isLoading;
    private boolean isDestroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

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
        // Ignores the request and answers on the next main-looper pass without fetching anything.
        // With no AdListener set, the answer throws, which the SDK does not do.
        new Handler(Looper.getMainLooper()).post(() -> {
            isLoading = false;
            if (!isDestroyed)
                adListener.answerLoad(adUnitId);
        });
    }

    @Override
    public boolean performClick() {
        adListener.onAdClicked();
        adListener.onAdLeftApplication();
        return super.performClick();
    }

    public void resume() {}

    public void pause() {}

    /** Ends the view: an answer still on its way is dropped. */
    public void destroy() {
        isDestroyed = true;
    }
}
