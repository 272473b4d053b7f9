/*
 * Robolectric tests of LolActivity that act as the native game: they send Handler messages through
 * ExJniHelper and check what ExJniHelper records as received by the game. Message 1000 logs in,
 * 1001 pays with arg1 as the amount, 1002 offers an update, 998 exits, and 997 deletes the updated
 * libraries, resets Config and exits. The update tests serve a zip from a local HttpServer, then
 * check Config, the unpack folder and which libgame.so is mapped into the process. Each test
 * resets the pay server, the game's record and the channel state; tearDown destroys the activity
 * and stops the update server.
 */
package zxh.poxiao.lol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;

import com.channel.sdk.ChannelSdk;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.cocos2dx.gex.ExJniHelper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import payserver.PayServer;

@RunWith(RobolectricTestRunner.class)
public class LolActivityTest {
	/**
	 * The bundled game library, found on java.library.path; update zips reuse its bytes, so an
	 * updated copy can really be loaded.
	 */
	private static final File LIBGAME = new File(System.getProperty("java.library.path"), "libgame.so");
	private ActivityController<LolActivity> controller;
	private HttpServer updateServer;

	@Before
	public void setUp() throws Exception {
		PayServer.start();
		ExJniHelper.received.clear();
		ChannelSdk.calls.clear();
		ChannelSdk.paid = false;
		ChannelSdk.player = "player";
	}

	@After
	public void tearDown() {
		if (controller != null) {
			controller.destroy();
		}
		if (updateServer != null) {
			updateServer.stop(0);
		}
	}

	/** Idles the main looper until done holds, for what the SDK answers from its worker threads. */
	public static void await(BooleanSupplier done) throws InterruptedException {
		// Runs up to 500 rounds of 10 ms, about 5 seconds, idling the main looper each time so
		// posted callbacks run; the final assert fails if done never became true.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	private LolActivity start() {
		// Destroys the earlier activity first, so a second start in one test behaves like a fresh
		// launch.
		if (controller != null) {
			controller.destroy();
		}
		controller = Robolectric.buildActivity(LolActivity.class).setup();
		return controller.get();
	}

