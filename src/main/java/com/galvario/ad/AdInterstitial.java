package com.galvario.ad;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Wraps one InterstitialAd. mIsLoaded turns true on load and false on close, so each shown ad must
 * be loaded again before the next show.
 */
public class AdInterstitial {
    private InterstitialAd mInterstitialAd;
    private Activity mAppActivity;
    private String mAdUnitId;
    private IAdInterstitialListener mAdInterstitialListener;
    private boolean mIsLoaded;

    public AdInterstitial(final Activity _appActivity, String _adUnitId, IAdInterstitialListener _listener) {
        mAppActivity = _appActivity;
        mAdInterstitialListener = _listener;
        mInterstitialAd = new InterstitialAd(mAppActivity);
        mAdUnitId = _adUnitId;
        mInterstitialAd.setAdUnitId(mAdUnitId);
        mInterstitialAd.setAdListener(new AdListener() {
            // Unlike the banner and rewarded wrappers, these listener calls are not posted with
            // runOnUiThread. They run on whichever thread the SDK uses for its callbacks.
            @Override
            public void onAdLoaded() {
                mIsLoaded = true;
                if( mAdInterstitialListener != null)
                    mAdInterstitialListener.onAdLoaded();
            }

            public void onAdFailedToLoad(int errorCode) {
                if( mAdInterstitialListener != null)
                    mAdInterstitialListener.onAdFailedToLoad(errorCode);
            }

            public void onAdOpened() {
                if(mAdInterstitialListener != null)
                    mAdInterstitialListener.onAdOpened();
            }

            public void onAdClicked() {
                if( mAdInterstitialListener != null )
                    mAdInterstitialListener.onAdClicked();
            }

            public void onAdLeftApplication() {
                if (mAdInterstitialListener != null)
                    mAdInterstitialListener.onAdLeftApplication();
            }

            public void onAdClosed() {
                mIsLoaded = false;
                if (mAdInterstitialListener != null)
                    mAdInterstitialListener.onAdClosed();
            }
        });
    }

    public boolean isLoaded() {
        return mIsLoaded;
    }

    /**
     * Skips if an ad is already loaded or a request is in flight.
     */
    public void load() {
        if (mIsLoaded)
            return;

        if (mInterstitialAd.isLoading())
            return;

        AdRequest.Builder adBuilder = new AdRequest.Builder();
        mInterstitialAd.loadAd(adBuilder.build());
    }

    /**
     * With no ad loaded, this starts a load and returns without showing. The caller must call
     * show() again after onAdLoaded.
     */
    public void show() {
        if( !isLoaded() ) {
            load();
            return;
        }

        mInterstitialAd.show();
    }

    /**
     * These lifecycle methods do nothing, but AdManager calls them for every wrapper kind alike.
     */
    public void onResume() {

    }

    public void onPause() {

    }

    public void onDestroy() {

    }
}
