/*
 * Wraps a billing library's BillingProcessor for a Unity game and passes the library's callbacks
 * on to the listener. The caller constructs it with an activity and a listener, then calls create
 * with the public key. The isReady flag is set only by onBillingInitialized, and every purchase,
 * subscription and query method checks it. Before that point, purchase and subscribe show a dialog
 * and return false, while the others return false or do nothing. Listing and owned-purchase
 * requests run asynchronously and only log or ignore their results.
 */
package com.galvario.iap;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.PurchaseInfo;
import com.anjlab.android.iab.v3.SkuDetails;

import java.util.List;

public class InAppPurchasing implements BillingProcessor.IBillingHandler {
	
	private static final String TAG_IAB = "Iap";
	private Activity mActivity;
	
	private PurchasingListener mUnityPurchasingListener;
	private BillingProcessor mBillingProcessor;
	/**
	 * Stays false until the library reports that initialization finished; nothing in this class
	 * sets it back to false.
	 */
	private boolean isReady;
	
	public InAppPurchasing(Activity activity,PurchasingListener listener) {
		mActivity = activity;
		mUnityPurchasingListener = listener;
	}

	@Override
	public void onProductPurchased(String product, PurchaseInfo info) {
		// The listener may be null, so each relay checks it first; the product ID and purchase
		// info are not passed on.
		if(mUnityPurchasingListener != null){
			mUnityPurchasingListener.onProductPurchasedCallback();
		}
	}

	@Override
	public void onPurchaseHistoryRestored() {
		if(mUnityPurchasingListener !=null){
			mUnityPurchasingListener.onPurchaseHistoryRestoredCallback();
		}
	}

	@Override
	public void onBillingError(int error, Throwable throwable) {
		if(mUnityPurchasingListener != null){
			// Only the error code reaches the listener; the throwable is dropped.
			mUnityPurchasingListener.onBillingErrorCallback(error);
		}
	}

	@Override
	public void onBillingInitialized() {
		isReady = true;
		
	} 

	/**
	 * Must be called before the other methods, because mBillingProcessor stays null until this
	 * runs. The toast is only a warning, and initialization goes ahead either way.
	 */
	public void create(String publicKey){
		if (! BillingProcessor.isIabServiceAvailable(mActivity)) { 
			showToast("In-app billing service is unavailable, please upgrade Android Market/Play to version >= 3.9.16"); 
		} 
		 
		mBillingProcessor = new BillingProcessor(mActivity, publicKey, this); 
		mBillingProcessor.initialize();  
	}

	public boolean purchase(String productId){
		// Builds the dialog through runOnUiThread, so this method can be called from any thread.
		if(!isReady){
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					showDialogNotReady();
				}
			});
			return false;
		}
		
		// A false result means the purchase flow did not start, which shows an error dialog;
		// success is reported later through onProductPurchased.
		boolean result = mBillingProcessor.purchase(mActivity, productId);
		if(result == false){
			showDialog("提示","发起支付失败");
		}
		return result;
	}
	
	public void getProductListingDetails(String productId){
		if(!isReady){
			return;
		}
		
		mBillingProcessor.getPurchaseListingDetailsAsync(productId, new BillingProcessor.ISkuDetailsResponseListener() {
			
			@Override
			public void onSkuDetailsResponse(List<SkuDetails> products) {
				// Each returned product ID is only logged under the Iap tag; nothing is returned
				// to the caller.
				for (SkuDetails product : products)
					Log.i(TAG_IAB, product.productId);
			}
			
			@Override
			public void onSkuDetailsError(String error) {
				Log.e(TAG_IAB, error);
			}
			
		});
	}
	
	public void consume(String productId){
		if(!isReady){
			return;
		}
		
		// Both outcomes of the consume request are ignored, so callers get no signal of success or
		// failure.
		mBillingProcessor.consumePurchaseAsync(productId, new BillingProcessor.IPurchasesResponseListener() {
			
			@Override
			public void onPurchasesSuccess() {
				
			}
			
			@Override
			public void onPurchasesError() {
				
			}
		});
	}
	
	/**
	 * Returns false both when the product is not owned and when billing is not ready, so callers
	 * cannot tell the two cases apart.
	 */
	public boolean isPurchased(String productId){
		if(!isReady){
			return false;
		}
		return mBillingProcessor.isPurchased(productId);
	}
	
	public boolean subscribe(String productId){
		if(!isReady){
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					showDialogNotReady();
				}
			});
			return false;
		}
		// Unlike purchase, a false result here shows no dialog.
		return mBillingProcessor.subscribe(mActivity, productId);
	}
	
	public boolean isSubscribed(String productId){
		if(!isReady){
			return false;
		}
		return mBillingProcessor.isSubscribed(productId);
	}
	
	public void loadOwnedPurchasesFromGoogle(){
		if(!isReady){
			return;
		}
		
		mBillingProcessor.loadOwnedPurchasesFromGoogleAsync(new BillingProcessor.IPurchasesResponseListener(){

			@Override
			public void onPurchasesError() {

			}

			@Override
			public void onPurchasesSuccess() {

			}
			
		});
	}
	
	public void getSubscriptionListingDetails(String productId){
		if(!isReady){
			return;
		}
		
		mBillingProcessor.getSubscriptionListingDetailsAsync(productId, new BillingProcessor.ISkuDetailsResponseListener() {
			
			@Override
			public void onSkuDetailsResponse(List<SkuDetails> products) {
				for (SkuDetails product : products)
					Log.i(TAG_IAB, product.productId);
			}
			
			@Override
			public void onSkuDetailsError(String error) {
				Log.e(TAG_IAB, error);
			}
							
		});
	}
	
	public void showDialogNotReady(){
		AlertDialog.Builder ad = new AlertDialog.Builder(mActivity);
        ad.setTitle("Message");
        ad.setMessage("InAppBilling not initialized.");
        ad.setNegativeButton("Ok", new DialogInterface.OnClickListener() {  
            public void onClick(DialogInterface dialog, int i) {  
            }  
        });
        ad.show();
	}
	
	public void showDialog(String title,String msg){
		        AlertDialog.Builder ad = new AlertDialog.Builder(mActivity);
		        ad.setTitle(title);
		        ad.setMessage(msg);
		        ad.setNegativeButton("Ok", new DialogInterface.OnClickListener() {  
		            public void onClick(DialogInterface dialog, int i) {  
		            }  
		        });
		        ad.show();
	}
	
	/**
	 * Same as the two-argument showDialog, but with a caller-chosen button label; the button only
	 * closes the dialog.
	 */
	public void showDialog(String title,String msg,String button_title){
        AlertDialog.Builder ad = new AlertDialog.Builder(mActivity);
        ad.setTitle(title);
        ad.setMessage(msg);
        ad.setNegativeButton(button_title, new DialogInterface.OnClickListener() {  
            public void onClick(DialogInterface dialog, int i) {  
            }  
        });
        ad.show();
}
	private void showToast(String message) { 
		Toast.makeText(mActivity, message, Toast.LENGTH_LONG).show(); 
	} 
	
}
