/*
 * Stand-in for the cmgame billing SDK (a billing service, not rebuilt here). It prints each payment that reaches it and charges nothing:
 * a billing is answered unpaid (2) on the main thread, unless a test's own call to
 * answerPaid(true) has made it answer paid (1).
 */
package cn.cmgame.billing.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class GameInterface {
	private static boolean paid = false;

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object data);
	}

	public static void answerPaid(boolean answer) {
		paid = answer;
	}

	public static void initializeApp(Activity activity) {
	}

	public static void doBilling(Context context, boolean useSms, boolean repeated,
			final String billingIndex, String cpParam, final IPayCallback callback) {
		System.out.println("cmgame <- doBilling(" + billingIndex + ")");
		final int code = paid ? 1 : 2;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.onResult(code, billingIndex, null);
			}
		});
	}
}
