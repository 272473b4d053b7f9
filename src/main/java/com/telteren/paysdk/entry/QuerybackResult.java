/*
 * Immutable wrapper around the message the server returns for an order query.
 */
package com.telteren.paysdk.entry;

public class QuerybackResult {

	private String msg;

	public QuerybackResult(String msg) {
		this.msg = msg;
	}

	public String getMsg() {
		return msg;
	}
}
