/*
 * Creates the engine's GL view and puts it on screen, then fills UtilBean's shared state and
 * starts the payment layer. Lua asks for a purchase through the static buttonClick, which runs
 * SoulPay.pay on the UI thread. SoulPay answers through the IPayCallback methods: each result goes
 * to ThreadImpl, and a success or failure is also reported to the game server on a worker thread.
 * The lifecycle and back-key events are forwarded to SoulPay.
 */
package com.ixderia.bubble;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.ixderia.activity.Activities;
import com.ixderia.ipay.IPayCallback;
import com.ixderia.ipay.SoulPay;
import com.ixderia.util.RecordUtil;
import com.ixderia.util.UtilBean;
import com.ixderia.util.UtilImpl;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * The game's main activity: it holds the engine view, sets up the Java side and takes the
 * purchases that the Lua side asks for.
 */
public class HelloLua extends Cocos2dxActivity implements IPayCallback {

	public Cocos2dxGLSurfaceView mGLView;

	// 当前购买的MM计费编码
	public static String LEASE_PAYCODE = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mGLView = new Cocos2dxGLSurfaceView(this);
		setContentView(mGLView);

		// UtilBean must hold this activity and the UtilImpl before any later static call reads
		// them; buttonClick and UtilBean.getOperType both go through gethLua.
		UtilBean.sethLua(this);
		UtilBean.setUtilSrc(new UtilImpl());
		new RecordUtil(this);
		new Activities();
		SoulPay.init(this, this);
	}

	// Lua 调用：购买计费点 msgId
	public static void buttonClick(final int msgId) {
		// The engine calls in from its own thread, so the payment is posted to the UI thread that
		// SoulPay.pay runs on.
		UtilBean.gethLua().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SoulPay.pay(msgId);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		SoulPay.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		SoulPay.onPause(this);
	}

	@Override
	protected void onDestroy() {
		SoulPay.onDestroy(this);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is consumed here, so the activity is not finished by default; SoulPay.exitGame
			// handles leaving the game.
			SoulPay.exitGame(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void sucBack(Activity context, String strProduct, int msgId) {
		ThreadImpl.sucBack(context, msgId);
		report("suc", msgId);
	}

	public void failBack(Activity context, String strProduct, int msgId) {
		ThreadImpl.failBack(context, msgId);
		report("fail", msgId);
	}

	public void cancelBack(Activity context, String strProduct, int msgId) {
		// A cancel goes to Lua the same way as a failure, but report is not called for it.
		ThreadImpl.failBack(context, msgId);
	}

	public void toastNotify(Activity context, String strProduct, int msgId) {
		Toast.makeText(context, strProduct, Toast.LENGTH_SHORT).show();
	}

	// 上报支付结果
	private void report(final String flag, int msgId) {
		// For msgId 103 at a price of 6, the server gets ch_fee=6.0, ch_typeSelf=103 and
		// ch_flag=suc; the same code string fills both code arguments.
		final String codeType = "" + msgId;
		// The price is read here on the calling thread, before the worker starts.
		final float money = SoulPay.getPrice();
		// moneyCount posts to the game server, so it runs on its own thread and stays off the UI
		// thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				UtilBean.getUtilSrc().moneyCount(flag, codeType, codeType, money, "1");
			}
		}).start();
	}
}
