/*
 * Charges for a purchase through the GameInterface billing SDK and relays its outcome to the
 * IPayCallback. init sets initFinish only if SDK initialization does not throw. pay raises
 * payingFlag and passes the msgId's billing code to the SDK, with this object as the result
 * callback.
 */
package com.ixderia.payer;

import android.app.Activity;

import cn.cmgame.billing.api.GameInterface;

import com.ixderia.ipay.AbstractPay;
import com.ixderia.ipay.IPayCallback;
import com.ixderia.util.UtilBean;

public class BasePay extends AbstractPay implements GameInterface.IPayCallback{

	public void init(Activity activity, IPayCallback pcb) {
		this.activity = activity;
		this.pcb = pcb;
		try {
			GameInterface.initializeApp(activity);
			initFinish = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public void pay(int msgId) {
		this.msgId = msgId;
		fPrice = getPriceById(msgId);
		strProduct = getProductById(msgId);
		payingFlag =true;
		GameInterface.doBilling(activity, true, true,getPaycodeById(msgId), null, this);
	}

	/**
	 * Maps a purchase id to its billing code, for example 105 to "015"; unmatched ids give an
	 * empty string.
	 */
	public String getPaycodeById(int msgId) {
		String code = "";
		if (msgId ==  103) {
			code = "003";
		} else if (msgId ==  104) {
			code = "010";
		} else if (msgId ==  105) {
			code = "015";
		} else if (msgId ==  108) {
			code = "011";
		} else if (msgId ==  110) {
			code = "005";
		} else if (msgId ==  114) {
			code = "008";
		} else if (msgId ==  112) {
			code = "006";
		}  else if (msgId ==  113) {
			code = "013";
		} else if (msgId == 115) {
			code = "016";
		} else if (msgId == 116) {
			code = "017";
		}
		return code;
	}

	/**
	 * resultCode 1 is success and 2 is failure; every other value is reported as a cancel. Each
	 * branch reports UtilBean.getMsgId() rather than the msgId stored by pay.
	 */
	public void onResult(int resultCode, String message, Object data) {
		switch (resultCode) {
		case 1:
			// 购买成功
			payingFlag = false;
			pcb.sucBack(activity, "njjd", UtilBean.getMsgId());
			break;
		case 2:
			// 购买失败
			payingFlag = false;
			pcb.failBack(activity, "njjd", UtilBean.getMsgId());
			break;
		default:
			payingFlag = false;
			pcb.cancelBack(activity, "njjd", UtilBean.getMsgId());
			break;
		}
	}
}
