/*
 * Robolectric tests that drive FqhxSDKManager against a local PayServer and ChannelSdk, checking
 * both the callback results and the state each side records. Each AllCallback answer is queued as
 * {success flag, result}, and answer() takes the answers in order with a 5 second limit, because
 * results arrive from worker threads. Before each test, setUp starts the server, clears the
 * channel's call log and resets it to an unpaid, signed-in player. tearDown exits the manager
 * unless the test has already done so and set the field to null.
 */
package com.telteren.paysdk.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static zxh.poxiao.lol.LolActivityTest.await;

import android.app.Activity;

import com.channel.sdk.ChannelSdk;
import com.telteren.paysdk.callback.AllCallback;
import com.telteren.paysdk.config.ConstantInfo;
import com.telteren.paysdk.config.Settings;
import com.telteren.paysdk.entry.InstanceEntry;
import com.telteren.paysdk.entry.LoginResult;
import com.telteren.paysdk.entry.PayEntry;
import com.telteren.paysdk.entry.PaybackResult;
import com.telteren.paysdk.entry.QueryEntry;
import com.telteren.paysdk.entry.QuerybackResult;
import com.telteren.paysdk.factory.SDKFactory;

import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import payserver.PayServer;

@RunWith(RobolectricTestRunner.class)
public class FqhxSDKManagerTest {
	/**
	 * A thread-safe queue is used because callbacks run on SDK worker threads while the test
	 * thread waits on it.
	 */
	private final BlockingQueue<Object[]> answers = new LinkedBlockingQueue<Object[]>();
	private final AllCallback callback = new AllCallback() {
		@Override
		public void onInit(boolean isSuccessd) {
			answers.add(new Object[] { isSuccessd, null });
		}

		@Override
		public void onPay(boolean isSuccessd, PaybackResult payback) {
			answers.add(new Object[] { isSuccessd, payback });
		}

		@Override
		public void onLogin(boolean isSuccessd, LoginResult result) {
			answers.add(new Object[] { isSuccessd, result });
		}

		@Override
		public void onQuery(boolean isSuccessd, QuerybackResult result) {
			answers.add(new Object[] { isSuccessd, result });
		}
	};
	private Activity activity;
	private FqhxSDKManager manager;

	@Before
	public void setUp() throws Exception {
		PayServer.start();
		ChannelSdk.calls.clear();
		// Every test starts unpaid; a test that needs a paid order sets paid to true partway
		// through.
		ChannelSdk.paid = false;
		ChannelSdk.player = "player";
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		manager = FqhxSDKManager.newInstance(activity, new InstanceEntry(null));
	}

	@After
	public void tearDown() {
		if (manager != null) {
			manager.exit(activity);
		}
	}

	private Object[] answer() throws InterruptedException {
		// poll returns null after 5 seconds, and assertNotNull turns that into a test failure
		// instead of a hang.
		Object[] answer = answers.poll(5, TimeUnit.SECONDS);
		assertNotNull(answer);
		return answer;
	}

	/**
	 * Pays amount "6" and checks that the success flag equals ChannelSdk.paid, so one helper
	 * covers both the paid and the unpaid path.
	 */
	private PaybackResult pay(String callBackData) throws InterruptedException {
		PayEntry entry = new PayEntry();
		entry.setAmount("6");
		entry.setDecs("钻石");
		entry.setCallBackData(callBackData);
		manager.pay(activity, entry, callback);
		Object[] answer = answer();
		assertEquals(ChannelSdk.paid, answer[0]);
		return (PaybackResult) answer[1];
	}

	/**
	 * Finds the server order id by matching callBackData, so each order needs its own value;
	 * returns null when nothing matches.
	 */
	private static String orderOf(String callBackData) {
		for (String id : PayServer.orders.keySet()) {
			if (callBackData.equals(PayServer.orders.get(id).get("callBackData"))) {
				return id;
			}
		}
		return null;
	}

	@Test
	public void init() throws Exception {
		manager.init(activity, null, callback);
		assertEquals(true, answer()[0]);
		// Init must be forwarded to the channel exactly once, with no other channel call.
		assertEquals("[init]", ChannelSdk.calls.toString());
	}

