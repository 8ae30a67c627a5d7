/*
 * Tests of saved records and the item tables. RecordUtil writes controls, operator switches and
 * activity counts to files, and a restart reads them back into UtilBean, overriding what restart
 * put in memory. Activities is open only with its flag on, today within its dates and fewer than
 * four purchases counted today. Convert and Trans map each item id to a price or tier, a name, a
 * Lua string and per-channel pay codes, and each pay code maps back. Every restart starts the game
 * on SIM 46003.
 */
package com.ixderia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.telephony.SmsManager;

import com.ixderia.Host;
import com.ixderia.activity.Activities;
import com.ixderia.bubble.HelloLua;
import com.ixderia.deal.Convert;
import com.ixderia.deal.MMYouShu;
import com.ixderia.deal.Trans;
import com.ixderia.payer.BasePay;

import java.util.Collections;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager.TextSmsParams;

@RunWith(RobolectricTestRunner.class)
public class RecordTest {
	/**
	 * IDS and PRICES are parallel: PRICES[i] is the price of IDS[i], e.g. 110 costs 15 and 116
	 * costs 0.1.
	 */
	private static final int[] IDS = { 103, 104, 105, 108, 110, 112, 113, 114, 115, 116 };
	// as AnimPay's SMS numbers: 11802115060 is 6.0
	private static final float[] PRICES = { 6, 4, 2, 4, 15, 15, 20, 4, 20, 0.1f };
	/**
	 * Dates in yyyyMMdd form, one surely before and one surely after any real today.
	 */
	private static final String PAST = "20000101", FUTURE = "29991231";

	/** The game on a Telecom SIM, these controls in memory. */
	private static void restart(String dxCtrl, boolean sure) throws Exception {
		UtilBean.setFeeYDCtrl("mm");
		UtilBean.setFeeDXCtrl(dxCtrl);
		UtilBean.setSecondSure(sure);
		Host.startGame("46003");
	}

	private static TextSmsParams lastSms() {
		return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
	}

	@Test
	public void changedControlsPickTheChannelAfterARestart() throws Exception {
		restart("ayx", false);
		// change sets dxCtrl in memory at once. The saved ydCtrl nj shows only after the next
		// restart, which writes mm into memory yet comes up with nj and AnimPay, so the saved
		// record wins.
		RecordUtil.change("nj", "adm", "2", "1", "1", "1");
		assertEquals("adm", UtilBean.getFeeDXCtrl());
		restart("ayx", false);
		assertEquals("nj", UtilBean.getFeeYDCtrl());
		// "adm": AnimPay texts 103's code
		HelloLua.buttonClick(103);
		assertEquals("131000OX000001B001uo001", lastSms().getText());
	}

	@Test
	public void savedSecondSureMakesAnimPayAskFirst() throws Exception {
		restart("ayx", true);
		RecordUtil.change("mm", "adm", "1", "1", "1", "1");
		// This restart clears secondSure in memory, yet the click below still asks first, so the
		// value saved by change is what counts.
		restart("adm", false);
		HelloLua.buttonClick(105);
		assertNull(lastSms());
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(ask.isShowing());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("131000OX000001B001uq001", lastSms().getText());
	}

	@Test
	public void badFileValuesAreNotTaken() throws Exception {
		restart("adm", true);
		UtilBean.setFeeYDCtrl("nj");
		// buttonCtrl 9, ydCtrl xx and secondsure yes are not accepted, so ydCtrl stays nj and
		// secondSure stays true. Only dxCtrl ayx is valid, and only it is taken.
		RecordUtil.writeFile("default.txt", "{\"data\":{\"buttonCtrl\":\"9\",\"clewCtrl\":\"1\",\"ydCtrl\":\"xx\","
				+ "\"dxCtrl\":\"ayx\",\"secondsure\":\"yes\"}}");
		RecordUtil.readDefaultRecord();
		assertEquals("nj", UtilBean.getFeeYDCtrl());
		assertEquals("ayx", UtilBean.getFeeDXCtrl());
		assertTrue(UtilBean.getSecondSure());
		UtilBean.setFeeDXCtrl("adm");
		// Text that is not JSON leaves every control as it was.
		RecordUtil.writeFile("default.txt", "not json");
		RecordUtil.readDefaultRecord();
		assertEquals("adm", UtilBean.getFeeDXCtrl());
	}

