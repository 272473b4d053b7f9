/*
 * Persists the SDK's auto-registration flag in the private "sdk" shared-preferences file behind a
 * process-wide singleton.
 */
package com.telteren.paysdk.config;

import android.content.Context;
import android.content.SharedPreferences;

public class Settings {

	private static final String TAG = "Settings";
	private static Settings mSettings;
	private SharedPreferences sp;

	private Settings(Context context) {
		sp = context.getSharedPreferences("sdk", Context.MODE_PRIVATE);
	}

	/**
	 * The first caller's context opens the preferences file; later calls return that same instance
	 * and ignore their argument.
	 */
	public static Settings newInstance(Context context) {
		synchronized (TAG) {
			if (mSettings == null) {
				mSettings = new Settings(context);
			}
		}
		return mSettings;
	}

	public void putRegist(boolean value) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("regist", value);
		editor.commit();
	}

	public boolean isRegist() {
		return sp.getBoolean("regist", false);
	}
}
