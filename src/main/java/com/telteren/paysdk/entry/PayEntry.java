/*
 * Order request built by the caller and read field by field in SDKAdapterManager.pay, which posts
 * each field as a form parameter under the same name. All values are strings that are passed on as
 * they are, so amount "6" is sent as "6", and fields never set stay null.
 */
package com.telteren.paysdk.entry;

public class PayEntry extends BaseEntry {
	private String amount;
	private String price;
	private String count;
	/**
	 * Order description, sent under the parameter name decs.
	 */
	private String decs;
	private String gameName;
	private String goodid;
	/**
	 * Caller data that is echoed back in PaybackResult on success; the tests use it to find the
	 * server order again.
	 */
	private String callBackData;

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getDecs() {
		return decs;
	}

	public void setDecs(String decs) {
		this.decs = decs;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public String getGoodid() {
		return goodid;
	}

	public void setGoodid(String goodid) {
		this.goodid = goodid;
	}

	public String getCallBackData() {
		return callBackData;
	}

	public void setCallBackData(String callBackData) {
		this.callBackData = callBackData;
	}
}
