/*
 * Tests of the payment path. A SIM operator code and the ydCtrl and dxCtrl controls choose the
 * payer that AgenPay wraps. A button click hands the item id to that payer, and the billing class
 * prints what it received and answers on the main looper. The result then reaches the engine as
 * nativeWiPaySuc or nativeWiPayFail and is reported to the server. The answerPaid flags and the
 * controls are static and shared by every test, so they are reset after each one. Results are
 * awaited with Host.untilPrinted because answers arrive through posts to the main looper.
 */
package com.ixderia.ipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;

import com.ixderia.Host;
import com.ixderia.bubble.HelloLua;
import com.ixderia.pay.DXListener;
import com.ixderia.pay.IAPListener;
import com.ixderia.pay.LTListener;
import com.ixderia.payer.AgamePay;
import com.ixderia.payer.AnimPay;
import com.ixderia.payer.BasePay;
import com.ixderia.payer.MMHandler;
import com.ixderia.payer.MMPay;
import com.ixderia.payer.WoshopPay;
import com.ixderia.util.UtilBean;
import com.unicom.dcLoader.Utils;

import java.util.HashMap;
import java.util.TimerTask;

import mm.purchasesdk.Purchase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager.TextSmsParams;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
	/**
	 * This line is printed when a fee report goes to the server. assertReport waits for it first
	 * and then for the report's parameters.
	 */
	private static final String REPORT = "server <- www.gamestudio.example/bubble_android/EntryAllServlet act=androidFee";

	/**
	 * Runs after every test, and eachChannelTakesThePurchaseAndAnswersTheEngine also calls it at
	 * the end of each row. Without it, a paid answer or a changed control would carry into the
	 * next game start.
	 */
	@After
	public void unpaid() {
		Purchase.answerPaid(false);
		GameInterface.answerPaid(false);
		EgamePay.answerPaid(false);
		Utils.answerPaid(false);
		UtilBean.setFeeYDCtrl("mm");
		UtilBean.setFeeDXCtrl("ayx");
		UtilBean.setSecondSure(false);
	}

	private static AbstractPay channel() {
		// The cast assumes SoulPay wrapped the chosen channel in an AgenPay, whose own payer field
		// holds that channel. Any other wrapper makes it throw ClassCastException.
		return ((AgenPay) SoulPay.payer).payer;
	}

	private static HelloLua start(String sim, String ydCtrl, String dxCtrl) throws Exception {
		// The controls are set before the start because the channel is chosen while the game
		// starts.
		UtilBean.setFeeYDCtrl(ydCtrl);
		UtilBean.setFeeDXCtrl(dxCtrl);
		return Host.startGame(sim);
	}

	private static void assertReport(String flag, String fee, int msgId) throws Exception {
		assertTrue(Host.untilPrinted(REPORT));
		// The three parameters must appear next to each other in this order, e.g.
		// ch_fee=6.0&ch_typeSelf=103&ch_flag=suc.
		assertTrue(Host.until(() -> Host.printed().contains("ch_fee=" + fee + "&ch_typeSelf=" + msgId + "&ch_flag=" + flag)));
	}

	@Test
	public void initPicksTheChannelBySimAndControls() throws Exception {
		// Each row gives the SIM code, ydCtrl, dxCtrl and the expected payer class. For example,
		// 46003 gives AgamePay under ayx but AnimPay under adm, and 46000 gives MMPay under mm but
		// BasePay under nj.
		Object[][] cases = { { "46001", "mm", "ayx", WoshopPay.class }, { "46003", "mm", "ayx", AgamePay.class },
				{ "46003", "mm", "adm", AnimPay.class }, { "46000", "mm", "ayx", MMPay.class },
				{ "46000", "nj", "ayx", BasePay.class } };
		for (Object[] c : cases) {
			start((String) c[0], (String) c[1], (String) c[2]);
			assertEquals(c[0] + " " + c[1] + " " + c[2], c[3], channel().getClass());
		}
		HelloLua game = start("46001", "mm", "ayx");
		// With the SIM reported absent, a new SoulPay.init falls back to BasePay even on operator
		// 46001.
		shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		SoulPay.init(game, game);
		assertEquals(BasePay.class, channel().getClass());
	}

	@Test
	public void eachChannelTakesThePurchaseAndAnswersTheEngine() throws Exception {
		// Each row gives the SIM code, ydCtrl and the line that channel's billing class prints for
		// item 103. The pay code it receives differs from channel to channel.
		String[][] channels = { { "46000", "mm", "mm <- order(30000279143107)" },
				{ "46000", "nj", "cmgame <- doBilling(003)" }, { "46003", "mm", "egame <- pay(TOOL1)" },
				{ "46001", "mm", "unicom <- pay(012)" } };
		for (String[] c : channels) {
			start(c[0], c[1], "ayx");
			HelloLua.buttonClick(103);
			assertTrue(c[2], Host.untilPrinted(c[2]));
			// By default every billing class answers unpaid, so the first pass must end in a
			// failure for the engine.
			assertTrue(Host.untilPrinted("engine <- nativeWiPayFail(103)"));

			Purchase.answerPaid(true);
			GameInterface.answerPaid(true);
			EgamePay.answerPaid(true);
			Utils.answerPaid(true);
			// Clearing the output keeps the second pass from matching lines printed by the first.
			Host.clearPrinted();
			HelloLua.buttonClick(103);
			assertTrue(c[2], Host.untilPrinted("engine <- nativeWiPaySuc(103)"));
			assertReport("suc", "6.0", 103);
			unpaid();
		}
	}

	@Test
	public void aClickWhileAPaymentIsUnderWayIsIgnored() throws Exception {
		start("46000", "nj", "ayx");
		HelloLua.buttonClick(103);
		// The second click comes while 103's answer is still waiting on the main looper, so the
		// payer is still busy and drops it. That is why doBilling(010) and any (104) line never
		// appear.
		HelloLua.buttonClick(104);
		assertTrue(Host.untilPrinted("engine <- nativeWiPayFail(103)"));
		assertFalse(Host.printed().contains("doBilling(010)"));
		assertFalse(Host.printed().contains("(104)"));
	}

	private static TextSmsParams sms() {
		return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
	}

	/**
	 * Replays the intent saved in the PendingIntent as an ordered broadcast carrying the given
	 * result code. The main looper is then idled so the channel's receiver has run before this
	 * returns.
	 */
	private static void answer(android.app.PendingIntent pi, int code) {
		Intent intent = shadowOf(pi).getSavedIntent();
		Host.context().sendOrderedBroadcast(intent, null, null, null, code, null, null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void smsChannelDecidesByItsBroadcasts() throws Exception {
		start("46003", "mm", "adm");
		HelloLua.buttonClick(103);
		// AnimPay pays by text message, and the number depends on the item: 105 below goes to
		// 11802115020.
		assertEquals("11802115060", sms().getDestinationAddress());
		assertEquals("131000OX000001B001uo001", sms().getText());
		// a broadcast without this payment's token is dropped
		Host.context().sendOrderedBroadcast(new Intent("SMS_DELIVERED_ACTION"), null, null, null, Activity.RESULT_OK, null, null);
		answer(sms().getSentIntent(), Activity.RESULT_OK);
		// A good sent report alone does not finish the payment. The channel keeps its paying flag
		// until the delivery report arrives.
		assertTrue(channel().payingFlag());
		answer(sms().getDeliveryIntent(), Activity.RESULT_OK);
		assertTrue(Host.untilPrinted("engine <- nativeWiPaySuc(103)"));
		assertReport("suc", "6.0", 103);

		HelloLua.buttonClick(104);
		// A failed sent report fails item 104 at once, without waiting for delivery.
		answer(sms().getSentIntent(), SmsManager.RESULT_ERROR_GENERIC_FAILURE);
		assertTrue(Host.untilPrinted("engine <- nativeWiPayFail(104)"));

		HelloLua.buttonClick(105);
		assertEquals("11802115020", sms().getDestinationAddress());
		((TimerTask) ReflectionHelpers.getField(channel(), "task")).run();
		assertTrue(Host.untilPrinted("engine <- nativeWiPayFail(105)"));
		assertFalse(channel().payingFlag());

		// onDestroy must unregister the delivery receiver, so no receiver may remain for
		// SMS_DELIVERED_ACTION.
		SoulPay.onDestroy(UtilBean.gethLua());
		assertTrue(shadowOf((android.app.Application) Host.context()).getReceiversForIntent(new Intent("SMS_DELIVERED_ACTION")).isEmpty());
	}

	@Test
	public void smsChannelAsksFirstWithSecondSure() throws Exception {
		start("46003", "mm", "adm");
		UtilBean.setSecondSure(true);
		// Clearing the last sent message lets assertNull(sms()) prove that the click sent nothing
		// before confirmation.
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		HelloLua.buttonClick(108);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertNull(sms());
		// Declining fails 108 for the engine and sends no fee report.
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertTrue(Host.untilPrinted("engine <- nativeWiPayFail(108)"));
		assertFalse(Host.printed().contains(REPORT));

		HelloLua.buttonClick(108);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The positive button's work runs only once the main looper is idled, and only then is the
		// message sent.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("11802115040", sms().getDestinationAddress());
	}

	@Test
	public void sdkListenersReportToTheEngineAndTheServer() throws Exception {
		start("46000", "mm", "ayx");
		// The listeners take the engine's item id from UtilBean, and 110 is priced at 15.0.
		UtilBean.setMsgId(110);
		new DXListener().paySuccess(new HashMap<String, String>());
		assertTrue(Host.untilPrinted("engine <- nativeWiPaySuc(110)"));
		assertReport("suc", "15.0", 110);
		Host.clearPrinted();
		new DXListener().payCancel(new HashMap<String, String>());
		assertTrue(Host.untilPrinted("engine <- nativeWiPayFail(110)"));

		// Flag 2 counts as a failure, reported to the server with a toast. Flag 3 is a cancel,
		// which shows a different toast.
		new LTListener().PayResult("009", 2, 0, "");
		assertReport("fail", "15.0", 110);
		assertEquals("购买道具失败！", ShadowToast.getTextOfLatestToast());
		new LTListener().PayResult("009", 3, 0, "");
		assertEquals("您已取消购买！", ShadowToast.getTextOfLatestToast());

		IAPListener mm = new IAPListener(new MMHandler());
		HashMap<String, Object> result = new HashMap<String, Object>();
		result.put("Paycode", "30000279143131");
		Host.clearPrinted();
		// The server report takes its item from the result's Paycode: 30000279143131 is reported
		// as 115 at 29.0. The engine still gets 110 from UtilBean.
		mm.onBillingFinish("1020000", result);
		assertTrue(Host.untilPrinted("engine <- nativeWiPaySuc(110)"));
		assertReport("suc", "29.0", 115);
		// 1090003 is a success for Lua but reported as a failure under the pay code under way
		HelloLua.LEASE_PAYCODE = "30000279143109";
		Host.clearPrinted();
		mm.onBillingFinish("1090003", result);
		assertTrue(Host.untilPrinted("engine <- nativeWiPaySuc(110)"));
		// The failure report's fee and item come from LEASE_PAYCODE (105 at 2.0), not from the
		// result's Paycode.
		assertReport("fail", "2.0", 105);
	}

	@Test
	public void priceAndProductOfThePurchaseAndTheExit() throws Exception {
		HelloLua game = start("46000", "nj", "ayx");
		HelloLua.buttonClick(110);
		// Price and product follow the last item clicked, 110 here.
		assertEquals(15f, SoulPay.getPrice(), 0);
		assertEquals("畅玩礼包", SoulPay.getProduct());

		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定退出游戏吗？", shadowOf(exit).getMessage().toString());
		// Confirming the exit dialog finishes the game only after the main looper is idled.
		exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(game.isFinishing());
	}
}
