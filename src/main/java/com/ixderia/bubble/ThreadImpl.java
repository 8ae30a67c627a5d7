/*
 * Bridges the Android side of the game to the Cocos2d-x native layer and to a game server. The
 * static methods that talk to native code wrap each call in a Runnable passed to the HelloLua
 * view's queueEvent rather than calling native code on the caller's thread. The server methods
 * post a query string from a new background thread and store the parsed reply through UtilBean
 * setters. fee_top_back later reads those fee values back and forwards them to native code through
 * writeComBack. Callers must pass a HelloLua as the context, because it is cast without a check.
 */
package com.ixderia.bubble;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.ixderia.util.UtilBean;
import com.ixderia.util.UtilImpl;

import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxRenderer;

public class ThreadImpl {
	
	//获取手机分辨率
	public static void getPhoneMetrics(){
		DisplayMetrics dm = new DisplayMetrics(); 
		UtilBean.gethLua().getWindowManager().getDefaultDisplay().getMetrics(dm);
		UtilImpl.log("ThreadImpl ", "手机屏幕分辨率为:"+dm.widthPixels+"*"+dm.heightPixels);
		int widthPixels = dm.widthPixels;
		int heightPixels = dm.heightPixels;
		int w = 480;
		int h = 800;
		final String whFlag;
		// The flag is "1" only when both quotient and remainder against 480x800 match. For
		// example, 960x1600 gives 2,2 and 0,0, so "1". A 720x1280 screen gives quotients 1 and 1
		// but remainders 240 and 480, so "0".
		int wi = widthPixels / w;
		int hi = heightPixels / h;
		int wy = widthPixels % w;
		int hy = heightPixels % h;
		if(wi == hi && wy == hy){
			whFlag = "1";
		}else{
			whFlag = "0";
		}
		// The flag character is appended to the date string, so native code receives both values
		// in one argument.
		final String dateFlag = UtilBean.getSer().getSysDate() + whFlag;
		final String width = ""+widthPixels;
		final String height = ""+heightPixels;
		UtilImpl.log("ThreadImpl ", "widthPixels1 = "+width+", heightPixels1 = "+height);
		// Values are copied into final locals first because the anonymous Runnable can only
		// capture final variables.
		UtilBean.gethLua().mGLView.queueEvent(new Runnable() {
			@Override
			public void run() {
				Cocos2dxRenderer.nativeFBLogin(dateFlag,width,height);
			}
		});
	}
	
	//回调微支付成功
	public static void sucBack(Activity context,final int msgId){
		final String msgStr = msgId+"";
		HelloLua hl = (HelloLua) context;
		hl.mGLView.queueEvent(new Runnable() {
			@Override
			public void run() {
				Cocos2dxRenderer.nativeWiPaySuc(msgStr);
			}
		});
	}
	
	//回调微支付失败
	public static void failBack(Activity context,final int msgId) {
		final String msgStr = msgId+"";
		HelloLua hl = (HelloLua) context;
		hl.mGLView.queueEvent(new Runnable() {
			@Override
			public void run() {
				Cocos2dxRenderer.nativeWiPayFail(msgStr);
			}
		});
	}
	
	//通用返回函数
	public static void writeComBack(Context context,final String flag,final String data1,final String data2, final String data3,final String data4,final String data5){
		// A ClassCastException is thrown here if the context is not a HelloLua.
		HelloLua hl = (HelloLua) context;
		hl.mGLView.queueEvent(new Runnable() {
			@Override
			public void run() {
				Cocos2dxRenderer.nativeAndroidComBack(flag,data1,data2,data3,data4,data5);
			}
		});
	}
	
	
	
