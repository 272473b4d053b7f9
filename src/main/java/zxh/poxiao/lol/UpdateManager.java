/*
 * Downloads a game update zip, unpacks it into a folder on external storage and records its
 * version, then tells the game to exit so the next start can load it. checkUpdateInfo shows a
 * confirm dialog with the message given to setUpdateMess; confirming runs downLoad on a new thread
 * against the URL given to setDownLoadUrl, so both setters must be called first. copySoFile, run
 * at a later start, copies the unpacked libgame.so into the app's files directory under
 * alternating names and records the chosen name in Config.
 */
package zxh.poxiao.lol;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.cocos2dx.gex.ExJniHelper;
import org.json.JSONObject;

public class UpdateManager {
	private Activity mActivity;
	private String mDownLoadUrl;
	private String mUpdateMess;

	public UpdateManager(Activity activity) {
		mActivity = activity;
	}

	public void setDownLoadUrl(String url) {
		mDownLoadUrl = url;
	}

	public void setUpdateMess(String mess) {
		mUpdateMess = mess;
	}

	/**
	 * 更新包解压目录：外部存储下以包名命名的目录
	 */
	public String getUnZipPath() {
		return new File(Environment.getExternalStorageDirectory(), mActivity.getPackageName()).getAbsolutePath();
	}

	public String getUnZipSoFileName() {
		return getUnZipPath() + File.separator + "libgame.so";
	}

	/**
	 * 已解压更新包中ini.dat的resVersion，没有时为0
	 */
	public int getDownVersion() {
		try {
			byte[] ini = Files.readAllBytes(new File(getUnZipPath(), "ini.dat").toPath());
			// A comma before the closing brace is removed first, so {"resVersion":2,} parses as 2;
			// a missing file, bad JSON or a missing key all give 0.
			return new JSONObject(new String(ini, StandardCharsets.UTF_8).replace(",}", "}")).getInt("resVersion");
		} catch (Exception e) {
			return 0;
		}
	}

	public void checkUpdateInfo() {
		new AlertDialog.Builder(mActivity).setTitle("版本更新").setMessage(mUpdateMess)
				.setPositiveButton("更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						new Thread(new Runnable() {
							@Override
							public void run() {
								downLoad();
							}
						}).start();
					}
				}).setNegativeButton("取消", null).show();
	}

	private void downLoad() {
		// The zip is written to the cache directory and deleted in finally, whether or not the
		// update succeeds.
		File zip = new File(mActivity.getCacheDir(), "update.zip");
		try {
			try (InputStream in = new URL(mDownLoadUrl).openStream()) {
				Files.copy(in, zip.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
			unZip(zip, new File(getUnZipPath()));
			// The version is read back from the unpacked ini.dat, so a zip without that file
			// records 0.
			Config.newInstance(mActivity).putVersion(getDownVersion());
			ExJniHelper.getHandler().sendEmptyMessage(998);// 退出，下次启动时加载更新
		} catch (Exception e) {
			e.printStackTrace();
			// The Toast is posted to the UI thread because downLoad runs on a background thread;
			// putVersion is skipped because the exception jumps past it.
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(mActivity, "更新失败，请检查网络", Toast.LENGTH_LONG).show();
				}
			});
		} finally {
			zip.delete();
		}
	}

	private void unZip(File zip, File dir) throws IOException {
		try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
			ZipEntry entry;
			while ((entry = in.getNextEntry()) != null) {
				// Each entry keeps its relative path under dir, and existing files are
				// overwritten.
				File out = new File(dir, entry.getName());
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				// Parent folders are created here because a file entry can arrive before, or
				// without, an entry for its directory.
				out.getParentFile().mkdirs();
				Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}

	/**
	 * 把解压出的so复制到files目录，libgame.so与libgame1.so轮流使用
	 */
	public void copySoFile() {
		Config config = Config.newInstance(mActivity);
		// Names alternate: when the recorded name is libgame.so the copy goes to libgame1.so;
		// otherwise, including the default "", it goes to libgame.so.
		String soName = "libgame.so".equals(config.getSoName()) ? "libgame1.so" : "libgame.so";
		File unZipSo = new File(getUnZipSoFileName());
		try {
			Files.copy(unZipSo.toPath(), new File(mActivity.getFilesDir(), soName).toPath(),
					StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			e.printStackTrace();
			// If the copy fails, the recorded name is not switched and the unpacked .so is kept.
			return;
		}
		// The name is recorded only after the copy has succeeded, and only then is the unpacked
		// .so deleted.
		config.putSoName(soName);
		unZipSo.delete();
	}
}