	@Test
	public void operatorsComeFromTheirFileOrAreAllOn() throws Exception {
		restart("ayx", false);
		HashMap<String, Integer> hm = new HashMap<>();
		// On a fresh start every operator key, secondsure included, reads as 1.
		for (String key : new String[] { "mm", "nj", "lt", "ayx", "beijing", "secondsure" }) {
			hm.put(key, 1);
		}
		assertEquals(hm, RecordUtil.readOperatorRecord());
		hm.put("mm", 0);
		// After setFeeHm(hm, true), the next read returns the same map with mm at 0.
		UtilBean.setFeeHm(hm, true);
		assertEquals(hm, RecordUtil.readOperatorRecord());
	}

	private static void activities(int flag, String start, String end) {
		Activities.setActivitiesFlag(flag);
		Activities.setStartDate(start);
		Activities.setEndDate(end);
	}

	@Test
	public void activitiesCountTodayAndCloseOverTheLimit() throws Exception {
		restart("ayx", false);
		String today = UtilBean.getLocalDate();
		activities(1, today, today);
		new Activities();
		// Four purchases counted today keep the activity open, and the fourth one closes it.
		for (int i = 0; i < 4; i++) {
			assertTrue(Activities.isOpenActivities());
			Activities.updateTimes();
		}
		assertFalse(Activities.isOpenActivities());
		// it counts a fifth time before closing the flag
		UtilBean.setMsgId(0);
		Activities.updateTimes();
		assertEquals(1, Activities.getActivitiesFlag());
		Activities.updateTimes();
		assertEquals(0, Activities.getActivitiesFlag());
		// The closing call also sets msgId to 502, replacing the 0 set above.
		assertEquals(502, UtilBean.getMsgId());
		activities(1, PAST, PAST);
		// Dates wholly in the past are moved to today on construction, but today's count still
		// keeps the activity shut.
		new Activities();
		assertEquals(today, Activities.getStartDate());
		assertEquals(today, Activities.getEndDate());
		assertFalse(Activities.isOpenActivities());
	}

	@Test
	public void activitiesAreShutWithTheFlagOffOrOutsideTheirDates() throws Exception {
		restart("ayx", false);
		new Activities();
		activities(0, PAST, FUTURE);
		assertFalse(Activities.isOpenActivities());
		for (String day : new String[] { PAST, FUTURE }) {
			activities(1, day, day);
			assertFalse(Activities.isOpenActivities());
			Activities.updateTimes();
		}
		// Days outside the dates, or with the flag off, are not counted, so activities.txt stays
		// empty.
		assertEquals("", RecordUtil.readFile("activities.txt"));
	}

	@Test
	public void otherDaysCountsDoNotCloseToday() throws Exception {
		restart("ayx", false);
		String today = UtilBean.getLocalDate();
		activities(1, PAST, today);
		// Nine purchases on another day do not close today, because counts are kept per date. The
		// saved file then holds one date/times object for each day.
		RecordUtil.writeFile("activities.txt", Activities.mapToJSONObject(Collections.singletonMap(PAST, 9)).toString());
		new Activities();
		assertTrue(Activities.isOpenActivities());
		Activities.updateTimes();
		String saved = RecordUtil.readFile("activities.txt");
		assertTrue(saved, saved.contains("{\"date\":\"" + today + "\",\"times\":1}"));
		assertTrue(saved, saved.contains("{\"date\":\"" + PAST + "\",\"times\":9}"));
	}

