/*
 * Chooses the BaseSDK implementation; it always returns a new SDKAdapterManager and ignores the
 * context and instance entry it is given.
 */
package com.telteren.paysdk.factory;

import android.content.Context;

import com.telteren.paysdk.entry.InstanceEntry;
import com.telteren.paysdk.imp.BaseSDK;
import com.telteren.paysdk.manager.SDKAdapterManager;

public class SDKFactory {

	private static final String TAG = "SDKFactory";

	private SDKFactory() {
	}

	public static BaseSDK createSDK(Context context, InstanceEntry instanceEntry) {
		return new SDKAdapterManager();
	}
}
