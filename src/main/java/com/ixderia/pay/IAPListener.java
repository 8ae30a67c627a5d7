/*
 * Handles the MM purchase SDK callbacks. onBillingFinish reports each purchase to the Lua side as
 * success or failure, and then records the outcome in statistics on a background thread.
 * onInitFinish posts a message to the handler given to the constructor and marks initialisation
 * done, both on this listener and in UtilBean. mmOrder and mmOrderInt send order records: the
 * first on a new thread, the second on the caller's thread.
 */
package com.ixderia.pay;

import android.os.Message;
import android.util.Log;

import com.ixderia.bubble.HelloLua;
import com.ixderia.bubble.ThreadImpl;
import com.ixderia.deal.Convert;
import com.ixderia.payer.MMHandler;
import com.ixderia.util.UtilBean;
import com.ixderia.util.UtilImpl;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class IAPListener implements OnPurchaseListener
{
private final String TAG = IAPListener.class.getSimpleName();
	
	
	@Override
	public void onAfterApply() {
		
	}
	
	@Override
	public void onAfterDownload() {
		
	}
	
	@Override
	public void onBeforeApply() {
		
	}
	
	@Override
	public void onBeforeDownload() {
		
	}
	
	@Override
	public void onBillingFinish(String code, HashMap result) {
		Log.d(TAG, "billing finish, status code = " + code);
		
		
		// These three status codes count as success for the Lua callback; every other code is
		// reported as failure.
		if("1030000".equalsIgnoreCase(code)||"1020000".equalsIgnoreCase(code) || "1090003".equalsIgnoreCase(code))
		{
			ThreadImpl.sucBack(UtilBean.gethLua(), UtilBean.getMsgId());
		}else {
			ThreadImpl.failBack(UtilBean.gethLua(), UtilBean.getMsgId());
		}
		
		// Only 1030000 and 1020000 are recorded as successful purchases. 1090003 is reported to
		// Lua as success but is recorded here as a failure with HelloLua.LEASE_PAYCODE.
		if("1030000".equalsIgnoreCase(code) || "1020000".equalsIgnoreCase(code))
		{
			if(result!=null)
			{	
				// The pay code is taken from the "Paycode" entry of the SDK result map; if that
				// entry is absent, null is passed on.
				String paycode = (String)result.get("Paycode");
				onBuyProductOK(paycode);
			}else {
				onBuyProductFailed(HelloLua.LEASE_PAYCODE);
			}
		}else {
			//计费失败
			String paycode = HelloLua.LEASE_PAYCODE;
			onBuyProductFailed(paycode);
		}

	}
	
	//初始化
	@Override
	public void onInitFinish(String code) {

		UtilImpl.log("IAPListener ", "----------onInitFinish-----------");

		// 初始化结果请在此进行判断，处理
		Log.d(TAG, "Init finish, status code = " + code);
		
		// The handler receives INIT_FINISH with the SDK's reason text. It is sent before the init
		// flags are set.
		Message message = iapHandler.obtainMessage(MMHandler.INIT_FINISH);
		message.obj = "初始化结果：" + Purchase.getReason(code);
		message.sendToTarget();

		// Both flags are set whatever the status code, so a failed initialisation is still marked
		// as finished.
		setInitFlag(true);
		UtilBean.setMmInitFlag(true);
	}
	

	//查询接口
	@Override
	public void onQueryFinish(String code, HashMap<String,Object> arg1) {

	}
	
	//退订接口
	@Override
	public void onUnsubscribeFinish(String code) {

	}
	

	/**
	 * 计费失败
	 */
	public void onBuyProductFailed(final String payCode) {   

			new Thread(new Runnable() {
				public void run() {
					// The code type comes from Convert.mmRuo_Lua and the amount from
					// Convert.mmRuo_getMoneyByIndex, both derived from the pay code.
					UtilBean.getUtilSrc().moneyCount( "fail" , Convert.mmRuo_Lua(payCode),payCode,Convert.mmRuo_getMoneyByIndex(payCode),
							"1");
				}
			}).start();
	}

	/**
	 * 计费成功
	 */
	public void onBuyProductOK(final String payCode) {
		
		new Thread(new Runnable() {
			public void run() {
				UtilBean.getUtilSrc().moneyCount( "suc" , Convert.mmRuo_Lua(payCode),payCode,Convert.mmRuo_getMoneyByIndex(payCode),
						"1");
			}
		}).start();
	}
	
	/**
	 * @param resultCode 交易结果码
	 * @param payCode    计费代码
	 * @param tradeId    交易流水号
	 */
	public void mmOrder(final int resultCode, final String payCode,final String tradeId){
		// Runs the order record on a new thread, so the caller returns at once.
		new Thread(new Runnable() {
			public void run() {
				UtilBean.getUtilSrc().mm_orderCount( "1" , payCode,resultCode,Convert.mmRuo_getMoneyByIndex(payCode),
						tradeId);
			}
		}).start();
	}
	
	/**
	 * @param resultCode 交易结果码
	 * @param payCode    计费代码
	 * @param tradeId    交易流水号
	 */
	public void mmOrderInt(int resultCode,String payCode,String tradeId){
		// Same record as mmOrder, but it runs synchronously on the calling thread.
		UtilBean.getUtilSrc().mm_orderCount( "1" ,payCode,resultCode,Convert.mmRuo_getMoneyByIndex(payCode),
				tradeId);
	}
	
	
	
	

	
	/**
	 * Set only by the constructor; onInitFinish needs it to be non-null.
	 */
	private MMHandler iapHandler;
	private boolean initFlag = false;
	public boolean isInitFlag() {
		return initFlag;
	}
	public void setInitFlag(boolean initFlag) {
		this.initFlag = initFlag;
	}

	public IAPListener(MMHandler iapHandler) {
		super();
		this.iapHandler = iapHandler;
	}

	String paycode=null;




}
