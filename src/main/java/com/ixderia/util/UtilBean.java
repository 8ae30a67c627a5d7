/*
 * Holds the Java side's shared values in static fields, with no locking. HelloLua.onCreate sets
 * the activity and the UtilImpl; callers then reach both from anywhere through the getters. Fee
 * controls start at defaults until the local records replace them. The game server's answers fill
 * the fee map and the province fields. getOperType maps the SIM's operator code to a short tag
 * that picks the operator's billing.
 */
package com.ixderia.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.ixderia.bubble.HelloLua;
import com.ixderia.deal.RequestServers;
import com.ixderia.deal.Servers;

import java.util.HashMap;

/**
 * Static state shared by the game's Java side: the main activity, its UtilImpl, the purchase
 * under way and the fee controls and data from the local records and the game server.
 */
public class UtilBean {

	private static HelloLua hLua = null;
	private static UtilImpl utilSrc = null;
	/**
	 * Created when the class loads, so getSer and getLocalDate work before onCreate runs.
	 */
	private static Servers ser = new RequestServers();
	private static int msgId = 0;

	// 计费控制，RecordUtil 读取的默认值
	private static String feeYDCtrl = "mm";
	private static String feeDXCtrl = "ayx";
	private static String feeButtonCtrl = "1";
	private static String feeClewCtrl = "1";
	private static String feePropsCtrl = "1";
	private static String feeGoldCtrl = "1";
	private static boolean secondSure = false;
	/**
	 * Fee values by code; ServerTest shows "103" maps to "6", and entries that come with no value
	 * are left out.
	 */
	private static HashMap<String, String> feeHm = new HashMap<String, String>();
	private static HashMap<String, Integer> operatorsHm = new HashMap<String, Integer>();

	// 服务器下发的省份计费数据
	private static int mmSkin = 0;
	private static boolean mmInitFlag = false;
	private static String fee_yd = "";
	private static String fee_flag = "";
	private static String fee_top = "";
	private static String fee_fee15 = "";
	private static String fee_fee29 = "";
	private static String fee_firstTop = "";

	public static HelloLua gethLua() {
		return hLua;
	}

	public static void sethLua(HelloLua lua) {
		hLua = lua;
	}

	/**
	 * This is the same activity that gethLua returns, typed as a Context.
	 */
	public static Context getHLuaContext() {
		return hLua;
	}

	public static UtilImpl getUtilSrc() {
		return utilSrc;
	}

	public static void setUtilSrc(UtilImpl src) {
		utilSrc = src;
	}

	/**
	 * Returns the same object as getUtilSrc.
	 */
	public static UtilImpl getSgEntry() {
		return utilSrc;
	}

	public static Servers getSer() {
		return ser;
	}

	public static String getLocalDate() {
		return ser.getSysDate();
	}

	public static int getMsgId() {
		return msgId;
	}

	public static void setMsgId(int id) {
		msgId = id;
	}

	/**
	 * "yd" for China Mobile, "lt" for China Unicom, "dx" for China Telecom, "" for any other SIM.
	 */
	public static String getOperType() {
		// hLua must already be set; before onCreate this throws a NullPointerException.
		TelephonyManager tm = (TelephonyManager) hLua.getSystemService(Context.TELEPHONY_SERVICE);
		String oper = UtilImpl.formatStr(tm.getSimOperator());
		// For a SIM operator of "46000" this returns "yd", "46003" gives "dx", and an unlisted
		// code such as "99999" gives "".
		if (oper.equals("46000") || oper.equals("46002") || oper.equals("46004")
				|| oper.equals("46007") || oper.equals("46008")) {
			return "yd";
		} else if (oper.equals("46001") || oper.equals("46006") || oper.equals("46009")) {
			return "lt";
		} else if (oper.equals("46003") || oper.equals("46005") || oper.equals("46011")) {
			return "dx";
		}
		return "";
	}

	public static boolean getSecondSure() {
		return secondSure;
	}

	public static void setSecondSure(boolean sure) {
		secondSure = sure;
	}

	public static String getFeeYDCtrl() {
		return feeYDCtrl;
	}

	public static void setFeeYDCtrl(String ctrl) {
		feeYDCtrl = ctrl;
	}

	public static String getFeeDXCtrl() {
		return feeDXCtrl;
	}

	public static void setFeeDXCtrl(String ctrl) {
		feeDXCtrl = ctrl;
	}

	public static void setFeeButtonCtrl(String ctrl) {
		feeButtonCtrl = ctrl;
	}

	public static void setFeeClewCtrl(String ctrl) {
		feeClewCtrl = ctrl;
	}

	public static void setFeePropsCtrl(String ctrl) {
		feePropsCtrl = ctrl;
	}

	public static void setFeeGoldCtrl(String ctrl) {
		feeGoldCtrl = ctrl;
	}

	/**
	 * Replaces the whole fee map; the caller's map is kept, not copied.
	 */
	public static void setFeeHm(HashMap<String, String> hm) {
		feeHm = hm;
	}

	/**
	 * The operator switches; with save set they are also written to operators.txt.
	 */
	public static void setFeeHm(HashMap<String, Integer> hm, boolean save) {
		// This overload takes Integer values and sets operatorsHm, not feeHm.
		operatorsHm = hm;
		if (save) {
			RecordUtil.save(hm);
		}
	}

	public static void setMmSkin(int skin) {
		mmSkin = skin;
	}

	public static void setMmInitFlag(boolean flag) {
		mmInitFlag = flag;
	}

	public static void setFee_yd(String yd) {
		fee_yd = yd;
	}

	public static void setFee_flag(String flag) {
		fee_flag = flag;
	}

	public static String getFee_top() {
		return fee_top;
	}

	public static void setFee_top(String top) {
		fee_top = top;
	}

	public static String getFee_fee15() {
		return fee_fee15;
	}

	public static void setFee_fee15(String fee15) {
		fee_fee15 = fee15;
	}

	public static String getFee_fee29() {
		return fee_fee29;
	}

	public static void setFee_fee29(String fee29) {
		fee_fee29 = fee29;
	}

	public static String getFee_firstTop() {
		return fee_firstTop;
	}

	public static void setFee_firstTop(String firstTop) {
		fee_firstTop = firstTop;
	}
}
