package com.galvario.ad;

/**
 * AdRewarded posts every callback to the UI thread. The reward callback carries no amount.
 */
public interface IAdRewardedListener {
    void onRewardedAdLoaded();
    void onRewardedAdFailedToLoad(int code);
    void onRewardedAdOpened();
    void onRewardedAdClosed();
    void onUserEarnedReward();
    void onRewardedAdFailedToShow();
}
