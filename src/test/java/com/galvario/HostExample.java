/*
 * Runs one game session under Robolectric in the order a game would: the splash over a
 * UnityPlayer, then a banner, an interstitial and a rewarded ad through create, load and show,
 * then analytics events and a billing purchase. Nothing is asserted; the Calls proxies and the
 * console log print what happened. Each idle() runs the work that the ad and billing calls posted
 * to the main looper, so the loaded and purchased checks after it see those answers.
 */
package com.galvario;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.galvario.ad.AdManager;
import com.galvario.ad.IAdBannerListener;
import com.galvario.ad.IAdInterstitialListener;
import com.galvario.ad.IAdRewardedListener;
import com.galvario.analytics.Analytics;
import com.galvario.iap.InAppPurchasing;
import com.galvario.iap.PurchasingListener;
import com.galvario.splash.SplashHandler;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays Unity's part: the player activity with its UnityPlayer, and the game's scripts calling each
 * part of the plug-in. Run it with: mvn test -Dtest=HostExample
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    /**
     * Runs only the main-looper tasks that are already due; delayed ones, such as the splash's
     * timed removal, stay queued.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void runAsAGame() {
        // Routes Android log output, including the analytics events, to the console.
        ShadowLog.stream = System.out;
        Calls game = new Calls();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer player = new UnityPlayer(activity);
        activity.setContentView(player);

        SplashHandler.showSplash(player);
        System.out.println("splash shown: " + player.getChildAt(0));
        idle();
        // hideSplash removes the splash before its timed removal runs, so the count printed next
        // is 0.
        SplashHandler.hideSplash();
        System.out.println("splash hidden: views over the player = " + player.getChildCount());

        AdManager.initialize(activity);
        AdManager.addTestDevice("TEST-DEVICE-ID");
        AdManager.createBanner("banner-unit", "ADAPTIVE", "Bottom", game.listener(IAdBannerListener.class));
        AdManager.loadBanner("banner-unit");
        idle();
        System.out.println("isBannerLoaded: " + AdManager.isBannerLoaded("banner-unit"));
        AdManager.showBanner("banner-unit");
        AdManager.createInterstitial("interstitial-unit", game.listener(IAdInterstitialListener.class));
        AdManager.loadInterstitial("interstitial-unit");
        idle();
        System.out.println("isInterstitialLoaded: " + AdManager.isInterstitialLoaded("interstitial-unit"));
        // With the stubs, the interstitial opens and closes within this call, so both callbacks
        // print here.
        AdManager.showInterstitial("interstitial-unit");
        AdManager.createRewarded("rewarded-unit", game.listener(IAdRewardedListener.class));
        AdManager.loadRewarded("rewarded-unit");
        idle();
        System.out.println("isRewardedLoaded: " + AdManager.isRewardedLoaded("rewarded-unit"));
        AdManager.showRewarded("rewarded-unit");
        idle();

        Analytics.startLevel("level-1");
        Analytics.finishLevel("level-1");
        Analytics.buy("coins", 100, 1);

        InAppPurchasing iap = new InAppPurchasing(activity, game.listener(PurchasingListener.class));
        iap.create("GAME-PUBLIC-KEY");
        idle();
        // After create and idle, billing is ready and purchase returns true. The store stub is
        // unpaid by default, so the answer is a billing error and isPurchased prints false.
        System.out.println("purchase started: " + iap.purchase("remove_ads"));
        idle();
        System.out.println("isPurchased: " + iap.isPurchased("remove_ads"));
    }
}
