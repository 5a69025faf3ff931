/*
 * Tells the game that a purchase went through, that the purchase history was restored, or that
 * billing failed.
 */
package com.galvario.iap;

/**
 * The game's listener for InAppPurchasing. A purchase reports no product id; an error only its code.
 */
public interface PurchasingListener {
	void onProductPurchasedCallback();
	void onPurchaseHistoryRestoredCallback();
	void onBillingErrorCallback(int error);
}
