/*
 * Stand-in for the Unicom pay SDK (a billing service, not rebuilt here). It prints each payment that reaches it and charges nothing: a
 * payment is answered as failed (2) on the main thread, unless a test's own call to
 * answerPaid(true) has made it answer paid (1).
 */
package com.unicom.dcLoader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Utils {
	private static final Utils instance = new Utils();
	private static boolean paid = false;

	public interface UnipayPayResultListener {
		void PayResult(String paycode, int flag, int flag2, String error);
	}

	public static Utils getInstances() {
		return instance;
	}

	public static void answerPaid(boolean answer) {
		paid = answer;
	}

	public void pay(Context context, final String paycode, final UnipayPayResultListener listener) {
		System.out.println("unicom <- pay(" + paycode + ")");
		final boolean answer = paid;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.PayResult(paycode, answer ? 1 : 2, 0, answer ? "" : "not paid");
			}
		});
	}
}
