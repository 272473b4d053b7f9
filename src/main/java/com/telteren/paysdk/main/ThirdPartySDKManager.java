/*
 * Wraps the one BaseSDK adapter chosen by SDKFactory at construction and forwards each game call
 * to it with the same arguments. onDestroy has the adapter quit and then drops it. The forwarding
 * methods rely on the adapter having been created and not yet destroyed.
 */
package com.telteren.paysdk.main;

import android.app.Activity;
import android.content.Context;

import com.telteren.paysdk.callback.AllCallback;
import com.telteren.paysdk.entry.InitEntry;
import com.telteren.paysdk.entry.InstanceEntry;
import com.telteren.paysdk.entry.PayEntry;
import com.telteren.paysdk.entry.QueryEntry;
import com.telteren.paysdk.entry.UserEntry;
import com.telteren.paysdk.factory.SDKFactory;
import com.telteren.paysdk.imp.BaseSDK;

public class ThirdPartySDKManager {

	public static final String TAG = "ThirdPartySDKManager";
	private BaseSDK mBaseSdk;

	public ThirdPartySDKManager(Context context, InstanceEntry instanceEntry) {
		// The context and instance entry go to the factory, which decides the concrete adapter.
		mBaseSdk = SDKFactory.createSDK(context, instanceEntry);
	}

	/**
	 * Guarded so that a second call does nothing and quit runs at most once per instance.
	 */
	public void onDestroy(Activity context) {
		if (mBaseSdk != null) {
			mBaseSdk.quit(context);
			mBaseSdk = null;
		}
	}

	public void init(Activity context, InitEntry init, AllCallback callBack) {
		mBaseSdk.init(context, init, callBack);
	}

	public void login(Activity context, UserEntry user, AllCallback callBack) {
		mBaseSdk.login(context, user, callBack);
	}

	public void pay(Activity context, PayEntry pay, AllCallback callback) {
		mBaseSdk.pay(context, pay, callback);
	}

	public void query(Context context, QueryEntry query, AllCallback callBack) {
		mBaseSdk.query(context, query, callBack);
	}
	
	public void logout(Context context){
		mBaseSdk.logout(context);
	}
	
	public void resume(Activity context){
		mBaseSdk.resume(context);
	}
	
	public void submitExtendData(String userJson){
		mBaseSdk.submitExtendData(userJson);
	}
}
