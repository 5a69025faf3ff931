package com.galvario.ad;

/**
 * AdBanner posts every callback to the UI thread. onAdOpened and onAdClosed mean shown and hidden.
 */
public interface IAdBannerListener {
    void onAdLoaded();
    void onAdFailedToLoad();
    void onAdOpened();
    void onAdClicked();
    void onAdClosed();
    void onAdLeftApplication();
}