	private static void send(int what, int arg1) {
		// arg1 travels in the message. Idling runs the handler at once, so effects that need no
		// worker thread can be asserted right after this call.
		ExJniHelper.getHandler().sendMessage(Message.obtain(null, what, arg1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean loaded(File library) throws Exception {
		// /proc/self/maps lists the files mapped into this process, so a match on the canonical
		// path means the library was loaded.
		String maps = new String(Files.readAllBytes(new File("/proc/self/maps").toPath()));
		return maps.contains(library.getCanonicalPath());
	}

	private static File unZipPath() {
		return new File(Environment.getExternalStorageDirectory(), RuntimeEnvironment.getApplication().getPackageName());
	}

	private static Config config() {
		return Config.newInstance(RuntimeEnvironment.getApplication());
	}

	@Test
	public void startLoadsBundledGameAndInitsSdk() throws Exception {
		LolActivity activity = start();
		await(() -> ExJniHelper.received.contains("onSdkInitCB"));
		// Before any update the shell reports version 1, forwards only init to the channel and
		// maps the bundled library.
		assertEquals(1, activity.getIniVersion());
		assertEquals("[init]", ChannelSdk.calls.toString());
		assertTrue(loaded(LIBGAME));
	}

	@Test
	public void exitFinishesAndLeavesSdk() {
		LolActivity activity = start();
		// Message 998 must finish the activity, and destroying the activity must release the
		// channel.
		send(998, 0);
		assertTrue(activity.isFinishing());
		controller.destroy();
		controller = null;
		assertTrue(ChannelSdk.calls.contains("release"));
	}

	@Test
	public void shakeReachesGame() {
		start();
		ExJniHelper.shakeListener.onShake();
		// The shell must have registered a shake listener, and a shake must reach the game after
		// the init callback.
		assertEquals("[onSdkInitCB, onShakeCB]", ExJniHelper.received.toString());
	}

	@Test
	public void gameLogsIn() throws Exception {
		start();
		send(1000, 0);
		// Code 0 means login succeeded; the game must also receive the server's username and
		// session id for the player.
		await(() -> ExJniHelper.received.contains("onSdkLoginCB 0"));
		Map<String, String> account = PayServer.accounts.get("player");
		assertTrue(ExJniHelper.received.contains("setAccount " + account.get("username")));
		assertTrue(ExJniHelper.received.contains("setSessionID " + account.get("sessionid")));
	}

	@Test
	public void refusedLoginGivesGameEmptyAccount() throws Exception {
		// With an empty player the login fails with code 1, and the game still receives empty
		// account and session strings.
		ChannelSdk.player = "";
		start();
		send(1000, 0);
		await(() -> ExJniHelper.received.contains("onSdkLoginCB 1"));
		assertTrue(ExJniHelper.received.contains("setAccount "));
		assertTrue(ExJniHelper.received.contains("setSessionID "));
	}

	@Test
	public void gamePays() throws Exception {
		// The game's private string becomes callBackData, which is how the orders are found below.
		ExJniHelper.sdkPrivateStr = "role=7&server=2";
		start();
		// The first payment is unpaid (code 1); after paid is set, the second succeeds (code 0).
		send(1001, 6);
		await(() -> ExJniHelper.received.contains("onSdkPayCB 1"));
		ChannelSdk.paid = true;
		send(1001, 6);
		await(() -> ExJniHelper.received.contains("onSdkPayCB 0"));
		StringBuilder statuses = new StringBuilder();
		for (Map<String, String> order : PayServer.orders.values()) {
			if (ExJniHelper.sdkPrivateStr.equals(order.get("callBackData"))) {
				// Each order must carry the amount from arg1 together with the description and
				// game name that the shell sets.
				assertEquals("6 钻石 LOL传奇", order.get("amount") + " " + order.get("decs") + " " + order.get("gameName"));
				statuses.append(order.get("status")).append(' ');
			}
		}
		// Either order of the two statuses is accepted; the trailing space comes from the append.
		assertTrue(statuses.toString(), statuses.toString().matches("(cancelled paid|paid cancelled) "));
	}

	private void serveUpdate(int resVersion) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry("ini.dat"));
			// The trailing comma is the form that getDownVersion removes before parsing.
			zip.write(("{\"resVersion\":" + resVersion + ",}").getBytes(StandardCharsets.UTF_8));
			zip.putNextEntry(new ZipEntry("libgame.so"));
			zip.write(Files.readAllBytes(LIBGAME.toPath()));
		}
		byte[] body = bytes.toByteArray();
		// Port 0 lets the system pick a free port, which is then written into updateUrl.
		updateServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		updateServer.createContext("/update.zip", exchange -> {
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		updateServer.start();
		ExJniHelper.updateUrl = "http://127.0.0.1:" + updateServer.getAddress().getPort() + "/update.zip";
		ExJniHelper.updateMess = "新版本" + resVersion;
	}

	private static void answerUpdate(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Checks that the dialog shows the served message before clicking the given button.
		assertEquals(ExJniHelper.updateMess, shadowOf(dialog).getMessage());
		dialog.getButton(button).performClick();
	}

	@Test
	public void updateIsDownloadedAndLoadedAtNextStart() throws Exception {
		serveUpdate(2);
		LolActivity activity = start();
		send(1002, 0);
		answerUpdate(DialogInterface.BUTTON_POSITIVE);
		// A successful update ends with message 998, so once the activity is finishing the
		// download, unpack and version write are done.
		await(activity::isFinishing);
		assertEquals(2, config().getVersion());
		// The second start must copy the unpacked library into files as libgame.so, delete the
		// unpacked copy and load it.
		activity = start();
		File so = new File(activity.getFilesDir(), "libgame.so");
		assertEquals("libgame.so", config().getSoName());
		assertFalse(new File(unZipPath(), "libgame.so").exists());
		assertTrue(loaded(so));
	}

	@Test
	public void declinedOrFailedUpdateChangesNothing() throws Exception {
		serveUpdate(2);
		LolActivity activity = start();
		send(1002, 0);
		// Declining must change nothing. A path the server has no handler for then makes the
		// confirmed download fail, which shows a toast.
		answerUpdate(DialogInterface.BUTTON_NEGATIVE);
		ExJniHelper.updateUrl = ExJniHelper.updateUrl.replace("update.zip", "missing.zip");
		send(1002, 0);
		answerUpdate(DialogInterface.BUTTON_POSITIVE);
		await(() -> ShadowToast.getLatestToast() != null);
		assertFalse(activity.isFinishing());
		// A failed download leaves no unpacked files and keeps version 0.
		assertFalse(new File(unZipPath(), "ini.dat").exists());
		assertEquals(0, config().getVersion());
	}

	@Test
	public void staleUpdateIsRemovedAtStart() throws Exception {
		// In both cases the start must empty the unpack folder, delete the copied libgame1.so and
		// reset Config.
		int[][] cases = { { 5, 3 }, { 1, 1 } };// 已加载版本与下载版本不同；apk版本不低于下载版本
		for (int[] versions : cases) {
			File dir = unZipPath();
			dir.mkdirs();
			Files.write(new File(dir, "ini.dat").toPath(), ("{\"resVersion\":" + versions[1] + "}").getBytes());
			Files.copy(LIBGAME.toPath(), new File(dir, "libgame.so").toPath());
			// A libgame1.so matching the recorded soName must be removed by the start as well.
			File copied = new File(RuntimeEnvironment.getApplication().getFilesDir(), "libgame1.so");
			Files.copy(LIBGAME.toPath(), copied.toPath());
			config().putVersion(versions[0]);
			config().putSoName("libgame1.so");
			start();
			assertEquals(0, dir.list().length);
			assertFalse(copied.exists());
			assertEquals(0, config().getVersion());
			assertEquals("", config().getSoName());
		}
	}

	@Test
	public void deleteSoAndExit() throws Exception {
		LolActivity activity = start();
		File so = new File(activity.getFilesDir(), "libgame.so");
		File so1 = new File(activity.getFilesDir(), "libgame1.so");
		Files.copy(LIBGAME.toPath(), so.toPath());
		Files.copy(LIBGAME.toPath(), so1.toPath());
		config().putVersion(2);
		config().putSoName("libgame1.so");
		// Message 997 must delete both alternating copies, reset Config and finish the activity.
		send(997, 0);
		assertTrue(activity.isFinishing());
		assertFalse(so.exists() || so1.exists());
		assertEquals(0, config().getVersion());
		assertEquals("", config().getSoName());
	}
}
