/*
 * Calls the game's server code under Robolectric and checks the requests that the stub server
 * logs, the lines sent to the engine, and the values that end up in UtilBean. Several tests point
 * the HTTP proxy at a one-answer server to try edge cases, then restore the stub servers in a
 * finally block so later tests see them again. Calls that start worker threads are wrapped in
 * settled, so the asserts run only after those threads have finished.
 */
package com.ixderia.bubble;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.ReflectionHelpers.getStaticField;
import static org.robolectric.util.ReflectionHelpers.setStaticField;

import com.ixderia.Host;
import com.ixderia.count.OrderImpl;
import com.ixderia.util.MMSearchOrder;
import com.ixderia.util.UtilBean;
import com.ixderia.util.UtilImpl;
import com.sun.net.httpserver.HttpServer;

import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ServerTest {
	/**
	 * The prefix the stub server prints for each request to the entry servlet, followed by its
	 * parameters.
	 */
	private static final String ENTRY = "server <- www.game-server.example/bubble_android/EntryAllServlet ";

	private static boolean printed(String text) {
		return Host.printed().contains(text);
	}

	/**
	 * Reads UtilBean's private static fields by reflection, since most of them have no getter.
	 */
	private static Object bean(String field) {
		return getStaticField(UtilBean.class, field);
	}

	private static String today() {
		// The engine's screen line begins with this date, followed directly by the 480x800 flag.
		return new SimpleDateFormat("yyyyMMdd").format(new Date());
	}

	/** Runs the call and waits for the threads it started. */
	private static void settled(ThrowingRunnable call) throws Throwable {
		// Only threads that are alive after the call and were not there before are joined, each
		// for up to ten seconds; daemon threads are skipped.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		call.run();
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (!before.contains(t) && !t.isDaemon()) {
				t.join(10000);
			}
		}
	}

	@Test
	public void provinceFeeReachesUtilBeanAndEngine() throws Throwable {
		HelloLua game = Host.startGame("46000");
		UtilBean.setMmSkin(0);
		UtilBean.setFee_yd("");
		UtilBean.setFee_firstTop("");
		// an answer of fewer than six fields changes nothing
		settled(() -> ThreadImpl.loadProvinceFee(game, "act=getSkin"));
		assertTrue(printed("act=getSkin&gid=1&"));
		assertEquals(asList(0, "", ""), asList(bean("mmSkin"), bean("fee_yd"), UtilBean.getFee_firstTop()));
		ThreadImpl.loadProvinceFee(game, "act=getProvinceFee");
		assertTrue(Host.until(() -> "1".equals(UtilBean.getFee_firstTop())));
		assertTrue(printed(ENTRY + "act=getProvinceFee&gid=1&channel=ixderia&version=1.0&simStr=89860012345678901234"));
		// The province answer fills each field in one step; fee_firstTop is polled first because
		// the load runs on its own thread.
		assertEquals(asList(2, "mm", "1"), asList(bean("mmSkin"), bean("fee_yd"), bean("fee_flag")));
		ThreadImpl.fee_top_back();
		// The fee line sends fee_top, the two fee values 15 and 29, and fee_firstTop, each as set
		// by the province answer.
		assertTrue(printed("engine <- nativeAndroidComBack(feeTop, 1, 15, 29, 1, why)"));
	}

	@Test
	public void allFeeReachesUtilBean() throws Throwable {
		Host.startGame("46000");
		UtilBean.setFeeHm(new HashMap<String, String>());
		ThreadImpl.loadAllFee("act=getAllFee");
		assertTrue(Host.until(() -> ((Map<?, ?>) bean("feeHm")).size() == 10));
		Map<?, ?> fees = (Map<?, ?>) bean("feeHm");
		// Values stay strings, so "0.1" is kept exactly as sent.
		assertEquals(asList("6", "0.1"), asList(fees.get("103"), fees.get("116")));
		// entries with no value are passed over
		HttpServer server = Host.answering("103=6,,104=,105,106=2");
		try {
			settled(() -> ThreadImpl.loadAllFee("act=getAllFee"));
		} finally {
			server.stop(0);
			StubServer.start();
		}
		// For this answer, "104=" and "105" carry no value and the empty entry is skipped, which
		// leaves 103 and 106.
		assertEquals("{103=6, 106=2}", new TreeMap<Object, Object>((Map<?, ?>) bean("feeHm")).toString());
	}

	@Test
	public void skinFromServerIsKept() throws Exception {
		Host.startGame("46000");
		UtilBean.setMmSkin(0);
		UtilBean.getUtilSrc().getSkinFromServer();
		assertTrue(Host.until(() -> bean("mmSkin").equals(2)));
		// the province is the SIM serial's 9th and 10th digits
		assertTrue(printed(ENTRY + "act=getSkin&pid=34&gid=1"));
	}

	@Test
	public void skinIsKeptOnlyFromOneToThree() throws Throwable {
		Host.startGame("46000");
		// Each pair is the server's answer and the expected mmSkin; 0 and 4 leave the preset 9 in
		// place, and 1 and 3 replace it.
		for (String[] answer : new String[][] { { "1", "1" }, { "3", "3" }, { "0", "9" }, { "4", "9" } }) {
			UtilBean.setMmSkin(9);
			HttpServer server = Host.answering(answer[0]);
			try {
				settled(() -> ThreadImpl.getSkinByServer("34"));
			} finally {
				server.stop(0);
				StubServer.start();
			}
			assertEquals("answer " + answer[0], Integer.valueOf(answer[1]), bean("mmSkin"));
		}
	}

	@Test
	public void operatorAndScreenReachEngine() throws Exception {
		// China Mobile fills the first slot and China Telecom the second; a China Unicom SIM sends
		// nothing to the engine.
		for (String[] sim : new String[][] { { "46000", "yd, why" }, { "46003", "why, dx" }, { "46001", null } }) {
			Host.startGame(sim[0]);
			ThreadImpl.operatorMMDXFlag();
			String told = "engine <- nativeAndroidComBack(operator, " + sim[1] + ", why, why, why)\n";
			assertEquals(sim[0], sim[1] == null ? "" : told, Host.printed());
		}
		ThreadImpl.getPhoneMetrics();
		// The default screen of 320x470 gets flag 0.
		assertTrue(printed("engine <- nativeFBLogin(" + today() + "0, 320, 470)"));
	}

	@Test
	@Config(qualifiers = "w480dp-h800dp-mdpi")
	public void screenOf480x800IsFlagged() throws Exception {
		Host.startGame("46000");
		ThreadImpl.getPhoneMetrics();
		assertTrue(printed("engine <- nativeFBLogin(" + today() + "1, 480, 800)"));
	}

	@Test
	public void reportsReachServerWithTheirParameters() throws Exception {
		HelloLua game = Host.startGame("46000");
		UtilImpl util = UtilBean.getUtilSrc();
		util.moneyCount("suc", "103", "103", 6f, "1");
		// A float fee of 6 is printed as 6.0 in the request.
		assertTrue(printed("EntryAllServlet act=androidFee&ch_name=ixderia&ch_namemm=3003976950"
				+ "&ch_fee=6.0&ch_typeSelf=103&ch_flag=suc&ch_ver=7.21&ch_imei=860000000000001&"));
		// only the answer "active" reaches the engine
		assertFalse(printed("engine <-"));
		util.activeCount();
		assertTrue(printed("EntryAllServlet act=androidActive&ch_name=ixderia&"));
		assertTrue(printed("engine <- nativeAndroidComBack(active, why, why, why, why, why)"));
		util.mm_orderCount("1", "30000279143107", 102, 6f, "T1");
		assertTrue(printed("EntryAllServlet act=androidMMOrder&gameId=1&chName=ixderia"
				+ "&imei=860000000000001&money=6.0&resultCode=102&tradeId=T1&payCode=30000279143107&"));
		// OrderImpl takes the money as an int, so its request carries money=6 where UtilImpl's
		// carries 6.0.
		new OrderImpl(game).mm_orderCount("1", "30000279143107", 102, 6, "T2");
		assertTrue(printed(ENTRY + "act=androidMMOrder&gameId=1&chName=ixderia"
				+ "&imei=860000000000001&money=6&resultCode=102&tradeId=T2&payCode=30000279143107&"));
	}

	@Test
	public void laterNetworkCheckKeepsTheNetworkState() throws Throwable {
		Host.startGame("46000");
		// the first check has run and made the ping timer
		setStaticField(UtilImpl.class, "pingTimer", new Timer(true));
		try {
			settled(() -> UtilImpl.pingNetwork());
		} finally {
			// Clearing the timer keeps the next test's first check from being treated as a later
			// one.
			setStaticField(UtilImpl.class, "pingTimer", null);
		}
		assertTrue(UtilImpl.isNetworkAvailable());
	}

	@Test
	public void noNetworkSendsNothing() throws Exception {
		Host.startGame("46000");
		UtilImpl.setNetworkAvailable(false);
		try {
			// With no network, the post returns an empty string and no request goes out.
			assertEquals("", UtilImpl.httpPostRt("http://www.game-server.example/bubble_android/EntryAllServlet?", "act=getSkin"));
		} finally {
			UtilImpl.setNetworkAvailable(true);
		}
		assertFalse(printed("server <-"));
	}

	@Test
	public void mmOrderQueryGivesReturnCodeOrMinusOne() throws Exception {
		Host.startGame("46000");
		assertEquals(Integer.parseInt(StubServer.NOT_PAID), MMSearchOrder.entry("T1"));
		assertTrue(printed("server <- ospd.mmarket.com/trust") && printed("<TradeID>T1</TradeID>"));
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		// The port of a closed socket refuses connections, so the query fails and entry returns
		// -1.
		System.setProperty("http.proxyPort", "" + closed.getLocalPort());
		try {
			assertEquals(-1, MMSearchOrder.entry("T2"));
		} finally {
			StubServer.start();
		}
	}
}
