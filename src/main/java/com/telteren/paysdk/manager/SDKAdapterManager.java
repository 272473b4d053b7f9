/*
 * Bridges the channel SDK and the pay server. Login and payment start in ChannelSdk and are then
 * checked or recorded by HTTP calls on a TaskManager worker thread, and every result goes back
 * through AllCallback. Payment first creates an order on the server and only then opens the
 * channel payment with that order id; if the channel reports the payment unpaid, the order is
 * cancelled on the server. Query asks the server for an order's state, and the lifecycle methods
 * pass straight through to ChannelSdk. A server answer counts as success only when its JSON code
 * is "0".
 */
package com.telteren.paysdk.manager;

import android.app.Activity;
import android.content.Context;

import com.channel.sdk.ChannelSdk;
import com.telteren.paysdk.callback.AllCallback;
import com.telteren.paysdk.config.ConstantInfo;
import com.telteren.paysdk.entry.InitEntry;
import com.telteren.paysdk.entry.LoginResult;
import com.telteren.paysdk.entry.PayEntry;
import com.telteren.paysdk.entry.PaybackResult;
import com.telteren.paysdk.entry.QueryEntry;
import com.telteren.paysdk.entry.QuerybackResult;
import com.telteren.paysdk.entry.UserEntry;
import com.telteren.paysdk.imp.BaseSDK;
import com.telteren.paysdk.main.TaskManager;
import com.telteren.paysdk.utils.JsonUtils;
import com.telteren.paysdk.utils.LogUtil;
import com.telteren.paysdk.utils.NetUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 渠道登录支付SDK的适配器：登录凭证与订单经支付服务器校验
 */
public class SDKAdapterManager implements BaseSDK {
	private static final String TAG = "SDKAdapterManager";

	@Override
	public void init(Activity context, InitEntry init, final AllCallback callBack) {
		ChannelSdk.init(context, new ChannelSdk.Callback() {
			@Override
			public void onResult(int code, Map<String, String> data) {
				// Any code other than ChannelSdk.OK is reported to the game as a failed init.
				callBack.onInit(code == ChannelSdk.OK);
			}
		});
	}

	@Override
	public void login(Activity context, UserEntry user, final AllCallback callBack) {
		ChannelSdk.login(context, new ChannelSdk.Callback() {
			@Override
			public void onResult(int code, final Map<String, String> auth) {
				// A failed sign-in reports false with an empty LoginResult and never contacts the
				// server.
				if (code != ChannelSdk.OK) {// 取消登录
					callBack.onLogin(false, new LoginResult());
					return;
				}
				// The server check is network I/O, so it runs on a worker thread, and onLogin is
				// therefore called on that thread.
				TaskManager.newInstance().execute(new Runnable() {
					@Override
					public void run() {
						LoginResult result = new LoginResult();
						// The channel's auth map is sent unchanged as query parameters for the
						// server to verify.
						String json = NetUtil.sendGet(ConstantInfo.HOST + ConstantInfo.URL_SDK_CHECK, auth);
						JsonUtils.parseLoginResult(result, json);
						// Success requires the parsed code to equal "0"; any other code, or none
						// at all, reports false together with whatever fields were parsed.
						callBack.onLogin("0".equals(result.getCode()), result);
					}
				});
			}
		});
	}

	@Override
	public void pay(final Activity context, final PayEntry pay, final AllCallback callback) {
		TaskManager.newInstance().execute(new Runnable() {
			@Override
			public void run() {
				// Every PayEntry field is put into the form, even one that was never set and is
				// therefore null.
				Map<String, String> params = new HashMap<String, String>();
				params.put("amount", pay.getAmount());
				params.put("price", pay.getPrice());
				params.put("count", pay.getCount());
				params.put("decs", pay.getDecs());
				params.put("gameName", pay.getGameName());
				params.put("goodid", pay.getGoodid());
				params.put("callBackData", pay.getCallBackData());
				String json = NetUtil.getPost(ConstantInfo.HOST + ConstantInfo.URL_PAY_UPLOAD, params);
				// If the server refuses the order, the channel payment is never started and the
				// server's msg is reported instead, for example "bad amount" when the amount is
				// "0" in the tests.
				if (!"0".equals(JsonUtils.getCode(json))) {// 订单未创建
					callback.onPay(false, new PaybackResult(field(json, "msg")));
					return;
				}
				// The server-issued order id links the channel payment, the cancel request and the
				// PaybackResult.
				final String orderId = field(json, "orderid");
				// The amount handed to the channel is the caller's own string, and
				// URL_PAY_CALLBACK is passed to it as the notify URL.
				ChannelSdk.pay(context, orderId, pay.getAmount(), ConstantInfo.URL_PAY_CALLBACK,
						new ChannelSdk.Callback() {
							@Override
							public void onResult(int code, Map<String, String> data) {
								LogUtil.i(TAG, "[pay]order:" + orderId + " code:" + code);
								if (code == ChannelSdk.OK) {
									// On success the order id and the caller's callBackData are
									// echoed, so the game can match the result to its purchase.
									callback.onPay(true, new PaybackResult(data.get("msg"), pay.getAmount(),
											data.get("chargetype"), orderId, pay.getCallBackData()));
								} else {// 未支付，取消订单
									// Any code other than OK cancels the server order before
									// failure is reported, so an unpaid order is not left open;
									// the cancel request's answer is not checked.
									Map<String, String> cancel = new HashMap<String, String>();
									cancel.put("orderid", orderId);
									NetUtil.sendGet(ConstantInfo.HOST + ConstantInfo.URL_PAY_CANCEL, cancel);
									callback.onPay(false, new PaybackResult(data.get("msg")));
								}
							}
						});
			}
		});
	}

	@Override
	public void query(Context context, final QueryEntry query, final AllCallback callBack) {
		TaskManager.newInstance().execute(new Runnable() {
			@Override
			public void run() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("orderid", query.getMerchantsOrder());
				String json = NetUtil.sendGet(ConstantInfo.HOST + ConstantInfo.URL_PAY_CHECK, params);
				// Only the server code decides between paid and unpaid; the msg field, for example
				// "paid", is passed through as the result.
				callBack.onQuery("0".equals(JsonUtils.getCode(json)), new QuerybackResult(field(json, "msg")));
			}
		});
	}

	@Override
	public void quit(Activity context) {
		ChannelSdk.release(context);
	}

	@Override
	public void resume(Activity context) {
		ChannelSdk.onResume(context);
	}

	@Override
	public void pause(Context context) {
		ChannelSdk.onPause(context);
	}

	@Override
	public void logout(Context context) {
		ChannelSdk.logout(context);
	}

	@Override
	public void submitExtendData(String userJson) {
		ChannelSdk.submitData(userJson);
	}

	/**
	 * Reads one top-level field as text. Unparsable or null JSON gives "", and optString also
	 * gives "" when the field is missing.
	 */
	private static String field(String json, String name) {
		try {
			return new JSONObject(json).optString(name);
		} catch (Exception e) {
			return "";
		}
	}
}
