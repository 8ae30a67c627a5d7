/*
 * Forwards Egame payment results to the Lua side through ThreadImpl, keyed by the message id held
 * in UtilBean. Success and failure are also recorded with moneyCount on a new background thread,
 * while a cancel only reports failure and records nothing.
 */
package com.ixderia.pay;

import cn.egame.terminal.paysdk.EgamePayListener;

import com.ixderia.bubble.ThreadImpl;
import com.ixderia.deal.Convert;
import com.ixderia.util.UtilBean;

import java.util.Map;

public class DXListener implements EgamePayListener {
	@Override
	public void payCancel(Map<String, String> params) {
		ThreadImpl.failBack(UtilBean.gethLua(), UtilBean.getMsgId());
	}

	@Override
	public void payFailed(Map<String, String> params, int errorCode) {
		ThreadImpl.failBack(UtilBean.gethLua(), UtilBean.getMsgId());
		new Thread(new Runnable() {
			@Override
			public void run() {
				String codeType = "" + UtilBean.getMsgId();
				// The amount is looked up by using the message id as an index, and the id's string
				// form fills both code arguments.
				float money = Convert.getMoneyByIndex(UtilBean.getMsgId());
				UtilBean.getUtilSrc().moneyCount("fail", codeType, codeType,
						money, "1");
			}
		}).start();
	}

	@Override
	public void paySuccess(Map<String, String> params) {
		ThreadImpl.sucBack(UtilBean.gethLua(), UtilBean.getMsgId());
		new Thread(new Runnable() {
			@Override
			public void run() {
				String codeType = "" + UtilBean.getMsgId();
				float money = Convert.getMoneyByIndex(UtilBean.getMsgId());
				UtilBean.getUtilSrc().moneyCount("suc", codeType, codeType,
						money, "1");
			}
		}).start();
	}
}
