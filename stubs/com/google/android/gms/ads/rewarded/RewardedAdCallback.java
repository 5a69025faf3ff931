// Stand-in for the Google Mobile Ads SDK (19.x API).
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAdCallback {
    public void onRewardedAdOpened() {}
    public void onRewardedAdClosed() {}
    public abstract void onUserEarnedReward(RewardItem rewardItem);
    public void onRewardedAdFailedToShow(int errorCode) {}
}
