package com.ixderia.payer;

import android.app.Activity;

import com.ixderia.bubble.HelloLua;
import com.ixderia.deal.Convert;
import com.ixderia.ipay.AbstractPay;
import com.ixderia.ipay.IPayCallback;
import com.ixderia.pay.IAPListener;

import mm.purchasesdk.Purchase;

/**
 * Bills through the MM purchase SDK. IAPListener receives the SDK's results and reports them to
 * Lua itself, so this channel never marks a payment under way.
 */
public class MMPay extends AbstractPay {

	private Purchase purchase = null;
	private IAPListener listener = null;

	public void init(Activity activity, IPayCallback pcb) {
		this.activity = activity;
		this.pcb = pcb;
		try {
			listener = new IAPListener(new MMHandler());
			purchase = Purchase.getInstance();
			purchase.init(activity, listener);
			initFinish = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void pay(int msgId) {
		this.msgId = msgId;
		fPrice = getPriceById(msgId);
		strProduct = getProductById(msgId);
		HelloLua.LEASE_PAYCODE = getPaycodeById(msgId);
		purchase.order(activity, HelloLua.LEASE_PAYCODE, listener);
	}

	public String getPaycodeById(int msgId) {
		return Convert.mmRuo_getPayCode(msgId);
	}
}
