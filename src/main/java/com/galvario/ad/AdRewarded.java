package com.galvario.ad;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * Wraps one RewardedAd. mIsLoading blocks duplicate requests, and mIsLoaded is cleared as soon as
 * an ad is shown.
 */
public class AdRewarded {
    private Activity mAppActivity;
    private String mAdUnitId;
    private RewardedAd mRewardedAd;
    private IAdRewardedListener mAdRewardedListener;
    private boolean mIsLoading;
    private boolean mIsLoaded;

    public AdRewarded(Activity _appActivity, String _adUnitId, IAdRewardedListener _listener) {
        mAppActivity = _appActivity;
        mAdUnitId = _adUnitId;
        mAdRewardedListener = _listener;

        // This only creates the RewardedAd. Nothing is requested until load() or show() is called.
        mRewardedAd = createRewardedAd();
    }

    private RewardedAd createRewardedAd() {
        return new RewardedAd(mAppActivity, mAdUnitId);
    }

    public boolean isLoaded() {
        return mIsLoaded;
    }

    public void load() {
        // An ad that the SDK still holds (after a failed show) only needs mIsLoaded set again.
        if( mRewardedAd.isLoaded() ) {
            mIsLoaded = true;
            return;
        }

        if( mIsLoading )
            return;

        mIsLoading = true;

        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                mIsLoading = false;
                mIsLoaded = true;
                mAppActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if( mAdRewardedListener != null)
                            mAdRewardedListener.onRewardedAdLoaded();
                    }
                });
            }

            @Override
            public void onRewardedAdFailedToLoad(final LoadAdError loadAdError) {
                Log.i("AdRewarded", loadAdError.getMessage());
                // Clearing mIsLoading on failure lets the next load() retry.
                mIsLoading = false;
                mAppActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mAdRewardedListener != null)
                            mAdRewardedListener.onRewardedAdFailedToLoad(loadAdError.getCode());
                    }
                });
            }
        };

        AdRequest.Builder adBuilder = new AdRequest.Builder();
        mRewardedAd.loadAd(adBuilder.build(), adLoadCallback);
    }

    /**
     * Three cases: with nothing loaded it starts a load and returns. If the flag is set but the
     * SDK ad isn't loaded, it clears the flag and reloads. Otherwise it clears the flag before
     * showing, so isLoaded() reports false during playback.
     */
    public void show() {
        if( !mIsLoaded ) {
            load();
            return;
        }

        if (!mRewardedAd.isLoaded()) {
            mIsLoaded = false;
            load();
            return;
        }

        mIsLoaded = false;

        RewardedAdCallback adCallback = new RewardedAdCallback() {
            @Override
            public void onRewardedAdOpened() {
                mAppActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mAdRewardedListener != null)
                            mAdRewardedListener.onRewardedAdOpened();
                    }
                });
            }

            @Override
            public void onRewardedAdClosed() {
                // The shown ad is replaced by a new, unrequested one. The next load() or show()
                // sends its request.
                mRewardedAd = createRewardedAd();
                mAppActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mAdRewardedListener != null)
                            mAdRewardedListener.onRewardedAdClosed();
                    }
                });
            }

            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                // The reward is passed on without its type or amount.
                mAppActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mAdRewardedListener != null)
                            mAdRewardedListener.onUserEarnedReward();
                    }
                });
            }

            @Override
            public void onRewardedAdFailedToShow(int errorCode) {
                mAppActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mAdRewardedListener != null)
                            mAdRewardedListener.onRewardedAdFailedToShow();
                    }
                });
            }
        };

        mRewardedAd.show(mAppActivity, adCallback);
    }

    public void onResume() {

    }

    public void onPause() {

    }

    public void onDestroy() {

    }
}
