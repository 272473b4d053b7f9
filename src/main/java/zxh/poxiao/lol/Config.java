/*
 * Process-wide singleton over the private "config" SharedPreferences, which stores the loaded
 * update version and the name of the active updated .so in the files directory. Writes use commit,
 * so each value is stored before its put method returns.
 */
package zxh.poxiao.lol;

import android.content.Context;
import android.content.SharedPreferences;

public class Config {

	private static final String TAG = "Config";
	private static Config mConfig;
	private SharedPreferences sp;

	private Config(Context context) {
		sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	public static Config newInstance(Context context) {
		// Locks on the TAG constant. The first caller's context opens the preferences, and
		// contexts passed later are ignored.
		synchronized (TAG) {
			if (mConfig == null) {
				mConfig = new Config(context);
			}
		}
		return mConfig;
	}

	/**
	 * 已加载的更新版本
	 */
	public int getVersion() {
		// 0, the default, means no update has been loaded.
		return sp.getInt("version", 0);
	}

	public void putVersion(int value) {
		sp.edit().putInt("version", value).commit();
	}

	/**
	 * files目录下更新后的so文件名
	 */
	public String getSoName() {
		return sp.getString("soName", "");
	}

	public void putSoName(String value) {
		sp.edit().putString("soName", value).commit();
	}
}
