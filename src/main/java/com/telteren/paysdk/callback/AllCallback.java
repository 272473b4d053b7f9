/*
 * Receives each SDK operation's outcome: a success flag for init, plus a result object for
 * payment, login and query.
 */
package com.telteren.paysdk.callback;

import com.telteren.paysdk.entry.LoginResult;
import com.telteren.paysdk.entry.PaybackResult;
import com.telteren.paysdk.entry.QuerybackResult;

public interface AllCallback {

	public void onInit(boolean isSuccess);

	public void onPay(boolean isSuccess, PaybackResult payback);

	public void onLogin(boolean isSuccess, LoginResult result);

	public void onQuery(boolean isSuccess, QuerybackResult result);
}
