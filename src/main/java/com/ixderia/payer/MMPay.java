/*
 * Bills one purchase at a time through the MM purchase SDK. init wraps IAPListener so that
 * payingFlag is cleared before the SDK's result is passed on, and it sets initFinish only when the
 * SDK is set up without an exception. pay records the purchase's id, price, product and pay code
 * in the inherited fields and in HelloLua.LEASE_PAYCODE, then places the order with that same
 * listener.
 */
package com.ixderia.payer;

import android.app.Activity;

import com.ixderia.bubble.HelloLua;
import com.ixderia.deal.Convert;
import com.ixderia.ipay.AbstractPay;
import com.ixderia.ipay.IPayCallback;
import com.ixderia.pay.IAPListener;

import java.util.HashMap;

import mm.purchasesdk.Purchase;

/**
 * Bills through the MM purchase SDK. IAPListener reports the SDK's results to Lua; a payment is
 * under way until the SDK answers.
 */
public class MMPay extends AbstractPay {

	private Purchase purchase = null;
	private IAPListener listener = null;

	public void init(Activity activity, IPayCallback pcb) {
		this.activity = activity;
		this.pcb = pcb;
		try {
			// This subclass clears payingFlag first, so the flag is already false by the time
			// IAPListener handles the result.
			listener = new IAPListener(new MMHandler()) {
				@Override
				public void onBillingFinish(String code, HashMap result) {
					payingFlag = false;
					super.onBillingFinish(code, result);
				}
			};
			purchase = Purchase.getInstance();
			purchase.init(activity, listener);
			initFinish = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void pay(int msgId) {
		// These values are stored before the order is placed, because the result callback can read
		// them once the SDK answers.
		this.msgId = msgId;
		fPrice = getPriceById(msgId);
		strProduct = getProductById(msgId);
		// The pay code is kept in a public static field, so the rest of the app can read it while
		// the payment runs.
		HelloLua.LEASE_PAYCODE = getPaycodeById(msgId);
		payingFlag = true;
		purchase.order(activity, HelloLua.LEASE_PAYCODE, listener);
	}

	public String getPaycodeById(int msgId) {
		return Convert.mmRuo_getPayCode(msgId);
	}
}
