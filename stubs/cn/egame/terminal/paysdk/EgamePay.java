/*
 * Stand-in for the egame pay SDK (a billing service, not rebuilt here). It prints each payment that reaches it and charges nothing: a
 * payment is answered as failed on the main thread, unless a test's own call to answerPaid(true)
 * has made it answer paid.
 */
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class EgamePay {
	public static final int UNPAID = -1;
	private static boolean paid = false;

	public static void answerPaid(boolean answer) {
		paid = answer;
	}

	public static void init(Activity activity) {
	}

	public static void pay(Activity activity, final Map<String, String> params,
			final EgamePayListener listener) {
		System.out.println("egame <- pay(" + params.get("toolsAlias") + ")");
		final boolean answer = paid;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (answer) {
					listener.paySuccess(params);
				} else {
					listener.payFailed(params, UNPAID);
				}
			}
		});
	}
}
