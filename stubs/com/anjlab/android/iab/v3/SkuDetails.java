// Stand-in for the in-app billing library (2.x API): a product's listing.
package com.anjlab.android.iab.v3;

/**
 * Holds only the product id; the library's listing also carries title, description and price.
 */
public class SkuDetails {
    public final String productId;

    public SkuDetails(String productId) {
        this.productId = productId;
    }
}
