/*
 * Reads device and SIM identifiers and build properties. getMobileOperatorsNum builds on getImsi
 * by taking the first five characters of the IMSI, falling back to "N/A".
 */
package com.telteren.paysdk.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

public class PhoneUtil {
	public static final String TAG = "PhoneUtil";
	
	/**
	 * 获得手机imei
	 * 
	 * @param context
	 * 			上下文 
	 * 
	 * @return
	 * 			手机imei 
	 * */
	public static String getImei(Context context) {
		String imei = "357758042732331";
		// A null context returns the preset value; otherwise the telephony manager's device id
		// replaces it, even when that id is null.
		if (context != null) {
			TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			imei = telMgr.getDeviceId();
		}
		
		return imei;
	}
	
	public static String getImsi(Context context) {
    	String imsi = "";
    	// Any exception, including one from a null context, is swallowed and leaves the empty
    	// string.
    	try {
    		TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE); 
    		imsi = mTelephonyMgr.getSubscriberId();
    		 
    		if (null == imsi) {
    			imsi = "";
    		}
    	} catch (Exception e){}
         
         return imsi;
    }
	
	public static String getPhoneModel() {
		return Build.MODEL;
    }
	
	public static String getSdkVersion() {
		return Build.VERSION.SDK;
    }
    
	public static String getRelease() {
		return Build.VERSION.RELEASE;
    }
    
    public static String getMobileOperatorsNum(Context context) {
    	String imsi = getImsi(context) ;
		String operatorNum = "N/A" ;
		 
		try {
			if ("".equals(imsi)) {
				operatorNum = "N/A";
			}
			else {
				// An IMSI of five characters or fewer also returns "N/A"; a 15-digit IMSI yields
				// its first five digits.
				if (imsi.length() > 5) {
					operatorNum = imsi.substring(0, 5);
				}
			}
		} catch (Exception e) {}
		 
		return operatorNum;
    }
}
