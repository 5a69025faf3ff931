// Stand-in for the Google Mobile Ads SDK (19.x API): a rewarded ad; loads answer on the main looper,
// and show() opens, grants the reward and closes at once, using the ad up. With the app out of the
// foreground show() fails with code 3 and the ad stays loaded.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public class RewardedAd {
    private final String adUnitId;
    private boolean isLoaded;

    public RewardedAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public boolean isLoaded() {
        return isLoaded;
    }

    public void loadAd(AdRequest request, RewardedAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            isLoaded = !TextUtils.isEmpty(adUnitId);
            if (isLoaded)
                callback.onRewardedAdLoaded();
            else
                callback.onRewardedAdFailedToLoad(new LoadAdError(1, "Invalid ad unit id"));
        });
    }

    public void show(Activity activity, RewardedAdCallback callback) {
        if (!isLoaded) {
            callback.onRewardedAdFailedToShow(1);
            return;
        }
        ActivityManager.RunningAppProcessInfo state = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(state);
        if (state.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
            callback.onRewardedAdFailedToShow(3);
            return;
        }
        isLoaded = false;
        callback.onRewardedAdOpened();
        callback.onUserEarnedReward(new RewardItem() {});
        callback.onRewardedAdClosed();
    }
}
