/*
 * Callbacks an interstitial ad reports to the game over its life, from the load result to opening,
 * clicks and closing.
 */
package com.galvario.ad;

/**
 * AdInterstitial calls these on the thread of the SDK's callbacks. onAdFailedToLoad carries the error code.
 */
public interface IAdInterstitialListener {
    void onAdLoaded();
    void onAdFailedToLoad(int errorCode);
    void onAdOpened();
    void onAdClicked();
    void onAdLeftApplication();
    void onAdClosed();
}
