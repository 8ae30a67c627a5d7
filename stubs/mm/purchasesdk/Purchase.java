/*
 * Stand-in for the MM purchase SDK (a billing service, not rebuilt here). It prints each payment that reaches it and charges nothing: an
 * order is answered unpaid on the main thread, unless a test's own call to answerPaid(true) has
 * made it answer paid.
 */
package mm.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Purchase {
	public static final String INIT_OK = "100";
	public static final String BILL_OK = "1030000";
	public static final String BILL_UNPAID = "1040000";

	private static final Purchase instance = new Purchase();
	private static boolean paid = false;
	private static int trades = 0;

	public static Purchase getInstance() {
		return instance;
	}

	public static void answerPaid(boolean answer) {
		paid = answer;
	}

	public static String getReason(String code) {
		if (INIT_OK.equals(code)) {
			return "init ok";
		}
		return BILL_OK.equals(code) ? "paid" : "not paid";
	}

	public void init(Context context, final OnPurchaseListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onInitFinish(INIT_OK);
			}
		});
	}

	public void order(Context context, final String paycode, final OnPurchaseListener listener) {
		System.out.println("mm <- order(" + paycode + ")");
		final boolean answer = paid;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				HashMap<String, Object> result = new HashMap<String, Object>();
				result.put("Paycode", paycode);
				result.put("TradeID", "T" + (++trades));
				listener.onBillingFinish(answer ? BILL_OK : BILL_UNPAID, result);
			}
		});
	}
}
