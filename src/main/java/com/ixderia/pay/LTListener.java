package com.ixderia.pay;

import android.widget.Toast;

import com.ixderia.bubble.ThreadImpl;
import com.ixderia.deal.Convert;
import com.ixderia.util.UtilBean;
import com.ixderia.util.UtilImpl;
import com.unicom.dcLoader.Utils;

/**
 * Unicom pay result listener. Only arg1 decides the outcome; the other arguments are only logged.
 */
public class LTListener implements Utils.UnipayPayResultListener {

	/**
	 * @param arg1 1:购买完成 2:购买失败
	 * @param arg3 错误信息
	 */
	@Override
	public void PayResult(String arg0, int arg1, int arg2, String arg3) {
		UtilImpl.log("LTListener", "pay++++++++=== arg0 = " + arg0 + ", arg1 = " + arg1 + ", arg2 = " + arg2 + ", error = " + arg3);
		if(arg1 == 1){
			ThreadImpl.sucBack(UtilBean.gethLua(), UtilBean.getMsgId());
			// The success count is sent only when a network is available; the failure count below
			// has no such check.
			if(UtilImpl.isNetWorkAvaible()){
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
		}else if(arg1 == 2){
			ThreadImpl.failBack(UtilBean.gethLua(), UtilBean.getMsgId());
			new Thread(new Runnable() {
				public void run() {
					String codeType = UtilBean.getMsgId() + "";
					float money = Convert.getMoneyByIndex(UtilBean.getMsgId() );
					UtilBean.getUtilSrc().moneyCount("fail", codeType, codeType,
							money, "");
				}
			}).start();
			Toast.makeText(UtilBean.getHLuaContex(), "购买道具失败！", Toast.LENGTH_SHORT).show();

		}else{
			ThreadImpl.failBack(UtilBean.gethLua(), UtilBean.getMsgId());
			Toast.makeText(UtilBean.getHLuaContex(), "您已取消购买！", Toast.LENGTH_SHORT).show();
		}
	}

}
