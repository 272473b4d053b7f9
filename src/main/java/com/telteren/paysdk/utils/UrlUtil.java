/*
 * Builds a GET URL by joining a fixed host, the request path and URL-encoded parameter values,
 * then logs and returns it.
 */
package com.telteren.paysdk.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class UrlUtil {
	public static final String TAG = "UrlUtil";
	
	public static String getUrl(String requestAddr, Map<String, String> params) {
		StringBuilder sbApiUrl = new StringBuilder();
		String url = null;
		sbApiUrl.append("http://203.0.113.10").append(requestAddr).append("?");	
		Set<Entry<String, String>> entryParams = params.entrySet();
		for (Entry<String, String> element : entryParams) {
			sbApiUrl.append(element.getKey());
			sbApiUrl.append("=");
			try {
				sbApiUrl.append(URLEncoder.encode(element.getValue(), "utf-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			sbApiUrl.append("&");
		}
		
		//去掉字符串尾部的&
		url = sbApiUrl.toString();
		// Removes the last character, which is the trailing & after the final pair, or the ? when
		// params is empty, so an empty map gives just host plus path.
		url = url.substring(0, sbApiUrl.length() - 1);
		sbApiUrl.delete(0, sbApiUrl.length());
		
		// URLEncoder turns spaces in values into +, so this only rewrites spaces left in the path
		// or keys.
		url = url.replace(" ", "%20");
		LogUtil.i(TAG, "get url:" + url);
		
		return url;
	}
}