	@Test
	public void convertAndPayersMapFeeIdsAndBack() {
		BasePay pay = new BasePay();
		for (int i = 0; i < IDS.length; i++) {
			int id = IDS[i];
			// 116 is the exception in each table checked below.
			boolean x = id == 116;
			String at = "id " + id, name = Convert.getNameByIndexInt(id), lua = Convert.luaIntToStr(id);
			float price = Convert.getMoneyByIndex(id);
			assertEquals(at, PRICES[i], pay.getPriceById(id), 0);
			assertEquals(at, name, pay.getProductById(id));
			// 116 comes back as "117"
			assertEquals(at, x ? "117" : "" + id, lua);
			assertEquals(at, price, Convert.luaInt_getMoneyByIndex(lua), 0);
			String mm = Convert.mmRuo_getPayCode(id), nj = Convert.njRuo_getPayCode(id);
			// Each channel's pay code maps back to the same Lua string, so id to code to Lua
			// round-trips.
			assertEquals(at, lua, Convert.mmRuo_Lua(mm));
			assertEquals(at, lua, Convert.njRuo_Lua(nj));
			assertEquals(at, price, Convert.mmRuo_getMoneyByIndex(mm), 0);
			// nj prices, dx and lt have no 116
			assertEquals(at, x ? 0 : price, Convert.njRuo_getMoneyByIndex(nj), 0);
			String dx = Convert.dx_getPayCode(id), lt = Convert.lt_getPayCode(id);
			assertEquals(at, x ? 0 : id, Convert.dx_getNameByIndexStr(dx));
			assertEquals(at, x ? 0 : price, Convert.dx_getMoneyByIndexStr(dx), 0);
			assertEquals(at, x ? "" : name, Convert.dx_getDescByIndexStr(dx));
			assertEquals(at, x ? "" : name, Convert.lt_getNameByIndexStr(lt));
		}
	}

	@Test
	public void transMapsFeeIdsAndBack() {
		for (int id : IDS) {
			// 116 goes by "-1" (mm) and "" (dx, lt), at tier 0
			String at = "id " + id, name = Trans.getNameByIndexInt(id), lua = Trans.luaIntToStr(id);
			String mm = Trans.mmRuo_getPayCode(id), nj = Trans.njRuo_getPayCode(id), dx = Trans.dx_getPayCode(id);
			// The tier is Convert's price as a whole number, e.g. 15 for 110, and 0 for 116.
			int tier = Trans.getMoneyByIndex(id);
			assertEquals(at, lua, Trans.mmRuo_Lua(mm));
			assertEquals(at, lua, Trans.njRuo_Lua(nj));
			assertEquals(at, id, Trans.dx_getNameByIndexStr(dx));
			assertEquals(at, id == 116 ? 0 : (int) Convert.getMoneyByIndex(id), tier);
			assertEquals(at, tier, Trans.luaInt_getMoneyByIndex(lua));
			assertEquals(at, tier, Trans.mmRuo_getMoneyByIndex(mm));
			assertEquals(at, tier, Trans.njRuo_getMoneyByIndex(nj));
			assertEquals(at, tier, Trans.dx_getMoneyByIndexStr(dx));
			// Trans gives 116 the name that Convert gives 105.
			assertEquals(at, Convert.getNameByIndexInt(id == 116 ? 105 : id), name);
			assertEquals(at, name, Trans.dx_getDescByIndexStr(dx));
			assertEquals(at, name, Trans.lt_getNameByIndexStr(Trans.lt_getPayCode(id)));
		}
	}

	@Test
	public void mmChannelIsReadFromMmiapXml() throws Exception {
		restart("ayx", false);
		// The MM loader and UtilImpl must return the same channel id.
		assertEquals("3003976950", MMYouShu.LoadChannelID());
		assertEquals("3003976950", UtilImpl.getMMChannel());
	}
}
