/*
 * Bundles a payment-status query (merchant order number, callback data and a key) that
 * FqhxSDKManager.query hands through ThirdPartySDKManager to the BaseSDK adapter.
 */
package com.telteren.paysdk.entry;

public class QueryEntry extends BaseEntry {
	private String merchantsOrder;
	private String callBackData;
	private String key;

	/**
	 * The only constructor, so all three values are supplied up front; the setters can replace
	 * them later.
	 */
	public QueryEntry(String merchantsOrder, String callBackData, String key) {
		super();
		this.merchantsOrder = merchantsOrder;
		this.callBackData = callBackData;
		this.key = key;
	}

	public String getMerchantsOrder() {
		return merchantsOrder;
	}

	public void setMerchantsOrder(String merchantsOrder) {
		this.merchantsOrder = merchantsOrder;
	}

	public String getCallBackData() {
		return callBackData;
	}

	public void setCallBackData(String callBackData) {
		this.callBackData = callBackData;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

}
