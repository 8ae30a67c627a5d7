/*
 * Drives the ad code against the stub servers under Robolectric and checks what it prints, stores
 * and shows. The popup test follows the local ad XML through a first download, a reload at the
 * same version, and a reload after the local copy is made older. The wall test calls the page's
 * bridge methods from a separate thread, then steps the main looper to see the JavaScript the wall
 * loads. The other two tests cover a chunked download and the parser's round trip through its own
 * serialization.
 */
package com.ixderia.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.ixderia.Host;
import com.ixderia.ad.Ad;
import com.ixderia.ad.AdManager;
import com.ixderia.ad.SaxAdParser;
import com.ixderia.adwall.MyAdWall;
import com.ixderia.bubble.R;
import com.ixderia.genreal.FileDownLoad;
import com.ixderia.genreal.FileOperate;
import com.ixderia.popup.MyPopup;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AdTest {
	private static final String XML = "stubs/stubserver/www/www.adhost.example/popupad/bubble/1.xml";

	@Before
	public void newApplication() {
		// each test runs in a new Application, with no receiver of an earlier one registered
		ReflectionHelpers.setStaticField(FileOperate.class, "registered", false);
	}

	private static Application app() {
		return (Application) Host.context();
	}

	private static File local() {
		// The popup's local copy of the ad XML, whose version decides whether the ads are fetched
		// again.
		return new File(app().getFilesDir(), "soulads.xml");
	}

	private static Intent installer() {
		Intent started;
		// Drains the started activities and returns the first one with the APK MIME type; any
		// other started activity is dropped.
		while ((started = shadowOf(app()).getNextStartedActivity()) != null) {
			if ("application/vnd.android.package-archive".equals(started.getType())) {
				return started;
			}
		}
		return null;
	}

	@Test
	public void popupAdDownloadsItsAdsOnceAndAgainForANewerVersion() throws Exception {
		Host.phone("46000");
		// The first init finds no local copy, so it saves the XML and fetches the ad images, which
		// the stub server logs.
		IxdeRiaAD.initAdPopup(app(), "1");
		assertTrue(Host.until(() -> local().exists()));
		assertTrue(Host.printed().contains("server <- www.adhost.example/popupad/bubble/ad2.png"));

		Host.clearPrinted();
		// Emptying the ad list lets the next init load again, while the local copy stays at the
		// server's version.
		ReflectionHelpers.setStaticField(AdManager.class, "ads", new ArrayList<Ad>());
		IxdeRiaAD.initAdPopup(app(), "1");
		assertTrue(Host.untilPrinted("popupad/bubble/1.xml"));
		// The pause and idle give any image download time to start, so the check that none was
		// printed means something.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(Host.printed().contains("ad1.png"));
		IxdeRiaAD.showAdPopup();
		assertTrue(ShadowDialog.getLatestDialog() instanceof MyPopup);

		FileOutputStream older = new FileOutputStream(local());
		older.write(new String(java.nio.file.Files.readAllBytes(new File(XML).toPath()), StandardCharsets.UTF_8)
				.replace("<version>1.1</version>", "<version>1.0</version>").getBytes(StandardCharsets.UTF_8));
		older.close();
		IxdeRiaAD.initAdPopup(app(), "1");
		assertTrue(Host.untilPrinted("ad1.png"));
		assertTrue(Host.until(() -> new String(readLocal(), StandardCharsets.UTF_8).contains("<version>1.1</version>")));
		// rates that leave the draw without an ad show none
		for (Ad ad : ReflectionHelpers.<List<Ad>>getStaticField(AdManager.class, "ads")) {
			ad.setRate(0);
		}
		Dialog shown = ShadowDialog.getLatestDialog();
		IxdeRiaAD.showAdPopup();
		assertSame(shown, ShadowDialog.getLatestDialog());

		Host.clearPrinted();
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		IxdeRiaAD.initAdPopup(app(), "1");
		assertEquals("无法连接网络", ShadowToast.getTextOfLatestToast());
		Thread.sleep(300);
		assertFalse(Host.printed().contains("server <-"));
	}

	private static byte[] readLocal() {
		// Returns an empty array while the file is missing or unreadable, so the polling in until
		// keeps going instead of throwing.
		try {
			return java.nio.file.Files.readAllBytes(local().toPath());
		} catch (Exception e) {
			return new byte[0];
		}
	}

	@Test
	public void demoButtonsShowTheWallAndThePopupWhoseImageInstallsItsGame() throws Exception {
		Host.phone("46000");
		MainActivity demo = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(Host.until(() -> local().exists()));

		demo.findViewById(R.id.adwall).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof MyAdWall);
		ShadowDialog.getLatestDialog().dismiss();

		demo.findViewById(R.id.popup).performClick();
		Dialog popup = ShadowDialog.getLatestDialog();
		assertTrue(popup instanceof MyPopup);
		List<ImageButton> buttons = Host.findAll(popup.getWindow().getDecorView(), ImageButton.class);
		// The first image button is the ad picture; it must have a drawable loaded before the
		// click.
		ImageButton image = buttons.get(0);
		assertNotNull(image.getDrawable());
		image.performClick();
		assertFalse(popup.isShowing());
		WebView counting = ReflectionHelpers.getField(popup, "webView");
		String counted = shadowOf(counting).getLastLoadedUrl();
		// Clicking the ad reports it by loading a count URL that names this game as source_gid=1.
		assertTrue(counted.startsWith("http://www.adhost.example/adwall/bubble/adwall.php?source_gid=1&download_gid="));
		shadowOf(counting).getWebViewClient().shouldOverrideUrlLoading(counting, "http://elsewhere.example/");
		// The WebView's client keeps a link to another host from replacing the count page.
		assertEquals(counted, shadowOf(counting).getLastLoadedUrl());
		// Either game can be drawn, because each ad is picked by its rate.
		assertTrue(Host.until(() -> Host.printed().contains("bubble/game2.apk") || Host.printed().contains("bubble/game3.apk")));
		assertTrue(Host.until(() -> installer() != null));

		demo.findViewById(R.id.popup).performClick();
		popup = ShadowDialog.getLatestDialog();
		buttons = Host.findAll(popup.getWindow().getDecorView(), ImageButton.class);
		// The second button closes the popup without a download.
		buttons.get(1).performClick();
		assertFalse(popup.isShowing());
	}

	/** Calls the wall as its page's script does, from the WebView's bridge thread. */
	private static void fromPage(Runnable call) throws InterruptedException {
		// Running the call on another thread and joining it means any UI work the wall does must
		// be posted to the main looper, which the test then idles.
		Thread bridge = new Thread(call, "JavaBridge");
		bridge.start();
		bridge.join();
	}

	@Test
	public void adWallBridgeMarksOpensAndDownloadsGames() throws Exception {
		Host.phone("46000");
		MainActivity demo = Robolectric.buildActivity(MainActivity.class).setup().get();
		IxdeRiaAD.showAdWall(demo, "1");
		MyAdWall wall = (MyAdWall) ShadowDialog.getLatestDialog();
		WebView page = ReflectionHelpers.getStaticField(MyAdWall.class, "webView");
		assertEquals("http://www.gamehub.example/adwall/bubble/index.php", shadowOf(page).getLastLoadedUrl());
		// links to other hosts are not opened in the page that holds the bridge
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://elsewhere.example/");
		assertEquals("http://www.gamehub.example/adwall/bubble/index.php", shadowOf(page).getLastLoadedUrl());

		ShadowPackageManager pm = shadowOf(app().getPackageManager());
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.game5";
		pm.installPackage(installed);
		ComponentName main = new ComponentName("com.example.game5", "com.example.game5.Main");
		pm.addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(main, launcher);
		// Only game 5 is installed, so only its button is changed.
		fromPage(() -> wall.getGameLists(new String[] { "4", "5" }, new String[] { "com.example.game4", "com.example.game5" }));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("javascript:changebutton('5');", shadowOf(page).getLastLoadedUrl());

		// "打开" on an installed game launches its launcher activity.
		fromPage(() -> wall.downloadGame("5", "com.example.game5", "http://www.gamehub.example/adwall/bubble/game5.apk", "打开"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(main, shadowOf(app()).getNextStartedActivity().getComponent());

		// "下载中" only shows a toast.
		fromPage(() -> wall.downloadGame("4", "com.example.game4", "http://www.gamehub.example/adwall/bubble/game4.apk", "下载中"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("已经在下载: com.example.game4", ShadowToast.getTextOfLatestToast());

		fromPage(() -> wall.downloadGame("4", "com.example.game4", "http://www.gamehub.example/adwall/bubble/game4.apk", "安装"));
		List<String> urls = new ArrayList<String>();
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// Tasks are run one at a time because the shadow WebView keeps only the last loaded URL,
		// so each progress call is recorded before the next replaces it.
		for (int i = 0; i < 200 && !"游戏下载完成".equals(ShadowToast.getTextOfLatestToast()); i++) {
			while (!looper.isIdle()) {
				looper.runOneTask();
				urls.add(shadowOf(page).getLastLoadedUrl());
			}
			Thread.sleep(50);
		}
		// Progress starts at 0% and ends with the button changed, and the downloaded APK goes to
		// the installer.
		assertTrue(urls.toString(), urls.contains("javascript:updateprecent(4, '0%')"));
		assertTrue(urls.contains("javascript:changebutton('4');"));
		Intent install = installer();
		assertTrue(install.getData().getPath().endsWith("/game4.apk"));
		assertTrue(new File(install.getData().getPath()).exists());

		wall.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(wall.isShowing());
		IxdeRiaAD.showAdWall(demo, "1");
		Dialog again = ShadowDialog.getLatestDialog();
		// The first image button on the reopened wall closes it.
		Host.find(again.getWindow().getDecorView(), ImageButton.class).performClick();
		assertFalse(again.isShowing());
	}

	@Test
	public void downloadWithoutContentLengthIsStored() throws Exception {
		// The proxy now answers with a chunked body and no Content-Length, so the download must
		// read to the end of the stream.
		HttpServer server = Host.answering("chunked");
		File file = new File(app().getFilesDir(), "chunked.txt");
		try {
			new FileDownLoad(app(), "").download_file("http://www.adhost.example/chunked.txt", 0, file.getPath(), false);
		} finally {
			server.stop(0);
			// Restores the stub servers as the proxy for the tests that follow.
			StubServer.start();
		}
		assertEquals("chunked", new String(java.nio.file.Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void parserReadsTheServerXmlAndItsOwnSerialization() throws Exception {
		SaxAdParser parser = new SaxAdParser();
		List<Ad> ads = parser.parse(new FileInputStream(XML));
		// Three entries: the version entry and two ads.
		assertEquals(3, ads.size());
		assertEquals("1.1", ads.get(0).getVersion());
		Ad first = ads.get(1);
		assertEquals(1, first.getId());
		assertEquals("2", first.getGameId());
		assertEquals("http://www.adhost.example/popupad/bubble/ad1.png", first.getImageUrl());
		assertEquals("http://www.adhost.example/popupad/bubble/game2.apk", first.getDownloadUrl());
		assertEquals(60, first.getRate());

		// Parsing the serializer's output must give back the same version and the same fields for
		// each ad.
		List<Ad> again = parser.parse(new java.io.ByteArrayInputStream(parser.serialize(ads).getBytes(StandardCharsets.UTF_8)));
		assertEquals(ads.size(), again.size());
		assertEquals("1.1", again.get(0).getVersion());
		for (int i = 1; i < ads.size(); i++) {
			Ad a = ads.get(i), b = again.get(i);
			assertEquals(a.getId() + a.getGameId() + a.getImageUrl() + a.getDownloadUrl() + a.getRate(),
					b.getId() + b.getGameId() + b.getImageUrl() + b.getDownloadUrl() + b.getRate());
		}
	}
}
