/*
 * Describes a payment outcome handed to AllCallback.onPay, holding a message plus the amount,
 * charge type, order id and callback data, all as strings.
 */
package com.telteren.paysdk.entry;

public class PaybackResult {

	private String msg;
	private String sum;
	private String chargetype;
	private String customorgerid;
	private String callBackData;

	/**
	 * Sets only the message and leaves the other four fields null, for outcomes that have nothing
	 * but a message.
	 */
	public PaybackResult(String msg) {
		this.msg = msg;
	}

	/**
	 * Fills every field; sum stays a string, so any numeric parsing is left to the receiver.
	 */
	public PaybackResult(String msg, String sum, String chargetype, String customorgerid, String callBackData) {
		super();
		this.msg = msg;
		this.sum = sum;
		this.chargetype = chargetype;
		this.customorgerid = customorgerid;
		this.callBackData = callBackData;
	}

	public String getCallBackData() {
		return callBackData;
	}

	public void setCallBackData(String callBackData) {
		this.callBackData = callBackData;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getSum() {
		return sum;
	}

	public void setSum(String sum) {
		this.sum = sum;
	}

	public String getChargetype() {
		return chargetype;
	}

	public void setChargetype(String chargetype) {
		this.chargetype = chargetype;
	}

	public String getCustomorgerid() {
		return customorgerid;
	}

	public void setCustomorgerid(String customorgerid) {
		this.customorgerid = customorgerid;
	}

	/**
	 * callBackData is not included, so logging this object never shows it.
	 */
	@Override
	public String toString() {
		return "PaybackResult [msg=" + msg + ", sum=" + sum + ", chargetype=" + chargetype + ", customorgerid="
				+ customorgerid + "]";
	}

}
