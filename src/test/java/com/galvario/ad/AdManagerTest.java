/*
 * Tests AdManager's registries of banner, interstitial and rewarded ads, each looked up by ad unit
 * id, against the ads SDK stubs, whose loads answer on the main looper. A test creates and loads
 * ads, drains the looper with idle(), then checks the banner's view, the isLoaded answers and the
 * order of callbacks the Calls proxy recorded. An empty ad unit id makes a stub load fail with
 * code 1, which is how each failure case is produced.
 */
package com.galvario.ad;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.os.Looper;
import android.os.Process;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galvario.Calls;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    // AdManager initializes once and keeps that first activity for every test after it.
    private static Activity activity;
    /**
     * JUnit builds a new test object for each test, so names starts empty every time.
     */
    private final Calls calls = new Calls();

    @Before
    public void setUp() {
        // Built once per run. A fresh activity in a later test would get no banners, as the first
        // test below shows.
        if (activity == null)
            activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager.initialize(activity);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Banner layouts from every test pile up in the one activity's content frame, so its last
     * child is the layout of the banner created last.
     */
    private static ViewGroup lastBannerLayout(Activity owner) {
        ViewGroup content = owner.findViewById(android.R.id.content);
        return (ViewGroup) content.getChildAt(content.getChildCount() - 1);
    }

    @Test
    public void initializeRunsOnceAndTestDevicesRegisterOnce() {
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        // This second initialize is ignored, so the banner made next goes into the first activity
        // and other's content stays empty.
        AdManager.initialize(other);
        AdManager.createBanner("once", "BANNER", "Top", null);
        idle();
        ViewGroup otherContent = other.findViewById(android.R.id.content);
        assertEquals(0, otherContent.getChildCount());

        AdManager.addTestDevice("device-a");
        // A repeated id is kept once, in the order of first adds, giving [device-a, device-b].
        AdManager.addTestDevice("device-a");
        AdManager.addTestDevice("device-b");
        assertEquals(asList("device-a", "device-b"), MobileAds.getRequestConfiguration().getTestDeviceIds());
    }

    @Test
    public void bannerLoadsShowsHidesAndReportsClicks() {
        // LEADERBOARD picks the AdSize.LEADERBOARD instance itself and Top sets top gravity. The
        // layout stays INVISIBLE until showBanner.
        AdManager.createBanner("banner", "LEADERBOARD", "Top", calls.listener(IAdBannerListener.class));
        idle();
        ViewGroup layout = lastBannerLayout(activity);
        AdView adView = (AdView) layout.getChildAt(0);
        assertSame(AdSize.LEADERBOARD, adView.getAdSize());
        assertEquals(Gravity.TOP, ((FrameLayout.LayoutParams) layout.getLayoutParams()).gravity);
        assertEquals(View.INVISIBLE, layout.getVisibility());

        AdManager.loadBanner("banner");
        idle();
        assertTrue(AdManager.isBannerLoaded("banner"));
        AdManager.showBanner("banner");
        idle();
        assertEquals(View.VISIBLE, layout.getVisibility());
        AdManager.hideBanner("banner");
        idle();
        assertEquals(View.INVISIBLE, layout.getVisibility());
        // The AdView stub reports a click as onAdClicked and then onAdLeftApplication, and both
        // reach the game's listener unchanged.
        adView.performClick();
        idle();
        // onAdOpened and onAdClosed come from showBanner and hideBanner, since the AdView stub
        // fires neither itself.
        assertEquals(asList("onAdLoaded", "onAdOpened", "onAdClosed", "onAdClicked", "onAdLeftApplication"), calls.names);
    }

    @Test
    public void adaptiveBannerTakesTheScreenWidthAndAnEmptyIdFails() {
        AdManager.createBanner("", "ADAPTIVE", "Bottom", calls.listener(IAdBannerListener.class));
        idle();
        ViewGroup layout = lastBannerLayout(activity);
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // An adaptive banner is as wide as the screen in dp, truncated: 1080 px at density 2.625
        // gives 411.
        assertEquals((int) (metrics.widthPixels / metrics.density), ((AdView) layout.getChildAt(0)).getAdSize().getWidth());
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) layout.getLayoutParams()).gravity);

        AdManager.loadBanner("");
        idle();
        assertFalse(AdManager.isBannerLoaded(""));
        // A failed banner load reaches the banner listener with no arguments, unlike the
        // interstitial's, which carries code 1.
        assertEquals(asList("onAdFailedToLoad"), calls.names);
    }

    @Test
    public void interstitialLoadsOnShowThenShowsOnceAndAFailedLoadGivesItsCode() {
        AdManager.createInterstitial("interstitial", calls.listener(IAdInterstitialListener.class));
        // Showing before any load starts a load instead of showing; after idle the ad counts as
        // loaded.
        AdManager.showInterstitial("interstitial");
        idle();
        assertTrue(AdManager.isInterstitialLoaded("interstitial"));
        // The second show plays the ad and clears its loaded state.
        AdManager.showInterstitial("interstitial");
        idle();
        assertFalse(AdManager.isInterstitialLoaded("interstitial"));

        AdManager.createInterstitial("", calls.listener(IAdInterstitialListener.class));
        AdManager.loadInterstitial("");
        idle();
        // Both interstitials report into the same names list, so the empty id's failure comes
        // after the first ad's open and close.
        assertEquals(asList("onAdLoaded", "onAdOpened", "onAdClosed", "onAdFailedToLoad[1]"), calls.names);
    }

    @Test
    public void rewardedShowsOnceWithItsRewardThenLoadsAgain() {
        AdManager.createRewarded("rewarded", calls.listener(IAdRewardedListener.class));
        AdManager.loadRewarded("rewarded");
        idle();
        assertTrue(AdManager.isRewardedLoaded("rewarded"));
        // Showing plays the ad once, reporting the reward between open and close. The ad stays
        // unloaded until loadRewarded is called again.
        AdManager.showRewarded("rewarded");
        idle();
        assertFalse(AdManager.isRewardedLoaded("rewarded"));
        AdManager.loadRewarded("rewarded");
        idle();
        assertTrue(AdManager.isRewardedLoaded("rewarded"));

        AdManager.createRewarded("", calls.listener(IAdRewardedListener.class));
        AdManager.loadRewarded("");
        idle();
        assertEquals(asList("onRewardedAdLoaded", "onRewardedAdOpened", "onUserEarnedReward", "onRewardedAdClosed",
                "onRewardedAdLoaded", "onRewardedAdFailedToLoad[1]"), calls.names);
    }

    @Test
    public void rewardedShowFailingInTheBackgroundKeepsTheAdForALaterShow() {
        AdManager.createRewarded("background", calls.listener(IAdRewardedListener.class));
        AdManager.loadRewarded("background");
        idle();
        // A fake process list puts this process at cached importance, so the app reads as being in
        // the background.
        ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo();
        background.pid = Process.myPid();
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(activity.getSystemService(ActivityManager.class)).setProcesses(asList(background));
        AdManager.showRewarded("background");
        // The same object sits in the process list, so changing it here changes what the list
        // reports.
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        AdManager.showRewarded("background");
        idle();
        // The failed show kept the ad loaded, so it can still play later.
        assertTrue(AdManager.isRewardedLoaded("background"));
        AdManager.showRewarded("background");
        idle();
        assertEquals(asList("onRewardedAdLoaded", "onRewardedAdFailedToShow", "onRewardedAdOpened",
                "onUserEarnedReward", "onRewardedAdClosed"), calls.names);
    }

    @Test
    public void lifecycleReachesEveryAdAndDestroyEmptiesTheRegistries() {
        AdManager.createBanner("life", "BANNER", "Bottom", calls.listener(IAdBannerListener.class));
        AdManager.createInterstitial("life", calls.listener(IAdInterstitialListener.class));
        AdManager.loadInterstitial("life");
        idle();
        AdManager.onResume();
        AdManager.onPause();
        AdManager.loadBanner("life");
        // onDestroy runs before idle, so the destroyed AdView drops the banner's pending load and
        // it never reaches the listener. names holds only the interstitial's onAdLoaded.
        AdManager.onDestroy();
        idle();
        // After onDestroy, even the interstitial that had loaded reports not loaded, because the
        // registries are empty.
        assertFalse(AdManager.isInterstitialLoaded("life"));
        assertFalse(AdManager.isBannerLoaded("life"));
        assertEquals(asList("onAdLoaded"), calls.names);

        // The emptied registries accept the id life again, and the new banner loads normally.
        AdManager.createBanner("life", "BANNER", "Bottom", calls.listener(IAdBannerListener.class));
        AdManager.loadBanner("life");
        idle();
        assertTrue(AdManager.isBannerLoaded("life"));
    }
}
