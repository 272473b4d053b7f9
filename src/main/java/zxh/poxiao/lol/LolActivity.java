package zxh.poxiao.lol;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import com.telteren.paysdk.callback.AllCallback;
import com.telteren.paysdk.entry.InstanceEntry;
import com.telteren.paysdk.entry.LoginResult;
import com.telteren.paysdk.entry.PayEntry;
import com.telteren.paysdk.entry.PaybackResult;
import com.telteren.paysdk.entry.QuerybackResult;
import com.telteren.paysdk.main.FqhxSDKManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.cocos2dx.gex.ExJniHelper;
import org.cocos2dx.gex.ShakeListener;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class LolActivity extends Cocos2dxActivity {
	private Context mContext = null;
	private UpdateManager mUpdateManager;
	private boolean mIsRestart = false;
	private FqhxSDKManager payManager;

	final String appkey_id = "YOUR_APP_KEY_ID";
	final String secretkey = "YOUR_SECRET_KEY";

	private class MyHandler extends Handler {
		public MyHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 998: {// 退出
				finish();
				break;
			}
			case 997: {// 删除so后退出
				deleteAllSo();
				finish();
				break;
			}
			case 1002: {// 检查更新
				mUpdateManager.setDownLoadUrl(ExJniHelper.getUpdateUrl());
				mUpdateManager.setUpdateMess(ExJniHelper.getUpdateMess());
				mUpdateManager.checkUpdateInfo();
				break;
			}
			case 1001: {// 支付
				PayEntry entry = new PayEntry();
				entry.setAmount(String.valueOf(msg.arg1));
				entry.setPrice(String.valueOf(msg.arg1));
				entry.setCount("1"); // 道具数量
				entry.setDecs("钻石"); // 道具描述
				entry.setGameName("LOL传奇"); // 游戏名称
				entry.setGoodid("1"); // 道具ID
				entry.setCallBackData(ExJniHelper.getSdkPrivateStr()); // 透传参数
				payManager.pay(LolActivity.this, entry, mPayCallBack);
				break;
			}
			case 1000: {// 登录
				payManager.login(LolActivity.this, null, mPayCallBack);
				break;
			}
			case 2000: {// 登录回调
				ExJniHelper.onSdkLoginCB(msg.arg1);
				break;
			}
			case 2001: {// 支付回调
				ExJniHelper.onSdkPayCB(msg.arg1);
				break;
			}
			case 2002: {// 初始化回调
				ExJniHelper.onSdkInitCB();
				break;
			}
			default:
				break;
			}
		}
	}

	private class MyShakeListener implements ShakeListener.OnShakeListener {

		@Override
		public void onShake() {
			ExJniHelper.onShakeCB();
		}

	}

	AllCallback mPayCallBack = new AllCallback() {

		@Override
		public void onQuery(boolean state, QuerybackResult result) {
		}

		@Override
		public void onPay(boolean type, PaybackResult result) {
			Message msg = new Message();
			msg.what = 2001;

			if (type) {
				// 支付成功
				msg.arg1 = 0;
			} else {
				// 支付失败
				msg.arg1 = 1;
			}
			ExJniHelper.getHandler().sendMessage(msg);
		}

		@Override
		public void onLogin(boolean type, LoginResult result) {

			Message msg = new Message();
			msg.what = 2000;
			if (type) {
				// 登录成功
				msg.arg1 = 0;
			} else {
				// 登录失败
				msg.arg1 = 1;
			}

			ExJniHelper.setAccount(result.getUserNick()); // 玩家的用户名
			ExJniHelper.setSessionID(result.getSessionid()); // 玩家的用凭证信息
			ExJniHelper.getHandler().sendMessage(msg);
		}

		@Override
		public void onInit(boolean result) {
			if (result) {
				// 初始化成功
				Message msg = new Message();
				msg.what = 2002;
				ExJniHelper.getHandler().sendMessage(msg);
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mContext = this;
		ExJniHelper.setApendDownloadPath(getPackageName());
		mUpdateManager = new UpdateManager(this);

		String path = getFilesDir().getAbsolutePath();
		String unZipSoName = mUpdateManager.getUnZipSoFileName();
		int soVersion = Config.newInstance(mContext).getVersion();
		int downVersion = mUpdateManager.getDownVersion();
		int iniVersion = getIniVersion();

		System.out.println("apk版本：" + iniVersion + "更新资源版本：" + downVersion
				+ "so内版本：" + soVersion);

		if (soVersion != downVersion) {// 版本不一致,删除以前的所有文件
			ExJniHelper.delAllFile(mUpdateManager.getUnZipPath());
			deleteAllSo();
		} else {
			if (iniVersion >= downVersion && downVersion != 0) {
				ExJniHelper.delAllFile(mUpdateManager.getUnZipPath());
				deleteAllSo();
			}
		}

		File unZipSo = new File(unZipSoName);
		if (unZipSo.exists()) {
			mUpdateManager.copySoFile();
		}

		String soFileName = Config.newInstance(this).getSoName();
		if (!soFileName.equals("")) {
			String oldSoName = path + File.separator + soFileName;
			File out = new File(oldSoName);
			if (out.exists()) {
				System.load(out.getAbsolutePath());
			} else {
				System.loadLibrary("game");
			}
		} else {
			System.loadLibrary("game");
		}

		super.onCreate(savedInstanceState);
		ExJniHelper.init(this);
		ExJniHelper.initShakeListener(new MyShakeListener());
		ExJniHelper.initHandler(new MyHandler());

		// 保持屏幕常亮
		getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
						WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		payManager = FqhxSDKManager.newInstance(LolActivity.this,
				new InstanceEntry(null));
		payManager.init(LolActivity.this, null, mPayCallBack);
	}

	public int getIniVersion() {
		String ini = getFromAssets("ini.dat").replace(",}", "}");
		int version = 0;
		try {
			JSONObject json = new JSONObject(ini);
			version = json.getInt("resVersion");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return version;
	}

	public String getFromAssets(String fileName) {
		String result = "";
		InputStreamReader inputReader = null;
		BufferedReader bufReader = null;
		InputStream is = null;
		try {
			AssetManager assetManager = getResources().getAssets();
			is = assetManager.open(fileName);
			inputReader = new InputStreamReader(is);
			bufReader = new BufferedReader(inputReader);
			String line = "";
			StringBuilder builder = new StringBuilder();
			while ((line = bufReader.readLine()) != null)
				builder.append(line);
			result = builder.toString();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (bufReader != null) {
				try {
					bufReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * 删除libgame.so和libgame1.so，并重置so名称和版本配置
	 */
	private void deleteAllSo() {
		String path = getFilesDir().getAbsolutePath();
		String oldSoName = path + File.separator + "libgame.so";
		File libGameFile = new File(oldSoName);
		if (libGameFile.exists()) {
			libGameFile.delete();
		}
		oldSoName = path + File.separator + "libgame1.so";
		File libGame1File = new File(oldSoName);
		if (libGame1File.exists()) {
			libGame1File.delete();
		}
		Config.newInstance(mContext).putSoName("");
		Config.newInstance(mContext).putVersion(0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		payManager.exit(this);

		if (mIsRestart) {
			Intent intent = new Intent(getApplicationContext(),
					LolActivity.class);
			startActivity(intent);
		}
	}

	static {
		System.loadLibrary("PatchDroid");
	}
}
