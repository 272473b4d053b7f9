/*
 * Serves as the game-facing entry point, a singleton that forwards init, pay, login, query,
 * logout, resume and extended data to ThirdPartySDKManager. It also runs its own registration and
 * app-open reporting as HTTP GETs on TaskManager's thread pool. newInstance must be called before
 * any other method. exit tears down both helpers and clears the singleton, so the next newInstance
 * builds fresh ones. Registration state lives in Settings, so the request is repeated only until
 * one gets a non-null result.
 */
package com.telteren.paysdk.main;

import android.app.Activity;
import android.content.Context;

import com.telteren.paysdk.callback.AllCallback;
import com.telteren.paysdk.config.ConstantInfo;
import com.telteren.paysdk.config.Settings;
import com.telteren.paysdk.entry.InitEntry;
import com.telteren.paysdk.entry.InstanceEntry;
import com.telteren.paysdk.entry.PayEntry;
import com.telteren.paysdk.entry.QueryEntry;
import com.telteren.paysdk.entry.UserEntry;
import com.telteren.paysdk.utils.LogUtil;
import com.telteren.paysdk.utils.NetUtil;
import com.telteren.paysdk.utils.PhoneUtil;

import java.util.HashMap;
import java.util.Map;

public class FqhxSDKManager {
	private static final String TAG = "PaymentManager";
	public static final boolean SUCCESS = true;
	public static final boolean FAILURE = false;
	private TaskManager mTaskManager;// 任务管理者
	private Settings mSettings;// 设置
	private ThirdPartySDKManager mThirdPartyManager;
	private static FqhxSDKManager instance = null;

	/**
	 * Switches to the application context so the long-lived singletons built here receive it
	 * rather than an Activity.
	 */
	private FqhxSDKManager(Context context, InstanceEntry instanceEntry) {
		Context _context = context;
		if (_context != _context.getApplicationContext()) {
			_context = _context.getApplicationContext();
		}
		this.mTaskManager = TaskManager.newInstance();
		this.mSettings = Settings.newInstance(_context);
		this.mThirdPartyManager = new ThirdPartySDKManager(_context, instanceEntry);
	}

	public void init(Activity context, InitEntry init, AllCallback callBack) {
		mThirdPartyManager.init(context, init, callBack);
	}

	public void pay(Activity context, PayEntry pay, AllCallback callback) {// 支付请求
		mThirdPartyManager.pay(context, pay, callback);
	}

	public void login(Activity context, UserEntry user, AllCallback callBack) {// 登录
		mThirdPartyManager.login(context, user, callBack);
	}

	public void query(Context context, QueryEntry query, AllCallback callBack) {// 支付结果查询
		mThirdPartyManager.query(context, query, callBack);
	}

	/**
	 * Only the first call's context and instance entry are used; later calls return the existing
	 * instance until exit clears it.
	 */
	public static FqhxSDKManager newInstance(Context context, InstanceEntry instanceEntry) {
		synchronized (TAG) {
			if (instance == null) {
				instance = new FqhxSDKManager(context, instanceEntry);
			}
		}
		return instance;
	}

	/**
	 * Shuts down the task pool, has the adapter quit, and nulls the singleton; any further use
	 * needs a new newInstance call.
	 */
	public void exit(Activity context) {
		if (mTaskManager != null) {
			mTaskManager.onDestroy();
			mTaskManager = null;
		}
		if (mThirdPartyManager != null) {
			mThirdPartyManager.onDestroy(context);
			mThirdPartyManager = null;
		}
		instance = null;
	}

	/**
	 * 自动注册
	 */
	public void autoRegistered(Context context, final String channelId) {
		// Skips the request once an earlier registration succeeded; the flag is set only when the
		// GET returns non-null, so a failed attempt is repeated on the next call.
		if (!mSettings.isRegist()) {
			LogUtil.i(TAG, "[autoRegistered]");
			// The IMEI is read on the calling thread before the task is queued, and the task
			// captures it.
			final String imei = PhoneUtil.getImei(context);
			mTaskManager.execute(new Runnable() {
				@Override
				public void run() {
					Map<String, String> params = new HashMap<String, String>();
					params.put("imei", imei);
					params.put("userId", channelId);
					String result = NetUtil.sendGet(ConstantInfo.HOST + ConstantInfo.URL_USER_REGIST, params);
					LogUtil.i(TAG, "[autoRegistered]result:" + result);
					if (result != null) {
						mSettings.putRegist(true);
					}
				}
			});
		}
	}

	/**
	 * 打开应用时统计
	 */
	public void openAppCount(Context context, final String appid) {
		final String imei = PhoneUtil.getImei(context);
		mTaskManager.execute(new Runnable() {
			@Override
			public void run() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("imei", imei);
				params.put("appId", appid);
				NetUtil.sendGet(ConstantInfo.HOST + ConstantInfo.URL_USER_ACTION, params);
			}
		});
	}
	
	public void logout(Context context){
		mThirdPartyManager.logout(context);
	}
	
	public void resume(Activity context){
		mThirdPartyManager.resume(context);
	}
	public void submitExtendData(String userJson){
		mThirdPartyManager.submitExtendData(userJson);
	}
}