	@Test
	public void loginKeepsAccountWithNewSession() throws Exception {
		manager.login(activity, null, callback);
		Object[] first = answer();
		manager.login(activity, null, callback);
		Object[] second = answer();
		assertEquals(true, first[0]);
		assertEquals(true, second[0]);
		LoginResult one = (LoginResult) first[1];
		LoginResult two = (LoginResult) second[1];
		// Two logins must give the same nick, equal to the server's stored username, but different
		// session ids.
		assertEquals(PayServer.accounts.get("player").get("username"), two.getUserNick());
		assertEquals(one.getUserNick(), two.getUserNick());
		assertNotEquals(one.getSessionid(), two.getSessionid());
	}

	@Test
	public void payCancelsUnpaidOrderAndReportsPaidOne() throws Exception {
		// The first payment is unpaid: its message comes from the channel, and the server order
		// must be marked cancelled.
		assertEquals("unpaid", pay("unpaid-order").getMsg());
		assertEquals("cancelled", PayServer.orders.get(orderOf("unpaid-order")).get("status"));
		ChannelSdk.paid = true;
		PaybackResult paid = pay("paid-order");
		// getCustomorgerid carries the server order id and getSum the amount "6", and callBackData
		// is echoed back.
		assertEquals(orderOf("paid-order"), paid.getCustomorgerid());
		assertEquals("6", paid.getSum());
		assertEquals("paid-order", paid.getCallBackData());
		assertEquals("paid", PayServer.orders.get(paid.getCustomorgerid()).get("status"));
	}

	@Test
	public void queryTellsPaidFromUnpaid() throws Exception {
		pay("query-unpaid");
		ChannelSdk.paid = true;
		String paid = pay("query-paid").getCustomorgerid();
		// Only the first QueryEntry argument, the order id, is set; the unpaid order must be
		// reported as false.
		manager.query(activity, new QueryEntry(orderOf("query-unpaid"), null, null), callback);
		assertEquals(false, answer()[0]);
		manager.query(activity, new QueryEntry(paid, null, null), callback);
		Object[] answer = answer();
		assertEquals(true, answer[0]);
		assertEquals("paid", ((QuerybackResult) answer[1]).getMsg());
	}

	@Test
	public void payWithBadAmountCreatesNoOrder() throws Exception {
		PayEntry entry = new PayEntry();
		// The server refuses amount "0", so no pay call may reach the channel.
		entry.setAmount("0");
		manager.pay(activity, entry, callback);
		Object[] answer = answer();
		assertEquals(false, answer[0]);
		assertEquals("bad amount", ((PaybackResult) answer[1]).getMsg());
		assertFalse(ChannelSdk.calls.toString().contains("pay"));
	}

	@Test
	public void autoRegisteredRegistersOnce() throws Exception {
		Settings settings = Settings.newInstance(activity);
		settings.putRegist(false);
		// Counts the register requests made so far, so the check does not depend on earlier
		// requests.
		int before = Collections.frequency(PayServer.requests, ConstantInfo.URL_USER_REGIST);
		manager.autoRegistered(activity, "channel1");
		// Registration runs asynchronously, so this waits for the settings flag; after that, the
		// second call must send no further request.
		await(settings::isRegist);
		manager.autoRegistered(activity, "channel1");
		assertEquals(before + 1, Collections.frequency(PayServer.requests, ConstantInfo.URL_USER_REGIST));
		assertTrue(PayServer.devices.containsValue("channel1"));
	}

	@Test
	public void openAppCountIsCounted() throws Exception {
		manager.openAppCount(activity, "app1");
		await(() -> PayServer.opens.getOrDefault("app1", 0) == 1);
		// A name with a space and non-ASCII text checks that the app name reaches the server
		// intact.
		manager.openAppCount(activity, "破晓 LOL");
		await(() -> PayServer.opens.getOrDefault("破晓 LOL", 0) == 1);
	}

	@Test
	public void lifecycleCallsReachChannel() {
		manager.logout(activity);
		manager.resume(activity);
		// pause is called on a new SDK from SDKFactory rather than on the manager, and it must
		// still appear in the same call log in order.
		SDKFactory.createSDK(activity, null).pause(activity);
		manager.submitExtendData("{\"level\":3}");
		manager.exit(activity);
		// Setting manager to null stops tearDown from calling exit again, which would add a second
		// release to the log.
		manager = null;
		assertEquals("[logout, resume, pause, submit {\"level\":3}, release]", ChannelSdk.calls.toString());
	}
}
