/*
 * Robolectric tests that start the game activity and two other activities and check what each
 * shows or does. Host.startGame takes a SIM operator code and returns the running HelloLua, which
 * UtilBean also holds as the current game and whose content view has the engine view as its first
 * child. A click on item 103 sets the lease pay code and the price that SoulPay reports. The ad
 * demo is checked for its two button labels, and the web activity for loading the URL from its
 * "URL" extra and closing from its image button.
 */
package com.ixderia.bubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;

import com.ixderia.Host;
import com.ixderia.ads.MainActivity;
import com.ixderia.ipay.SoulPay;
import com.ixderia.util.UtilBean;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void gameStartsWithItsPayChannel() throws Exception {
		HelloLua game = Host.startGame("46000");
		assertSame(game, UtilBean.gethLua());
		assertSame(game.mGLView, ((android.view.ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0));
		assertTrue(game.mGLView instanceof Cocos2dxGLSurfaceView);
		// a China Mobile SIM with the default ydCtrl "mm": the MM channel, which prices the item
		HelloLua.buttonClick(103);
		assertEquals("30000279143107", HelloLua.LEASE_PAYCODE);
		// The delta is 0, so the price must be exactly 6.0.
		assertEquals(6f, SoulPay.getPrice(), 0);
	}

	@Test
	public void adDemoShowsItsTwoButtons() {
		MainActivity demo = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("精品游戏", ((Button) demo.findViewById(R.id.adwall)).getText().toString());
		assertEquals("弹出广告", ((Button) demo.findViewById(R.id.popup)).getText().toString());
	}

	@Test
	public void wapActivityLoadsItsUrlAndCloses() {
		// WapActivity takes the address it loads from the "URL" extra of its starting intent.
		Intent intent = new Intent(Host.context(), WapActivity.class).putExtra("URL", "http://www.game-server.example/news.html");
		ActivityController<WapActivity> controller = Robolectric.buildActivity(WapActivity.class, intent).setup();
		WapActivity wap = controller.get();
		android.view.View content = wap.findViewById(android.R.id.content);
		// Host.find picks a view of the given class out of the content tree. Robolectric's WebView
		// shadow records each loadUrl call, so the URL is checked without any network access.
		assertEquals("http://www.game-server.example/news.html", shadowOf(Host.find(content, WebView.class)).getLastLoadedUrl());
		Host.find(content, ImageButton.class).performClick();
		// isFinishing becomes true once finish() has been called, so this shows that the image
		// button's click handler closes the activity.
		assertTrue(wap.isFinishing());
	}
}