	//加载全国计费数据
	public static void loadAllFee(String act){
		StringBuffer urlSeq = new StringBuffer();
		urlSeq.append(act);
		urlSeq.append("&gid=").append("1");
		final String url = UtilImpl.formatStr(urlSeq.toString());
		System.out.println("why loadAllFee url = " + url);
		
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				String result = UtilBean.getSgEntry().httpPostRt("http://www.game-server.example/bubble_android/EntryAllServlet?",url);
				System.out.println("why loadAllFee=" + result);
				// On an empty or null reply, the method returns before calling setFeeHm, so any
				// previously stored fee map is kept.
				if(result == null || "".equals(result)){
					return ;
				}
				String[] feeNums = result.split(",");
				if(feeNums != null){
					HashMap<String,String> hm = new HashMap<String,String>();
					for(int i=0,len=feeNums.length;i<len;i++){
						String sepFee = feeNums[i];
						System.out.println("why loadAllFee i = " + i + ", sepFee = " + sepFee);
						// Entries are "key=value". For "a=1,b,c=2=3", the map gets a->1 and c->2,
						// and "b" is skipped because it has no value. A repeated key keeps its
						// last value.
						String keyValue[] = sepFee.split("=");
						if(keyValue.length > 1){
							String key = keyValue[0];
							String value = keyValue[1];
							System.out.println("why loadAllFee i = " + i + ", key = " + key + ", value = " + value);
							hm.put(key, value);
						}
					}
					UtilBean.setFeeHm(hm);
				}
			}
		});
		t.start();
	}
	
	//通过服务器判定皮肤
	public static void getSkinByServer(String type) {
		// Without a network, no request is made and the current skin is left unchanged.
		if (UtilImpl.isNetworkAvailable()) {
			StringBuffer urlSeq = new StringBuffer();
			urlSeq.append("act=getSkin");
			urlSeq.append("&pid=").append(type);
			urlSeq.append("&gid=").append("1");
			final String url = UtilImpl.formatStr(urlSeq.toString());
			
			Thread t = new Thread(new Runnable() {
				@Override
				public void run() {
					String resultTmp = UtilBean.getSgEntry().httpPostRt("http://www.game-server.example/bubble_android/EntryAllServlet?",url);
					if (resultTmp != null && !"".equals(resultTmp)) {
						try {
							// Only replies of 1 to 3 change the skin. For example, "4" is ignored,
							// and "x" throws NumberFormatException, which the catch block logs.
							int re = Integer.parseInt(resultTmp);
							if (re >= 1 && re <= 3) {
								UtilBean.setMmSkin(re);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
			t.start();
		}
	}
	
	//加载省份计费数据数据
	public static void loadProvinceFee(Context context,String act){
		UtilImpl impl = new UtilImpl();
		String channel = "";
		String version = "";
		// Channel and version stay empty strings when the package data is missing, so the query
		// still carries both parameters.
		if(impl.appInfo != null){
			channel = impl.appInfo.metaData.getString("UMENG_CHANNEL");
		}
		
		if(impl.packageInfo !=null){
			version = String.valueOf(impl.packageInfo.versionName);
		}
		
		StringBuffer urlSeq = new StringBuffer();
		urlSeq.append(act);
		urlSeq.append("&gid=").append("1");
		urlSeq.append("&channel=").append(channel);
		urlSeq.append("&version=").append(version);
		
		TelephonyManager tpManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		if(tpManager != null){
			System.out.println("load tpManager ok");
			String simStr = tpManager.getSimSerialNumber(); 
			System.out.println("load " + tpManager.getDeviceId());
			// The simStr parameter is added only when the SIM serial is non-empty.
			if(simStr != null && !"".equals(simStr)){
				urlSeq.append("&simStr=").append(simStr);
			}else {
				System.out.println("load tpManager is null 111");
			}
		}else{
			System.out.println("load tpManager is null");
		}
		
		final String url = UtilImpl.formatStr(urlSeq.toString());
		
		System.out.println("loadProvinceFee url = " + url);
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				String result = UtilBean.getSgEntry().httpPostRt("http://www.game-server.example/bubble_android/EntryAllServlet?", url);
				System.out.println("why loadProvinceFee = " + result);
				if("".equals(result)){
					return ;
				}
				String[] feeNums = result.split(",");
				// The reply is positional: skin, yd, flag, top, fee15, fee29, then an optional
				// firstTop. With fewer than six fields, nothing is stored. For "2,a,b,c,d,e", the
				// skin becomes 2 and no firstTop is set.
				if(feeNums!=null&&feeNums.length>=6){
					String p_skin = feeNums[0];
					String p_yd = feeNums[1];
					String p_flag = feeNums[2];
					String p_top = feeNums[3];
					String p_fee1 = feeNums[4];
					String p_fee2 = feeNums[5];
					UtilBean.setMmSkin(Integer.valueOf(p_skin));
					UtilBean.setFee_yd(p_yd);
					UtilBean.setFee_flag(p_flag);
					UtilBean.setFee_top(p_top);
					UtilBean.setFee_fee15(p_fee1);
					UtilBean.setFee_fee29(p_fee2);
					if(feeNums.length>=7){
						UtilBean.setFee_firstTop(feeNums[6]);
					}
					Log.e("network result","p_yd "+p_yd);
				}
			}
		});
		t.start();
	}
	
	//获取云数据 计费点
	public static void fee_top_back(){
		// This sends the fee values held in UtilBean. They carry the server reply only after
		// loadProvinceFee's thread has stored it.
		writeComBack(UtilBean.getHLuaContext(),"feeTop",UtilBean.getFee_top(),
				UtilBean.getFee_fee15(),UtilBean.getFee_fee29(),
				UtilBean.getFee_firstTop(), "why");
	}
	
	//获取运营商类型
	public static void operatorMMDXFlag(){
		// "why" marks an unused slot. The callback is sent only when the operator type is "yd" or
		// "dx", so any other type produces no call at all.
		String yd = "why";
		String dx = "why";
		if("yd".equals(UtilBean.getOperType())){
			yd = "yd";
		}
		if("dx".equals(UtilBean.getOperType())){
			dx = "dx";
		}
		if(!"why".equals(dx) || !"why".equals(yd))
		writeComBack(UtilBean.getHLuaContext(), "operator",yd,dx,"why","why","why");
	}
	
}
