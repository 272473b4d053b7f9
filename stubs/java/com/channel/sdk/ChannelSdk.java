package com.channel.sdk;

import android.app.Activity;
import android.content.Context;

import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the channel's own login and payment SDK (a sign-in and billing service, not rebuilt).
 * Sign-in signs in the local {@link #player} (null: the player cancels). Billing answers unpaid unless a
 * test's own call has set {@link #paid}; when paid it first notifies the given URL, as the channel's server
 * would. The calls it gets are kept, in order, in {@link #calls}.
 */
public class ChannelSdk {
	public static final int OK = 0;
	public static final int FAILED = 1;
	public static String player = "player";
	public static boolean paid;
	public static boolean signedIn;
	public static final List<String> calls = new CopyOnWriteArrayList<String>();

	public interface Callback {
		void onResult(int code, Map<String, String> data);
	}

	public static void init(Activity activity, Callback callback) {
		calls.add("init");
		callback.onResult(OK, new HashMap<String, String>());
	}

	/** Answers the auth data of the signed-in player: uid and a new token. */
	public static void login(Activity activity, Callback callback) {
		calls.add("login");
		Map<String, String> auth = new HashMap<String, String>();
		if (player == null) {
			callback.onResult(FAILED, auth);
			return;
		}
		signedIn = true;
		auth.put("uid", player);
		auth.put("token", UUID.randomUUID().toString());
		callback.onResult(OK, auth);
	}

	public static void pay(Activity activity, String orderId, String amount, String notifyUrl, Callback callback) {
		calls.add("pay " + orderId);
		Map<String, String> result = new HashMap<String, String>();
		if (!paid) {
			result.put("msg", "unpaid");
			callback.onResult(FAILED, result);
			return;
		}
		try {
			new URL(notifyUrl + "?orderid=" + URLEncoder.encode(orderId, "UTF-8") + "&amount=" + amount)
					.openStream().close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		result.put("msg", "paid");
		result.put("chargetype", "channel");
		callback.onResult(OK, result);
	}

	public static void logout(Context context) {
		calls.add("logout");
		signedIn = false;
	}

	public static void onResume(Activity activity) {
		calls.add("resume");
	}

	public static void onPause(Context context) {
		calls.add("pause");
	}

	public static void submitData(String json) {
		calls.add("submit " + json);
	}

	public static void release(Activity activity) {
		calls.add("release");
		signedIn = false;
	}
}
