/*
 * Charges for a purchase through the Utils pay SDK and relays the result to the IPayCallback under
 * the "woshop" tag. init does no SDK setup of its own: it stores the activity and callback and
 * marks initFinish. pay raises payingFlag and hands the msgId's code to Utils.getInstances(), with
 * this object as listener.
 */
package com.ixderia.payer;

import android.app.Activity;

import com.ixderia.ipay.AbstractPay;
import com.ixderia.ipay.IPayCallback;
import com.ixderia.util.UtilImpl;
import com.unicom.dcLoader.Utils;

public class WoshopPay extends AbstractPay implements Utils.UnipayPayResultListener{
	private static final String TAG = WoshopPay.class.getName();

	public void init(Activity activity, IPayCallback pcb) {
		this.activity = activity;
		this.pcb = pcb;
		initFinish = true;
	}

	public void pay(int msgId) {
		this.msgId = msgId;
		fPrice = getPriceById(msgId);
		strProduct = getProductById(msgId);
		payingFlag = true;
		try {
			Utils.getInstances().pay(activity, getPaycodeById(msgId),this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Unmatched ids give an empty code; for example, 104 maps to "019".
	 */
	public String getPaycodeById(int msgId){
		String code = "";
		if (msgId == 104) {
			code = "019";
		} else if(msgId == 103){
			code = "012";
		}else if(msgId == 105){
			code = "013";
		} else if(msgId == 108){
			code = "020";
		} else if(msgId == 110){
			code = "009";
		} else if(msgId == 114){
			code = "017";
		} else if(msgId == 112){
			code = "015";
		} else if(msgId == 113){
			code = "021";
		} else if(msgId == 115){
			code = "016";
		} else if(msgId == 116){
			code = "022";
		}
		return code;
	}

	/**
	 * flag 1 means success and 2 means failure, and any other value is a cancel; flag2 and error
	 * are only logged.
	 */
	@Override
	public void PayResult(String paycode, int flag, int flag2, String error) {
		UtilImpl.log(TAG, "arg0 = "+paycode+", arg1 = "+flag+", arg2 = "+flag2+", error = "+error);
		payingFlag =false;
		if(flag == 1)
		{
			// 购买成功
			pcb.sucBack(activity, "woshop", msgId);
		}
		else if(flag == 2){
			pcb.failBack(activity, "woshop", msgId);
		}
		else
		{
			pcb.cancelBack(activity, "woshop", msgId);
		}
	}



}
