/*
 * Charges for a purchase by sending an SMS, then tracks the outcome with broadcasts and a timeout.
 * pay stores the product data for msgId and asks for confirmation first when
 * UtilBean.getSecondSure() is true. sendMessage then maps msgId to a code string, takes the
 * destination number at the same array index, sends the code as the text and arms a 30-second
 * timer. The two SmsReceiver instances registered by init accept only sent and delivered
 * broadcasts that carry this instance's token; they stop the timer and report to the IPayCallback
 * under the "anim" tag. Dialog updates are posted to mHandler through showProgressInfo. init must
 * run before pay, and onDestroy unregisters the receivers.
 */
package com.ixderia.payer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;

import com.ixderia.ipay.AbstractPay;
import com.ixderia.ipay.IPayCallback;
import com.ixderia.util.UtilBean;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Timer;
import java.util.TimerTask;

public class AnimPay extends AbstractPay {

	private ProgressDialog mDialog = null;
	
	private final String SMS_SEND_ACTION = "SMS_SEND_ACTIOIN";  
	private final String SMS_DELIVERED_ACTION = "SMS_DELIVERED_ACTION"; 
	private static final String EXTRA_PAY_TOKEN = "pay_token";
	/**
	 * A random 128-bit value written in base 32 and fixed per instance; it goes into both
	 * broadcast intents so the receivers can ignore broadcasts this object did not request.
	 */
	private final String payToken = new BigInteger(128, new SecureRandom()).toString(32);


