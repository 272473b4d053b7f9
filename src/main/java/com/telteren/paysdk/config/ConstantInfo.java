/*
 * Holds the SDK's endpoint constants; most are paths relative to HOST that the caller must prefix
 * with it, while the pay callback and game-service URLs are already absolute.
 */
package com.telteren.paysdk.config;

public class ConstantInfo {

	public static final int SDK_VERSION = 1;// SDK版本号
	/**
	 * Read once when the class loads, so setting the paysdk.host system property afterwards has no
	 * effect.
	 */
	public static final String HOST = System.getProperty("paysdk.host", "http://203.0.113.1");// 主机地址
	public static final String URL_USER_REGIST = "/payment/api/user_regist.htm";// 自动注册
	public static final String URL_USER_ACTION = "/payment/api/user_action.htm";// 用户操作
	public static final String URL_PAY_UPLOAD = "/payment/api/create_order.htm";// 上传订单信息
	public static final String URL_PAY_CHECK = "/payment/api/order_check.htm";// 查问支付结果
	public static final String URL_PAY_CANCEL = "/payment/api/cancel_order.htm";// 支付取消，删除订单信息
	public static final String URL_PAY_CALLBACK = HOST + "/payment/api/qihu_callback.htm";

	public static final String URL_SDK_CHECK = "/payment/api/third_part_login.htm";
	public static final String URL_SDK_USER_REGIST = "/payment/api/sdk_regist.htm";

	public static final String URL_CALLBACK_GAME_SERVICES = "http://203.0.113.2:10114/px_yy";

	public ConstantInfo() {
	}
}
