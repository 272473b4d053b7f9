/*
 * Defines the operations a platform SDK adapter provides; ThirdPartySDKManager forwards each call
 * to it unchanged, and results for init, pay, login and query come back through the supplied
 * AllCallback.
 */
package com.telteren.paysdk.imp;

import android.app.Activity;
import android.content.Context;

import com.telteren.paysdk.callback.AllCallback;
import com.telteren.paysdk.entry.InitEntry;
import com.telteren.paysdk.entry.PayEntry;
import com.telteren.paysdk.entry.QueryEntry;
import com.telteren.paysdk.entry.UserEntry;

public interface BaseSDK {
	public void init(Activity context, InitEntry init, AllCallback callBack);

	public void pay(Activity context, PayEntry pay, AllCallback callback);

	public void login(Activity context, UserEntry user, AllCallback callBack);

	public void query(Context context, QueryEntry query, AllCallback callBack);

	/**
	 * Called from ThirdPartySDKManager.onDestroy when the SDK is shut down.
	 */
	public void quit(Activity context);
	
	public void resume(Activity context);
	
	public void pause(Context context);

	public void logout(Context context);
	
	public void submitExtendData(String userJson);
}