	private SmsReceiver smsSendReceiver;
	private SmsReceiver smsDeliverReceiver;
	

	
	/**
	 * Runs on the looper of the thread that built this object; the timer thread posts here through
	 * showProgressInfo rather than touching the dialog itself.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			
			if(msg.what==CLOSE)
			{
				if(mDialog.isShowing())
					mDialog.dismiss();
			
			}	
			else if(msg.what==TIMEOUT)
			{
				//超时视作失败
				payingFlag = false;
				showProgressInfo(SHOW, "购买超时，请重试",3);
				pcb.failBack(activity, "anim", msgId);
			}
			else
			{
				// SHOW only changes the dialog text and does not call show(). arg1 is the number
				// of seconds to wait before posting CLOSE, and -1 leaves the text in place; for
				// example, arg1 3 starts a thread that sleeps 3000 ms and then posts CLOSE.
				mDialog.setMessage(String.valueOf(msg.obj));
				if(msg.arg1==-1)
				{
					return;
				}
				new Thread(new Runnable(){

					@Override
					public void run() {
						try {
							Thread.sleep(1000*msg.arg1);
							showProgressInfo(CLOSE, "  ",0);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}	
					}
				}).start();
			}
			super.handleMessage(msg);
		}
	};
	
	private void initProcessDialog()
	{
		mDialog = new ProgressDialog(activity);
		mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mDialog.setTitle("提示");
		mDialog.setMessage("请稍候...");
		mDialog.setIndeterminate(false);
		mDialog.setCancelable(false);
	}

	
	public void init(Activity activity, IPayCallback pcb) {
		this.activity = activity;
		this.pcb = pcb;
		initProcessDialog();
		smsSendReceiver = new SmsReceiver();
		activity.registerReceiver(smsSendReceiver, new IntentFilter(SMS_SEND_ACTION)); 
		smsDeliverReceiver = new SmsReceiver();
		activity.registerReceiver(smsDeliverReceiver, new IntentFilter(SMS_DELIVERED_ACTION));
		initFinish = true;
	}


	private void showAlertDialog(String title, String price, String secondtips) {
		String highlight = "您正在购买 "+title+", 价格 "+price+"元, 购买成功后获得"+title+" ,取消不扣费。";
		new AlertDialog.Builder(activity)  
		.setTitle("提示")  
		.setMessage(highlight)  
		.setCancelable(false)
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {    
			public void onClick(DialogInterface dialog, int whichButton) {  
				sendMessage();
			}    
		})    
		.setNegativeButton("取消", new DialogInterface.OnClickListener() {    
			public void onClick(DialogInterface dialog, int whichButton) { 
				// Declining in the confirmation dialog sends no SMS and reports a cancel for the
				// current msgId.
				payingFlag = false;
				showProgressInfo(SHOW, "您已取消购买",3);
				pcb.cancelBack(activity, "anim", msgId);
			}    
		})    
		.show();
	}
	
	/**
	 * 购买入口，msgId 为计费点编号
	 */
	public void pay(int msgId) {
		this.msgId = msgId;
		fPrice = getPriceById(msgId);
		strProduct = getProductById(msgId);
		if(UtilBean.getSecondSure())
		{
			showAlertDialog(strProduct, fPrice+"", strProduct);
		}
		else 
		{
			sendMessage();
		}

	}
	

	
	private void sendMessage()
	{
		String code = getPaycodeById(msgId);
		// An id with no code, or a code with no matching number, returns here with no SMS, no
		// dialog and no callback.
		if( code.isEmpty() || getNumber(code).isEmpty())
		{
			return;
		}		
		try {
			if(mDialog!=null){
				mDialog.setMessage("请稍候...");
				mDialog.show();
			}

			//初始化广播
			Intent itSend = new Intent(SMS_SEND_ACTION);
			// Limiting the broadcast to this package and tagging it with the token lets
			// SmsReceiver tell its own reports from others.
			itSend.setPackage(activity.getPackageName());
			itSend.putExtra(EXTRA_PAY_TOKEN, payToken);
			Intent itDeliver = new Intent(SMS_DELIVERED_ACTION);
			itDeliver.setPackage(activity.getPackageName());
			itDeliver.putExtra(EXTRA_PAY_TOKEN, payToken);
			PendingIntent mSendPI = PendingIntent.getBroadcast(activity, 0, itSend, PendingIntent.FLAG_UPDATE_CURRENT);
			PendingIntent mDeliverPI = PendingIntent.getBroadcast(activity, 0, itDeliver, PendingIntent.FLAG_UPDATE_CURRENT);
			SmsManager smsManager = SmsManager.getDefault();
			smsManager.sendTextMessage(getNumber(code), null, code, mSendPI, mDeliverPI);//发送短信
			payingFlag = true;
			// 每次购买都需要新的计时器和任务
			stopTimer();
			timer = new Timer();
			task = createTimeoutTask();
			timer.schedule(task, 30*1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * code_array and number_array are parallel arrays: index i pairs a code with the number it is
	 * sent to.
	 */
	private final String[] code_array = 
		{
			"131000OX000001B001uo001",
			"131000OX000001B001up001",
			"131000OX000001B001uq001",
			"131000OX000001B001ur001",
			"131000OX000001B001us001",
			"131000OX000001B001ut001",
			"131000OX000001B001uu001",
			"131000OX000001B001uv001",
			"131000OX000001B001uw001",
			"131000OX000001B001ux001"
		};
	private final String[] number_array = 
		{
			NUM_GOLD960,
			NUM_BUYHP,
			NUM_LIFE,
			NUM_WAVE,
			NUM_GOLD15,
			NUM_PLAYGIFT,
			NUM_GOLD29,
			NUM_STEEL,
			NUM_PETGIFT,
			NUM_SPECIALGIFT
		};
	
	/**
	 * Linear scan for the code's index; returns an empty string when the code is absent, which
	 * sendMessage treats as unpayable.
	 */
	private String getNumber(String code){
		for(int i=0,nLen=code_array.length;i<nLen;++i){
			if(code_array[i].equals(code)){
				return number_array[i];
			}
		}
		return "";
	}
	
	private String getCode(String number){
		for(int i=0,nLen=number_array.length;i<nLen;++i){
			if(number_array[i].equals(number)){
				return code_array[i];
			}
		}
		return "";
	}
	
	/**
	 * The msgId order does not follow the array order; for example, 114 selects index 7 and 112
	 * selects index 5. Other ids give an empty string.
	 */
	public String getPaycodeById(int msgId){
		String result = "";
		if (msgId == 103) {
			result = code_array[0];
		} else if(msgId == 104){
			result = code_array[1];
		} else if(msgId == 105){
			result = code_array[2];
		} else if(msgId == 108){
			result = code_array[3];
		} else if(msgId == 110){
			result = code_array[4];
		} else if(msgId == 114){
			result = code_array[7];
		} else if(msgId == 112){
			result = code_array[5];
		} else if(msgId == 113){
			result = code_array[6];
		} else if(msgId == 115){
			result = code_array[8];
		} else if(msgId == 116){
			result = code_array[9];
		}
		return result;
	}
	
	
	
	
	private static final String NUM_BUYHP = "11802115040";
	private static final String NUM_LIFE =  "11802115020";
	private static final String NUM_WAVE =  "11802115040";
	private static final String NUM_GOLD15 = "11802115150";
	private static final String NUM_GOLD29 = "11802115200";
	private static final String NUM_GOLD960 = "11802115060";
	private static final String NUM_STEEL =	 "11802115040";
	private static final String NUM_SPECIALGIFT = "11802115001";
	private static final String NUM_PETGIFT = "11802115200";
	private static final  String NUM_PLAYGIFT = "11802115150";
	
	/**
	 * Both receivers must have been registered by init, since unregistering an unknown receiver
	 * throws IllegalArgumentException.
	 */
	public void onDestroy(Context activity) {
		activity.unregisterReceiver(smsSendReceiver);
		activity.unregisterReceiver(smsDeliverReceiver);
		
		super.onDestroy(activity);
	}
	
	/**
	 * 广播接收
	 */
	public class SmsReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts without this instance's token, including those of another AnimPay, are
			// dropped before the timer is touched.
			if (intent == null || !payToken.equals(intent.getStringExtra(EXTRA_PAY_TOKEN))) {
				return;
			}
			// Any accepted report cancels the timeout, so after a successful send the delivery
			// report alone decides success or failure.
			stopTimer();
			if(intent.getAction().equals(SMS_SEND_ACTION)){
				try {
					// getResultCode returns the code the SMS framework attached to the
					// PendingIntent; codes not listed reach default and report nothing.
					switch (getResultCode()) {
					
					case Activity.RESULT_OK:
						//发送短信成功
						showProgressInfo(SHOW, "请稍候...",3);
						break;
						
					//发送短信失败
					case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
					case SmsManager.RESULT_ERROR_RADIO_OFF:
					case SmsManager.RESULT_ERROR_NULL_PDU:
						payingFlag = false;
						showProgressInfo(SHOW, "购买失败",3);
						
						pcb.failBack(activity, "anim", msgId);
						break;
					default:
						break;
					}
				} catch (Exception e) {
					payingFlag = false;
					showProgressInfo(SHOW, "购买失败",3);
					pcb.failBack(activity, "anim", msgId);
					e.getStackTrace();
				}
			}else if(intent.getAction().equals(SMS_DELIVERED_ACTION)){     	
				try {
					switch (getResultCode()) {
					case Activity.RESULT_OK:
						payingFlag = false;
						showProgressInfo(SHOW, "购买成功",5);
						pcb.sucBack(activity, "anim", msgId);
						break;
						
					//短信投递失败
					case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
					case SmsManager.RESULT_ERROR_RADIO_OFF:
					case SmsManager.RESULT_ERROR_NULL_PDU:
						payingFlag = false;
						showProgressInfo(SHOW, "购买失败",3);
						pcb.failBack(activity, "anim", msgId);

						break;
					default:
						break;
					}
				} catch (Exception e) {
					payingFlag = false;
					showProgressInfo(SHOW, "发送短信失败",3);
					pcb.failBack(activity, "anim", msgId);
					e.getStackTrace();
				}
			}	
		} 
	}
	
	//显示文字和显示时长（秒）
	public void showProgressInfo(int what, String str, int n)
	{
		Message msg = new Message();
		msg.what = what;
		msg.arg1 = n;
		msg.obj  = str;
		mHandler.sendMessage(msg);
	}
	
	
    
    /**
     * Created at construction and never scheduled; stopTimer cancels this timer, and sendMessage
     * replaces both the timer and the task for each purchase.
     */
    Timer timer = new Timer();
	
    TimerTask task = createTimeoutTask();

	private TimerTask createTimeoutTask() {
		return new TimerTask() {

			@Override
			public void run() {
				// Posts TIMEOUT, which the handler turns into a failure report and a three-second
				// message.
				showProgressInfo(TIMEOUT,"请稍候...",0);
				
			}
			
		};
	}
	
	private void stopTimer() {
		if (timer!=null) {
			timer.cancel();
			timer=null;
		}
	}
	
	private final int SHOW=1;
	private final int TIMEOUT=2;
	private final int CLOSE=0;

}
