/*
 * Sends game events to Firebase Analytics for a Unity player. Each helper packs its arguments into
 * a Bundle and logs it through one shared FirebaseAnalytics instance, which getAnalytics creates
 * lazily from the current Unity activity.
 */
package com.galvario.analytics;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.unity3d.player.UnityPlayer;

public class Analytics {
	
	private static FirebaseAnalytics mFirebaseAnalytics;
	
	/**
	 * Creates the instance on the first call and returns the cached one afterwards, so
	 * UnityPlayer.currentActivity must already be set when the first event is logged.
	 */
	public static FirebaseAnalytics getAnalytics(){
		if(mFirebaseAnalytics == null ){
			mFirebaseAnalytics = FirebaseAnalytics.getInstance(UnityPlayer.currentActivity);
		}
		return mFirebaseAnalytics;
	}
	
	/**
	 * Logs the same level_end event as finishLevel; the two differ only in result, which is false
	 * here and true there.
	 */
	public static void failLevel(String levelName) {
		Bundle params = new Bundle();
		params.putString("level", levelName);
		params.putBoolean("result", false);
		getAnalytics().logEvent("level_end", params);
	}
	
	public static void startLevel(String levelName) {
		Bundle params = new Bundle();
		params.putString("level", levelName);
		getAnalytics().logEvent("level_start", params);
	}

	public static void finishLevel(String levelName) {
		Bundle params = new Bundle();
		params.putString("level", levelName);
		params.putBoolean("result", true);
		getAnalytics().logEvent("level_end", params);
	}

	public static void setPlayerLevel(int level) {
		Bundle params = new Bundle();
		params.putInt("level", level);
		getAnalytics().logEvent("level_up", params);
	}

	public static void use(String itemID, int count, int type) {
		Bundle params = new Bundle();
		params.putString("item", itemID);
		params.putInt("value", count);
		params.putInt("channel", type);
		getAnalytics().logEvent("item_use", params);
	}

	public static void buy(String itemID, int count, int type) {
		Bundle params = new Bundle();
		params.putString("item", itemID);
		params.putInt("value", count);
		params.putInt("channel", type);
		getAnalytics().logEvent("purchase", params);
	}
	
	public static void  logEvent(String eventName, Bundle params){
		getAnalytics().logEvent(eventName,params);
	}

}
