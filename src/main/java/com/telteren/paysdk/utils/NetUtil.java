/*
 * Makes blocking HTTP requests and checks connectivity for the SDK. downloadJsonString, sendGet
 * and sendPost return the body or null, while getPost returns an empty string on any failure, so
 * callers must handle both. Each request builds its own client and shuts its connection manager
 * down in finally, so no connection state is shared between calls. getGetUri builds the query
 * string that sendGet sends.
 */
package com.telteren.paysdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class NetUtil {

	public static final String TAG = "NetUtil";
	
	/**
	 * 查看网络是否连接 
	 * 
	 * @param context 
	 * 				上下文 
	 * @return 
	 * 				true-网络已连接，false-网络未连接
	 * */
	public static boolean isConnected(Context context) {
		boolean connected = false;
		if (context != null) {
			ConnectivityManager conMgr = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (conMgr != null) {
				NetworkInfo net = conMgr.getActiveNetworkInfo();
				// The network counts as connected only when it reports both isConnected and state
				// CONNECTED; a null context, manager or active network gives false.
				if (net != null && net.isConnected()
						&& NetworkInfo.State.CONNECTED == net.getState()) {
					connected = true;
				} 
			}
		}
		
		return connected;
	}
	
	public static String downloadJsonString(String url) {
		String json = null;
		InputStream inStream = null;
		
		try {
			URL urlt = new URL(url);
			URLConnection connection = urlt.openConnection();
			connection.setConnectTimeout(2000); // 请求超时2秒
			connection.setReadTimeout(2000); // 读取超时2秒
			
			inStream = connection.getInputStream();
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			byte[] buffer = new byte[2048];
			int len = 0;
			
			while ((len = inStream.read(buffer)) != -1) {
				outStream.write(buffer, 0, len);
			}
			
			inStream.close();
			byte[] data = outStream.toByteArray();
			outStream.close();
			
			// The bytes are decoded with the platform default charset, unlike the other requests,
			// which decode as UTF-8; on any exception json stays null.
			json = new String(data);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return json;
	}
	
	public static String sendGet(String url, Map<String, String> params) {
		String resultStr = null;
		HttpClient httpClient = new DefaultHttpClient();
		try {
			HttpGet httpGet = new HttpGet(getGetUri(url, params));
			HttpResponse httpResponse = httpClient.execute(httpGet);
			int code = httpResponse.getStatusLine().getStatusCode();
			// Any status other than 200 leaves the result null, the same as a thrown exception.
			if (code == HttpStatus.SC_OK) {
				resultStr = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Shutting down this per-call manager releases its connections, because the client is
			// never reused.
			httpClient.getConnectionManager().shutdown();
		}
		
		
		return resultStr;
	}
	
	public static String getPost(String url, Map<String, String> params) {
		StringBuffer result = null;
		LogUtil.i(TAG, "getPost");
        HttpParams httpClientParams = new BasicHttpParams();  
       /*依次设置 链接超时  socket超时  */  
       HttpConnectionParams.setConnectionTimeout(httpClientParams, 3000) ;  
       HttpConnectionParams.setSoTimeout(httpClientParams, 3000) ;  
       
       //请求客户端
       DefaultHttpClient client = new DefaultHttpClient(httpClientParams);
       LogUtil.i(TAG, "url:" + url);
       HttpPost httpPost = new HttpPost(url);
       
       httpPost.setHeader(             /*设置请求头*/  
               "User-Agent",  
               "Mozilla/4.5"  
       ) ;  
       httpPost.setHeader(  
               "accept", "*/*"  
       ) ;  
       httpPost.setHeader(  
               "connection",  
               "Keep-Alive"  
       ) ;  
       httpPost.setHeader(  
               "Accept-Language",  
               "zh-cn,zh;q=0.5"  
       ) ;  
       
       List <NameValuePair> postParams = new ArrayList <NameValuePair>();   
       
       // params must be non-null, because this loop runs before the try, so a null map throws to
       // the caller instead of being caught.
       Set<String> keys = params.keySet();
       for(String key : keys) { //遍历并添加到参数集合
    	   postParams.add(new BasicNameValuePair(key, params.get(key))); 
       }
       
       InputStreamReader isr = null;   
       
       try {   
       httpPost.setEntity(new UrlEncodedFormEntity(postParams,"UTF-8")); /*以UTF-8编码提交参数*/   
       
       HttpResponse response = client.execute(httpPost);   
       int statuscode = response.getStatusLine().getStatusCode();
       LogUtil.i(TAG, "statuscode = " + statuscode);
       
       if (statuscode == HttpStatus.SC_OK) {
             HttpEntity entity = response.getEntity();  
             // An unknown or empty length (-1 or 0) falls back to 10000. For example, a reply
             // without Content-Length sizes both the buffer and the read array at 10000 chars.
             int length = (int) entity.getContentLength() ;  
             LogUtil.i(TAG, "length-->" + length);
             if (length <= 0) {  
            	 length = 10000 ;  
             }
             
             result = new StringBuffer(length);   
             isr = new InputStreamReader(entity.getContent(), "UTF-8");    
             char[] tmp = new char[length];   
             int count = 0 ;
             
             // Reads up to length chars per pass and appends only the count actually read,
             // stopping when read returns -1 at end of stream.
             while ((count = isr.read(tmp, 0, length)) > 0) {    
            	 result.append(tmp, 0, count);
             }
             }    
       
       LogUtil.i(TAG, "stringBuffer = " + result);
       } catch(Exception e) {    
    	   e.printStackTrace();    
       } finally {    
    	   if (isr != null) {    
               try {    
                    isr.close();    
               } catch (IOException e) {    
                    e.printStackTrace();    
               }    
          }    
    	   client.getConnectionManager().shutdown();
          }
       
       // result stays null on a non-200 status or an exception, so both cases return an empty
       // string rather than null.
       String resultStr = "";
       if (result != null) {
    	   resultStr =  result.toString();
       }
			
		return resultStr;
	}
	
	/**
	 * http协议post提交json数据
	 * 
	 * @param url 
	 * 			提交的url
	 * @param data
	 * 			需要提交的数据
	 * 
	 * @return 服务器返回的内容，失败时为null
	 * */
	public static String sendPost(String url, String data) {
		String resultStr = null;
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(url);
		
		try {
			// The raw string is sent as the request body, encoded in UTF-8; a null return means
			// either a non-200 status or an exception.
			StringEntity se = new StringEntity(data, "utf-8");
			httpPost.setEntity(se);
			HttpResponse httpResponse = httpClient.execute(httpPost);
			int code = httpResponse.getStatusLine().getStatusCode();
			if (code == HttpStatus.SC_OK) {
				resultStr = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		
		return resultStr;
	}
	
	/**
	 * 获取get提交参数uri 
	 * 
	 * @param url
	 * 			提交的目标url
	 * @param params
	 * 			提交的参数
	 * */
	private static String getGetUri(String url, Map<String, String> params) throws UnsupportedEncodingException {
		StringBuilder sbuArgs = new StringBuilder();
		sbuArgs.append(url);
		//判断是否有提交的参数
		if (params != null && !params.isEmpty()) {
			sbuArgs.append("?");
			Set<String> keys = params.keySet();
			for (String key : keys) {
				sbuArgs.append(key);
				sbuArgs.append("=");
				// Only values are URL-encoded, while keys go in as given, and String.valueOf turns
				// a null value into the text "null". For example, {a="x y"} appends a=x+y&.
				sbuArgs.append(URLEncoder.encode(String.valueOf(params.get(key)), "UTF-8"));
				sbuArgs.append("&");
			}
			
			// Drops the trailing & added after the last pair; this is reached only when at least
			// one pair was appended.
			sbuArgs.deleteCharAt(sbuArgs.length() - 1);
			
		}
		String uri = sbuArgs.toString();
		LogUtil.i(TAG, "uri:" + uri);
		
		return uri;
	}
}
