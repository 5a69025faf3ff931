// Stand-in for the in-app billing library (2.x API) and the store behind it. It holds no key and
// checks none, and answers unpaid: the store pays only after a test's own call to setStorePays(true).
package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BillingProcessor {
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;

    public interface IBillingHandler {
        void onProductPurchased(String productId, PurchaseInfo details);
        void onPurchaseHistoryRestored();
        void onBillingError(int errorCode, Throwable error);
        void onBillingInitialized();
    }

    public interface ISkuDetailsResponseListener {
        void onSkuDetailsResponse(List<SkuDetails> products);
        void onSkuDetailsError(String error);
    }

    public interface IPurchasesResponseListener {
        void onPurchasesSuccess();
        void onPurchasesError();
    }

    private static boolean storePays;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final IBillingHandler handler;
    private final Set<String> purchased = new HashSet<>();
    private final Set<String> subscribed = new HashSet<>();

    public static void setStorePays(boolean pays) {
        storePays = pays;
    }

    /**
     * Always true here; the library instead checks whether the device's Play Store billing service
     * is available.
     */
    public static boolean isIabServiceAvailable(Context context) {
        return true;
    }

    public BillingProcessor(Context context, String licenseKey, IBillingHandler handler) {
        this.handler = handler;
    }

    public void initialize() {
        // Only posts onBillingInitialized to the main looper; the library first connects to the
        // Play billing service.
        mainHandler.post(handler::onBillingInitialized);
    }

    /**
     * The activity is ignored and no store screen opens; the library launches the Play purchase
     * flow from it.
     */
    public boolean purchase(Activity activity, String productId) {
        return startFlow(productId, purchased);
    }

    public boolean subscribe(Activity activity, String productId) {
        return startFlow(productId, subscribed);
    }

    private boolean startFlow(String productId, Set<String> owned) {
        if (TextUtils.isEmpty(productId))
            return false;
        mainHandler.post(() -> {
            if (!storePays) {
                handler.onBillingError(BILLING_RESPONSE_RESULT_USER_CANCELED, null);
                return;
            }
            owned.add(productId);
            handler.onProductPurchased(productId, new PurchaseInfo());
        });
        return true;
    }

    public boolean isPurchased(String productId) {
        return purchased.contains(productId);
    }

    public boolean isSubscribed(String productId) {
        return subscribed.contains(productId);
    }

    public void consumePurchaseAsync(String productId, IPurchasesResponseListener listener) {
        mainHandler.post(() -> {
            if (purchased.remove(productId))
                listener.onPurchasesSuccess();
            else
                listener.onPurchasesError();
        });
    }

    public void loadOwnedPurchasesFromGoogleAsync(IPurchasesResponseListener listener) {
        mainHandler.post(() -> {
            listener.onPurchasesSuccess();
            handler.onPurchaseHistoryRestored();
        });
    }

    public void getPurchaseListingDetailsAsync(String productId, ISkuDetailsResponseListener listener) {
        answerListing(productId, listener);
    }

    public void getSubscriptionListingDetailsAsync(String productId, ISkuDetailsResponseListener listener) {
        answerListing(productId, listener);
    }

    private void answerListing(String productId, ISkuDetailsResponseListener listener) {
        mainHandler.post(() -> {
            if (TextUtils.isEmpty(productId))
                listener.onSkuDetailsError("No product id");
            else
                listener.onSkuDetailsResponse(Collections.singletonList(new SkuDetails(productId)));
        });
    }
}
