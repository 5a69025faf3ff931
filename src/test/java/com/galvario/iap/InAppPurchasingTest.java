/*
 * Tests InAppPurchasing against the BillingProcessor stub, which answers on the main looper and
 * refuses payment unless setStorePays(true) was called. Each test gets a fresh activity and
 * instance, and ready() calls create and idles so the posted onBillingInitialized runs before any
 * purchase. The Calls proxy records what reaches the game's PurchasingListener; dialogs and the
 * Iap log are read through Robolectric shadows.
 */
package com.galvario.iap;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.galvario.Calls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InAppPurchasingTest {
    private final Calls calls = new Calls();
    private InAppPurchasing iap;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        iap = new InAppPurchasing(activity, calls.listener(PurchasingListener.class));
    }

    @After
    public void tearDown() {
        // storePays is static, so without this reset a paying store would carry into later tests.
        BillingProcessor.setStorePays(false);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void ready() {
        iap.create("test-public-key");
        idle();
    }

    private static String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void billingIsReadyOnlyAfterCreate() {
        // Before create, purchase and subscribe return false and show a not-initialized dialog
        // once the looper runs.
        assertFalse(iap.purchase("gems"));
        idle();
        assertEquals("InAppBilling not initialized.", dialogMessage());
        // Clears the recorded dialog so the next check cannot pass on the one that purchase left.
        ShadowAlertDialog.reset();
        assertFalse(iap.subscribe("vip"));
        idle();
        assertEquals("InAppBilling not initialized.", dialogMessage());
        // Without billing, the ownership checks answer false.
        assertFalse(iap.isPurchased("gems"));
        assertFalse(iap.isSubscribed("vip"));

        ready();
        assertTrue(iap.purchase("gems"));
    }

    @Test
    public void purchaseIsRefusedUnpaidAndOwnedOncePaid() {
        ready();
        // The flow starts, but the unpaid store answers with code 1. The game hears it as
        // onBillingErrorCallback[1], and gems stays unowned.
        assertTrue(iap.purchase("gems"));
        idle();
        assertFalse(iap.isPurchased("gems"));
        // An empty id is refused at once, and the game shows a failure dialog.
        assertFalse(iap.purchase(""));
        assertEquals("发起支付失败", dialogMessage());

        // Once the store pays, the purchase is recorded and the game hears
        // onProductPurchasedCallback, which names no product.
        BillingProcessor.setStorePays(true);
        iap.purchase("gems");
        idle();
        assertTrue(iap.isPurchased("gems"));
        assertEquals(asList("onBillingErrorCallback[" + BillingProcessor.BILLING_RESPONSE_RESULT_USER_CANCELED + "]",
                "onProductPurchasedCallback"), calls.names);
    }

    @Test
    public void subscribeIsRefusedUnpaidAndOwnedOncePaid() {
        ready();
        // Subscriptions take the same path as purchases but are tracked in their own set, so
        // isSubscribed, not isPurchased, turns true.
        assertTrue(iap.subscribe("vip"));
        idle();
        assertFalse(iap.isSubscribed("vip"));

        BillingProcessor.setStorePays(true);
        iap.subscribe("vip");
        idle();
        assertTrue(iap.isSubscribed("vip"));
        assertEquals(asList("onBillingErrorCallback[" + BillingProcessor.BILLING_RESPONSE_RESULT_USER_CANCELED + "]",
                "onProductPurchasedCallback"), calls.names);
    }

    @Test
    public void consumeEndsOwnership() {
        ready();
        BillingProcessor.setStorePays(true);
        iap.purchase("potion");
        idle();
        // Consuming removes potion from the owned set, so it reads as not purchased again.
        iap.consume("potion");
        idle();
        assertFalse(iap.isPurchased("potion"));
    }

    @Test
    public void restoreReportsThePurchaseHistory() {
        ready();
        // The restore reaches the game only as onPurchaseHistoryRestoredCallback.
        iap.loadOwnedPurchasesFromGoogle();
        idle();
        assertEquals(asList("onPurchaseHistoryRestoredCallback"), calls.names);
    }

    @Test
    public void listingDetailsAreLogged() {
        ready();
        iap.getProductListingDetails("gems");
        iap.getSubscriptionListingDetails("vip");
        // Listings are logged under Iap in call order: the product id on success, and the error
        // text No product id for an empty id.
        iap.getProductListingDetails("");
        idle();
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Iap"))
            logged.add(item.msg);
        assertEquals(asList("gems", "vip", "No product id"), logged);
    }

    @Test
    public void dialogsShowTheirTexts() {
        iap.showDialog("Shop", "Sold out");
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Shop", dialog.getTitle().toString());
        assertEquals("Sold out", dialog.getMessage().toString());

        // The three-argument form puts its third text on the negative button.
        iap.showDialog("Shop", "Come back", "Later");
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Later", shown.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
    }
}
