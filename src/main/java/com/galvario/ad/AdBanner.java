package com.galvario.ad;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

/**
 * Wraps one AdView in a vertical LinearLayout laid over the activity content. The layout stays
 * invisible until show() is called.
 */
public class AdBanner {
    private Activity mAppActivity;
    private String mAdUnitId;
    private AdView mAdView;
    private LinearLayout mBannerLayout;
    private boolean mIsLoaded;
    private IAdBannerListener mAdBannerListener;

    public AdBanner(Activity _appActivity, String _adUnitId, AdSize _adSize, AdPosition _adPosition, IAdBannerListener _listener) {
        mAppActivity = _appActivity;
        mAdUnitId = _adUnitId;
        mAdBannerListener = _listener;

        mBannerLayout = new LinearLayout(mAppActivity);
        mBannerLayout.setOrientation(LinearLayout.VERTICAL);

        // Create BannerView.
        mAdView = new AdView(mAppActivity);
        mAdView.setAdSize(_adSize);
        mAdView.setAdUnitId(_adUnitId);

        mBannerLayout.addView(mAdView);

        // Add the banner layout here
        FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);

        // Any value other than Bottom, including null, pins the banner to the top.
        if( _adPosition == AdPosition.Bottom ) {
            adParams.gravity = Gravity.BOTTOM;
        }
        else {
            adParams.gravity = Gravity.TOP;
        }

        // addContentView lays the banner over the existing content rather than replacing it. The
        // gravity pins it full width to one edge.
        _appActivity.addContentView(mBannerLayout, adParams);

        // Starts hidden, so a loaded ad appears only after show().
        mBannerLayout.setVisibility(View.INVISIBLE);

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Nothing in this class sets mIsLoaded back to false. Once an ad loads, load()
                // does nothing for this banner.
                mIsLoaded = true;
                // Listener calls are posted to the UI thread.
                _appActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mAdBannerListener != null)
                            mAdBannerListener.onAdLoaded();
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(final LoadAdError loadAdError) {
                // Code to be executed when an ad request fails.
                Log.i("AdBanner", loadAdError.getMessage());
                _appActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mAdBannerListener != null)
                            mAdBannerListener.onAdFailedToLoad();
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }

            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
                mAppActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(mAdBannerListener != null)
                            mAdBannerListener.onAdClicked();
                    }
                });
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
                mAppActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mAdBannerListener != null)
                            mAdBannerListener.onAdLeftApplication();
                    }
                });
            }
            public void onAdClosed() {
            }
        });
    }

    public boolean isLoaded() {
        return mIsLoaded;
    }

    /**
     * Skips if an ad is already loaded or a request is in flight, so repeated calls send at most
     * one request.
     */
    public void load() {
        if (mIsLoaded)
            return;

        if (mAdView.isLoading())
            return;

        AdRequest.Builder adBuilder = new AdRequest.Builder();
        mAdView.loadAd(adBuilder.build());
    }

    /**
     * Shows the layout whether or not an ad has loaded. The listener's onAdOpened fires here on
     * every call, not from the SDK's onAdOpened.
     */
    public void show() {
        mBannerLayout.setVisibility(View.VISIBLE);
        mAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if( mAdBannerListener != null)
                    mAdBannerListener.onAdOpened();
            }
        });
    }

    /**
     * The listener's onAdClosed fires here on every hide, not from the SDK's onAdClosed.
     */
    public void hide() {
        mBannerLayout.setVisibility(View.INVISIBLE);
        mAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if( mAdBannerListener != null )
                    mAdBannerListener.onAdClosed();
            }
        });
    }

    public void onResume() {
        mAdView.resume();
    }

    public void onPause() {
        mAdView.pause();
    }

    public void onDestroy() {
        mAdView.destroy();
    }
}
