package com.ixderia.pay;

import android.widget.Toast;

import com.ixderia.bubble.ThreadImpl;
import com.ixderia.deal.Convert;
import com.ixderia.util.UtilBean;
import com.ixderia.util.UtilImpl;
import com.unicom.dcLoader.Utils;

/**
 * Unicom pay result listener. Only flag decides the outcome; the other arguments are only logged.
 */
public class LTListener implements Utils.UnipayPayResultListener {

	/**
	 * @param flag 1:购买完成 2:购买失败
	 * @param error 错误信息
	 */
	@Override
	public void PayResult(String paycode, int flag, int flag2, String error) {
		UtilImpl.log("LTListener", "pay++++++++=== arg0 = " + paycode + ", arg1 = " + flag + ", arg2 = " + flag2 + ", error = " + error);
		// A flag of 1 is treated as success; flag2 plays no part in the decision.
		if(flag == 1){
			ThreadImpl.sucBack(UtilBean.gethLua(), UtilBean.getMsgId());
			// Success is recorded only when a network is available, but failures below are
			// recorded unconditionally. This listener passes "" as the last moneyCount argument,
			// where the other listeners pass "1".
			if(UtilImpl.isNetworkAvailable()){
				new Thread(new Runnable() {
					@Override
					public void run() {
						String codeType = UtilBean.getMsgId() + "";
						float money = Convert.getMoneyByIndex(UtilBean.getMsgId() );
						UtilBean.getUtilSrc().moneyCount("suc", codeType, codeType,
								money, "");
					}
				}).start();
			}
		}else if(flag == 2){
			ThreadImpl.failBack(UtilBean.gethLua(), UtilBean.getMsgId());
			new Thread(new Runnable() {
				public void run() {
					String codeType = UtilBean.getMsgId() + "";
					float money = Convert.getMoneyByIndex(UtilBean.getMsgId() );
					UtilBean.getUtilSrc().moneyCount("fail", codeType, codeType,
							money, "");
				}
			}).start();
			Toast.makeText(UtilBean.getHLuaContext(), "购买道具失败！", Toast.LENGTH_SHORT).show();

		}else{
			// Any flag other than 1 or 2 is treated as a cancel: it reports failure to Lua and
			// shows a toast, but records nothing.
			ThreadImpl.failBack(UtilBean.gethLua(), UtilBean.getMsgId());
			Toast.makeText(UtilBean.getHLuaContext(), "您已取消购买！", Toast.LENGTH_SHORT).show();
		}
	}

}
