package com.ixderia;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixderia.bubble.HelloLua;
import com.ixderia.util.UtilImpl;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

import stubserver.StubServer;

/**
 * The host's part in a run: the phone's SIM and network, the stand-in servers, and what the
 * engine and the servers printed.
 */
public class Host {
	private static final StringBuffer printed = new StringBuffer();

	static {
		final PrintStream console = System.out;
		System.setOut(new PrintStream(new OutputStream() {
			public void write(int b) {
				console.write(b);
				printed.append((char) b);
			}

			public void write(byte[] b, int off, int len) {
				console.write(b, off, len);
				printed.append(new String(b, off, len));
			}
		}, true));
	}

	public static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** The stand-in servers answer, the phone holds a ready SIM of this operator. */
	public static void phone(String simOperator) throws Exception {
		StubServer.start();
		ShadowTelephonyManager tm = shadowOf((TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE));
		tm.setSimState(TelephonyManager.SIM_STATE_READY);
		tm.setSimOperator(simOperator);
		tm.setSimSerialNumber("89860012345678901234");
		tm.setDeviceId("860000000000001");
	}

	/**
	 * Starts the game on a phone of this operator. This host has no /system/bin/ping, so the
	 * game's ping is not started and a reachable network is stood in for.
	 */
	public static HelloLua startGame(String simOperator) throws Exception {
		phone(simOperator);
		ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		HelloLua game = Robolectric.buildActivity(HelloLua.class).setup().get();
		UtilImpl.setNetworkAvailable(true);
		clearPrinted();
		return game;
	}

	/**
	 * The JVM's HTTP proxy becomes a server that answers this text, sent chunked with no
	 * Content-Length; StubServer.start() brings the stand-in servers back.
	 */
	public static HttpServer answering(String text) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			ex.sendResponseHeaders(200, 0);
			ex.getResponseBody().write(text.getBytes("UTF-8"));
			ex.close();
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
		return server;
	}

	public static String printed() {
		return printed.toString();
	}

	public static void clearPrinted() {
		printed.setLength(0);
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	public static boolean until(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			Thread.sleep(50);
		}
		return false;
	}

	public static boolean untilPrinted(String text) throws InterruptedException {
		return until(() -> printed().contains(text));
	}

	/** The first view of this class under root. */
	public static <T extends View> T find(View root, Class<T> type) {
		List<T> found = findAll(root, type);
		return found.isEmpty() ? null : found.get(0);
	}

	/** Every view of this class under root, in the order they are laid out. */
	public static <T extends View> List<T> findAll(View root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		} else if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				found.addAll(findAll(group.getChildAt(i), type));
			}
		}
		return found;
	}

	/** What the screen shows: each view's class, and its text where it has one. */
	public static String screen(View view) {
		StringBuilder s = new StringBuilder(view.getClass().getSimpleName());
		if (view instanceof TextView) {
			s.append(" \"").append(((TextView) view).getText()).append('"');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				s.append("\n  ").append(screen(group.getChildAt(i)).replace("\n", "\n  "));
			}
		}
		return s.toString();
	}
}
