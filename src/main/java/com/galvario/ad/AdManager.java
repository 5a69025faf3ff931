package com.galvario.ad;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Static registry of ad wrappers, keyed by ad unit id, holding one wrapper per id for each kind.
 * Most calls post to the UI thread through appActivity, so initialize() must run first or they
 * throw NullPointerException.
 */
public class AdManager {
    private static Activity appActivity;
    private static boolean isInitialized = false;
    private static HashMap<String, AdBanner> bannerMap = new HashMap<>();
    private static HashMap<String, AdInterstitial> interstitialMap = new HashMap<>();
    private static HashMap<String, AdRewarded> rewardedMap = new HashMap<>();

    static public void initialize(final Activity _appActivity) {
        if (isInitialized)
            return;
        // The flag is set before the SDK finishes. A second call returns at once even while
        // initialization is still running.
        isInitialized = true;
        appActivity = _appActivity;

        MobileAds.initialize(_appActivity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                isInitialized = true;
            }
        });
    }

    static public ArrayList<String> testDeviceIds = new ArrayList<>();
    /**
     * Duplicate ids are ignored. Each new id resends the configuration with the whole list.
     */
    static public void addTestDevice(String id) {
        if (testDeviceIds.contains(id))
            return;

        testDeviceIds.add(id);

        RequestConfiguration requestConfiguration
                = new RequestConfiguration.Builder()
                .setTestDeviceIds(testDeviceIds)
                .build();
        MobileAds.setRequestConfiguration(requestConfiguration);
    }

    static public void onResume() {
        for (Map.Entry<String, AdBanner> entry : bannerMap.entrySet()) {
            entry.getValue().onResume();
        }

        for (Map.Entry<String, AdInterstitial> entry : interstitialMap.entrySet()) {
            entry.getValue().onResume();
        }

        for (Map.Entry<String, AdRewarded> entry : rewardedMap.entrySet()) {
            entry.getValue().onResume();
        }
    }

    static public void onPause() {
        for (Map.Entry<String, AdBanner> entry : bannerMap.entrySet()) {
            entry.getValue().onPause();
        }

        for (Map.Entry<String, AdInterstitial> entry : interstitialMap.entrySet()) {
            entry.getValue().onPause();
        }

        for (Map.Entry<String, AdRewarded> entry : rewardedMap.entrySet()) {
            entry.getValue().onPause();
        }
    }

    /**
     * The maps are cleared after destroying the wrappers, so later create calls build fresh ones.
     */
    static public void onDestroy() {
        for (Map.Entry<String, AdBanner> entry : bannerMap.entrySet()) {
            entry.getValue().onDestroy();
        }

        for (Map.Entry<String, AdInterstitial> entry : interstitialMap.entrySet()) {
            entry.getValue().onDestroy();
        }

        for (Map.Entry<String, AdRewarded> entry : rewardedMap.entrySet()) {
            entry.getValue().onDestroy();
        }

        bannerMap.clear();
        interstitialMap.clear();
        rewardedMap.clear();
    }

    /**
     * Runs on the UI thread because AdBanner adds views. A second call with the same id is
     * ignored, even with a different size, position or listener. A null name or position throws
     * NullPointerException inside the String switch.
     */
    static public void createBanner(final String adUnitId, final String name, final String position, final IAdBannerListener listener) {
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if( bannerMap.containsKey(adUnitId) )
                    return;

                AdBanner adBanner = new AdBanner(appActivity, adUnitId, getAdSize(name), getAdPosition(position), listener);
                bannerMap.put(adUnitId, adBanner);
            }
        });
    }

    /**
     * Reads on the caller's thread without posting. It returns false for an unknown id, and also
     * while an earlier createBanner is still queued.
     */
    static public boolean isBannerLoaded(String adUnitId) {
        if( !bannerMap.containsKey(adUnitId) )
            return false;

        return bannerMap.get(adUnitId).isLoaded();
    }

    /**
     * Unknown ids are ignored without error. The same holds for every posted load, show and hide
     * call below.
     */
    static public void loadBanner(final String adUnitId) {
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if( !bannerMap.containsKey(adUnitId) )
                    return;
                bannerMap.get(adUnitId).load();
            }
        });
    }

    static public void showBanner(final String adUnitId) {
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if( !bannerMap.containsKey(adUnitId) )
                    return;

                bannerMap.get(adUnitId).show();
            }
        });
    }

    static public void hideBanner(final String adUnitId) {
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if( !bannerMap.containsKey(adUnitId) )
                    return;
                bannerMap.get(adUnitId).hide();
            }
        });
    }

    static public void createInterstitial(final String adUnitId, final IAdInterstitialListener listener) {
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if( interstitialMap.containsKey(adUnitId) )
                    return;
                AdInterstitial adInterstitial = new AdInterstitial(appActivity, adUnitId, listener);
                interstitialMap.put(adUnitId, adInterstitial);
            }
        });
    }

    /**
     * Like isBannerLoaded, this returns false while createInterstitial is still queued.
     */
    static public boolean isInterstitialLoaded(String adUnitId) {
        if( !interstitialMap.containsKey(adUnitId) )
            return false;

        return interstitialMap.get(adUnitId).isLoaded();
    }

    static public void loadInterstitial(final String adUnitId) {
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if( !interstitialMap.containsKey(adUnitId) )
                    return;
                interstitialMap.get(adUnitId).load();
            }
        });
    }

    static public void showInterstitial(final String adUnitId) {
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if( !interstitialMap.containsKey(adUnitId) )
                    return;
                interstitialMap.get(adUnitId).show();
            }
        });
    }

    /**
     * A second call with the same id is ignored, even with a different listener.
     */
    static public void createRewarded(final String adUnitId, final IAdRewardedListener listener) {
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rewardedMap.containsKey(adUnitId))
                    return;
                AdRewarded adRewarded = new AdRewarded(appActivity, adUnitId, listener);
                rewardedMap.put(adUnitId, adRewarded);
            }
        });
    }

    static public boolean isRewardedLoaded(String adUnitId) {
        if( !rewardedMap.containsKey(adUnitId) )
            return false;

        return rewardedMap.get(adUnitId).isLoaded();
    }

    static public void loadRewarded(final String adUnitId) {
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if( !rewardedMap.containsKey(adUnitId) )
                    return;
                rewardedMap.get(adUnitId).load();
            }
        });
    }

    static public void showRewarded(final String adUnitId) {
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if( !rewardedMap.containsKey(adUnitId) )
                    return;
                rewardedMap.get(adUnitId).show();
            }
        });
    }

    /**
     * Names are matched case-sensitively, and unknown names fall back to BANNER.
     */
    static private AdSize getAdSize(String name) {
        switch (name) {
            case "BANNER": return AdSize.BANNER;
            case "FULL_BANNER": return AdSize.FULL_BANNER;
            case "LARGE_BANNER": return AdSize.LARGE_BANNER;
            case "LEADERBOARD": return AdSize.LEADERBOARD;
            case "MEDIUM_RECTANGLE": return AdSize.MEDIUM_RECTANGLE;
            case "WIDE_SKYSCRAPER": return AdSize.WIDE_SKYSCRAPER;
            case "SMART_BANNER": return AdSize.SMART_BANNER;
            case "FLUID": return AdSize.FLUID;
            case "INVALID": return AdSize.INVALID;
            case "SEARCH": return AdSize.SEARCH;
            case "ADAPTIVE": return getAdaptiveAdSize();
            default: return AdSize.BANNER;
        }
    }

    /**
     * Converts the screen width to density-independent pixels. For example, 1080 px at density 3.0
     * gives 360, and the int cast drops any fraction.
     */
    static private AdSize getAdaptiveAdSize() {
        Display display = appActivity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int)(widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(appActivity, adWidth);
    }

    /**
     * Matching is case-sensitive, so "top" or any unknown name gives Bottom.
     */
    static private AdPosition getAdPosition(String name) {
        switch(name) {
            case "Top": return AdPosition.Top;
            case "Bottom": return AdPosition.Bottom;
            default: return AdPosition.Bottom;
        }
    }
}
