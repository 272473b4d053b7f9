package org.cocos2dx.gex;

import android.app.Activity;
import android.os.Handler;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the native game's Java bridge. What the game hands over is what the caller playing the
 * game has set in the public fields; what the game receives is printed and kept, in order, in {@link #received}.
 */
public class ExJniHelper {
	public static String updateUrl;
	public static String updateMess;
	public static String sdkPrivateStr;
	public static String downloadPath;
	public static ShakeListener.OnShakeListener shakeListener;
	public static final List<String> received = new CopyOnWriteArrayList<String>();
	private static Handler handler;

	public static void init(Activity activity) {
	}

	public static void initHandler(Handler h) {
		handler = h;
	}

	public static Handler getHandler() {
		return handler;
	}

	public static void initShakeListener(ShakeListener.OnShakeListener listener) {
		shakeListener = listener;
	}

	public static void setApendDownloadPath(String path) {
		downloadPath = path;
	}

	public static String getUpdateUrl() {
		return updateUrl;
	}

	public static String getUpdateMess() {
		return updateMess;
	}

	public static String getSdkPrivateStr() {
		return sdkPrivateStr;
	}

	/** Deletes everything under the folder, keeping the folder. */
	public static void delAllFile(String path) {
		File[] files = new File(path).listFiles();
		if (files != null) {
			for (File file : files) {
				delAllFile(file.getPath());
				file.delete();
			}
		}
	}

	private static void receive(String what) {
		System.out.println("game <- " + what);
		received.add(what);
	}

	public static void onSdkInitCB() {
		receive("onSdkInitCB");
	}

	public static void onSdkLoginCB(int code) {
		receive("onSdkLoginCB " + code);
	}

	public static void onSdkPayCB(int code) {
		receive("onSdkPayCB " + code);
	}

	public static void onShakeCB() {
		receive("onShakeCB");
	}

	public static void setAccount(String account) {
		receive("setAccount " + account);
	}

	public static void setSessionID(String sessionId) {
		receive("setSessionID " + sessionId);
	}
}
