/*
 * Charges for a purchase through the EgamePay SDK and relays the outcome to the IPayCallback. init
 * stores the activity and callback, and sets initFinish only if SDK initialization does not throw.
 * pay needs the stored activity, so init must come first. The SDK answers pay through payCancel,
 * payFailed or paySuccess. Each clears payingFlag and reports the msgId stored by the latest pay
 * under the "egame" tag.
 */
package com.ixderia.payer;

import android.app.Activity;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.ixderia.ipay.AbstractPay;
import com.ixderia.ipay.IPayCallback;

import java.util.HashMap;
import java.util.Map;

public class AgamePay extends AbstractPay implements EgamePayListener {

	public void init(Activity activity, IPayCallback pcb) {
		this.activity = activity;
		this.pcb = pcb;
		try {
			EgamePay.init(activity);
			initFinish = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void pay(int msgId) {
		this.msgId = msgId;
		fPrice = getPriceById(msgId);
		strProduct = getProductById(msgId);
		HashMap<String, String> payParams = new HashMap<String, String>();
		payParams.put("toolsAlias", getPaycodeById(msgId));
		payParams.put("priority", "sms");
		try {
			// Raised before the SDK call so the catch can lower it again if the call throws.
			payingFlag = true;
			EgamePay.pay(activity, payParams, this);
		} catch (Exception e) {
			payingFlag = false;
			e.printStackTrace();
		}
	}

	/**
	 * Unmatched ids yield an empty alias, which pay still sends; for example, 114 gives "TOOL4".
	 */
	public String getPaycodeById(int msgId) {
		String code = "";
		if (msgId ==  103) {
			code = "TOOL1";
		} else if (msgId ==  104) {
			code = "TOOL6";
		} else if (msgId ==  105) {
			code = "TOOL5";
		} else if (msgId ==  108) {
			code = "TOOL7";
		} else if (msgId ==  110) {
			code = "TOOL2";
		} else if (msgId ==  114) {
			code = "TOOL4";
		} else if (msgId ==  112) {
			code = "TOOL3";
		} else if (msgId ==  113) {
			code = "TOOL8";
		} else if (msgId == 115) {
			code = "TOOL9";
		} else if (msgId == 116) {
			code = "TOOL10";
		}
		return code;
	}

	@Override
	public void payCancel(Map<String, String> params) {
		payingFlag = false;
		pcb.cancelBack(activity, "egame", msgId);
	}

	@Override
	public void payFailed(Map<String, String> params, int errorCode) {
		payingFlag = false;
		pcb.failBack(activity, "egame", msgId);
	}

	@Override
	public void paySuccess(Map<String, String> params) {
		payingFlag = false;
		pcb.sucBack(activity, "egame", msgId);
	}
}
