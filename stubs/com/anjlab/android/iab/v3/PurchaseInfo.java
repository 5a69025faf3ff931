// Stand-in for the in-app billing library (2.x API): the store's record of a purchase.
package com.anjlab.android.iab.v3;

/**
 * Carries no fields, unlike the library's record, which holds the purchase data and its signature.
 */
public class PurchaseInfo {
}
