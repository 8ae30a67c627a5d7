/*
 * Static helpers that ask the game server whether a feature is switched on and then react in the
 * game. Most methods build a request from a fixed base address plus an act query, pass it through
 * Util.formatStr and c.httpGetSep, and treat the exact reply "on" as enabled. Several then call
 * Cocos2dxRenderer.nativeWiPaySuc with a code (307, 308, 314) to tell the native side.
 * controlEntry dispatches message IDs 307 and 308 to those checks, while the ad methods call
 * IxdeRiaAD directly.
 */
package com.ixderia.deal;

import android.content.Context;

import com.soul.sdk.c;
import com.ixderia.ads.IxdeRiaAD;
import com.ixderia.util.Util;

import org.cocos2dx.lib.Cocos2dxRenderer;

public class MsgIdImpl {
	/**
	 * 	控制入口
	 * 
	 * */
	public static void controlEntry(Context context,  int msgId) {
		System.out.println("controlEntry=" + msgId);
    	// 插屏支付
		if (msgId == 307) {
			String act = "act=chaPingMM44";
			boolean cpFlag = chaPingControl(act);
			if (cpFlag) {
				IxdeRiaAD.initAdPopup(context, "1");
			}
		} else if(msgId == 308) {
			// 更多游戏
			String act = "act=moreGameMM44";
			moreGameControl(act);
		}
	} 	

	/**
	 *  立刻下载
	 * 	
	 * */
	public static String getFeeLDControl(String type) {
		// Returns "on" only when type is "feeLD" and the server replies exactly "on". Any other
		// type skips the request, and any other reply, including null, gives "off".
		String result = "off";		
		if ("feeLD".equals(type)) {
			StringBuffer urlSeq = new StringBuffer("http://www.game-server.example/bubble_android/EntryAllServlet?");
			urlSeq.append("act=feeLDMM44");
			String url = Util.formatStr(urlSeq.toString());
			
			String resultTmp = c.httpGetSep(url);
			if ("on".equals(resultTmp)) {
				result = resultTmp;
			}
		}
		return result;
	}
	
	/**
	 *  插屏支付
	 * 	
	 * */
	public static boolean chaPingControl(String act) {
		StringBuffer urlSeq = new StringBuffer("http://www.game-server.example/bubble_android/EntryAllServlet?");
		urlSeq.append(act);
		String url = Util.formatStr(urlSeq.toString());
		String result = c.httpGetSep(url);
		System.out.println("chaPingControl=" + result);
		// equals is called on the literal, so a null reply counts as off rather than throwing.
		if ("on".equals(result)) {
			Cocos2dxRenderer.nativeWiPaySuc("307");
			return true;
		}
		return false;
	}
	
	/**
	 *  更多游戏
	 * 	
	 * */
	public static void moreGameControl(String act) {
		StringBuffer urlSeq = new StringBuffer("http://www.game-server.example/bubble_android/EntryAllServlet?");
		urlSeq.append(act);
		String url = Util.formatStr(urlSeq.toString());
		String result = c.httpGetSep(url);
		System.out.println("moreGameControl=" + result);
		if ("on".equals(result)) {
			Cocos2dxRenderer.nativeWiPaySuc("308");
		}
	}
	
	/**
	 * mm礼包码
	 * 
	 * */
	public static String getMMGameGift(String type) {
		// Same pattern as getFeeLDControl, keyed on type "mmGameGift".
		String result = "off";		
		if ("mmGameGift".equals(type)) {
			StringBuffer urlSeq = new StringBuffer("http://www.game-server.example/bubble_android/EntryAllServlet?");
			urlSeq.append("act=getMMGameGift");
			String url = Util.formatStr(urlSeq.toString());
			
			String resultTmp = c.httpGetSep(url);
			if ("on".equals(resultTmp)) {
				result = resultTmp;
			}
		}
		return result;
	}
	
	/**
	 * 换皮控制
	 * 
	 * */
	public static int getSkinByServer(String type) {
		// Falls back to 2 unless the reply parses to an integer from 1 to 3: "3" gives 3, while
		// "5" and "abc" give 2, the latter after a printed NumberFormatException. type is sent as
		// pid, and gid is always 1.
		int result = 2;	//默认2
		StringBuffer urlSeq = new StringBuffer("http://www.game-server.example/bubble_android/EntryAllServlet?");
		urlSeq.append("act=getSkin"); 
		urlSeq.append("&pid=").append(type); 
		urlSeq.append("&gid=").append("1");
		String url = Util.formatStr(urlSeq.toString());	
		String resultTmp = c.httpGetSep(url);
		System.out.println("===why  999 resultTmp= " + resultTmp);
		if (resultTmp != null && !"".equals(resultTmp)) { 
			try {
				int re = Integer.parseInt(resultTmp);
				if (re >= 1 && re <= 3) {
					result = re;
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 *  广告墙
	 * 	
	 * */
	public static void moreGame(Context context) {		
		IxdeRiaAD.showAdWall(context, "1");
	}
	
	/**
		广告插屏
	*/
	public static void adChaPing(Context context) {
		// Code 311 is sent right after showing the popup, with no server check and no wait for the
		// popup.
		IxdeRiaAD.showAdPopup();
		Cocos2dxRenderer.nativeWiPaySuc("311");
	}
	
    /**
	 *  活动接口
	 * 
	 * */
	public static void activeFlag(String act) {
		StringBuffer urlSeq = new StringBuffer("http://www.game-server.example/bubble_android/EntryAllServlet?");
		urlSeq.append(act);
		String url = Util.formatStr(urlSeq.toString());
		String result = c.httpGetSep(url);
		System.out.println("activeFlag=" + result);
		if ("on".equals(result)) {
			Cocos2dxRenderer.nativeWiPaySuc("314");
		}
	}
	
	/**
	 *  活动地址
	 * 
	 * */
	public static String getActiveUrl(String act) {
		String urlActive = "";
		StringBuffer urlSeq = new StringBuffer("http://www.game-server.example/bubble_android/EntryAllServlet?");
		urlSeq.append(act);
		String url = Util.formatStr(urlSeq.toString());
		String result = c.httpGetSep(url);
		System.out.println("getActiveUrl result= " + result);
		// A null or empty reply makes the method return an empty string, so callers never receive
		// null.
		if (result != null && !"".equals(result)) {
			urlActive = result;
		}
		System.out.println("getActiveUrl urlActive= " + result);
		return urlActive;
	}
}
