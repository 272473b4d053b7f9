package com.telteren.paysdk.callback;

import com.telteren.paysdk.entry.LoginResult;
import com.telteren.paysdk.entry.PaybackResult;
import com.telteren.paysdk.entry.QuerybackResult;

public interface AllCallback {

	public void onInit(boolean isSuccessd);

	public void onPay(boolean isSuccessd, PaybackResult payback);

	public void onLogin(boolean isSuccessd, LoginResult result);

	public void onQuery(boolean isSuccessd, QuerybackResult result);
}
