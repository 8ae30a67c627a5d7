/*
 * Reports a payment result to the game server and reads device and network identifiers from the
 * telephony service. mm_orderCount takes the channel entry from the app's manifest meta-data and
 * the device ID from getImei. It appends them with the payment fields to a query string and
 * fetches that through httpGet. The telephony getters share the manager obtained in the
 * constructor, and each turns a null reply into an empty string, so callers always get a non-null
 * value.
 */
package com.ixderia.count;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.ixderia.bubble.HelloLua;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

public class OrderImpl {
	private HelloLua context = null;
	private TelephonyManager telephonyManager; 
	
	public OrderImpl(Context obj) {  
	   // The cast requires the Context passed in to be a HelloLua; any other Context throws
	   // ClassCastException here.
	   this.context = (HelloLua) obj;  
	   telephonyManager = (TelephonyManager) obj.getSystemService(Context.TELEPHONY_SERVICE);
	} 
	
	/**
	 * Returns the server reply body, or an empty string when the package lookup fails. Each value
	 * is appended as given, without URL encoding.
	 */
	public String mm_orderCount(String gameId, String payCode, int resultCode, int money, String tradeId) {
		String result = "";
		try {       
    		ApplicationInfo appInfo = context.getPackageManager()
    				.getApplicationInfo(context.getPackageName(), 
    						PackageManager.GET_META_DATA);
    		String channelName = appInfo.metaData.getString("UMENG_CHANNEL");  
    		Log.d("++++++++++++++++:channelName = ", channelName + ", " + money);
			// 统计支付结果并上传信息
			String urlSeq = "http://www.game-server.example/bubble_android/EntryAllServlet?";
    		StringBuffer strBufOrder = new StringBuffer(urlSeq);
    		strBufOrder.append("act=androidMMOrder");
    		strBufOrder.append("&gameId=").append(gameId);
    		strBufOrder.append("&chName=").append(channelName);
    		// getImei gives an empty string when the device ID is unavailable, so the parameter is
    		// then sent as imei= with no value.
    		strBufOrder.append("&imei=").append(getImei());
    		strBufOrder.append("&money=").append(money);
    		strBufOrder.append("&resultCode=").append(resultCode);	
    		strBufOrder.append("&tradeId=").append(tradeId);
    		strBufOrder.append("&payCode=").append(payCode);
    		strBufOrder.append("&ver=").append("5.71");
    		// httpGet does not throw; on failure the result is whatever text was read before the
    		// error, often empty.
    		result = httpGet(strBufOrder.toString());
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	// http请求
	public static String httpGet(String urlStr) {
		// Lines are joined with no separator because readLine drops line terminators, so a
		// two-line reply "on" and "x" comes back as "onx". Every exception is caught and printed,
		// and the text read so far is returned.
		StringBuffer strBufRet = new StringBuffer("");
        BufferedReader in = null;  
        try {
        	String urlTemp = urlStr;	// 不需要采用URLEncoder.encode(urlStr)
            URL url = new URL(urlTemp);
            in = new BufferedReader( new InputStreamReader(url.openStream()));
            String inputLine;
            while ((inputLine = in.readLine()) != null) { 
            	strBufRet.append(inputLine);
            } 	
        } catch(Exception e) {
        	e.printStackTrace(); 
        } finally {
        	// in stays null when the URL or stream could not be opened, so close is only tried on
        	// a reader that exists.
        	if (in != null) {
        		try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
        	}
        }  
        // 获取感兴趣的数据 
        String strRet = strBufRet.toString();
        return strRet;
	}
	
	/**
	 * 取电话号码
	 * 
	 * */
	public String getPhoneNumber(){
		// The same null-to-empty rule is used by every getter below.
		String phoneNumber = telephonyManager.getLine1Number();
		if(phoneNumber == null){
			phoneNumber = "";
		}
		return phoneNumber; 
	}
	
	/**
	 * 取唯一标识码
	 * 
	 * */
	public String getImei(){
		String imei = telephonyManager.getDeviceId();
		if(imei == null){
			imei = "";
		}
		return imei;
	}
	  
	/**
	 * 取 获取当前网络运营商
	 * 
	 * */
	public String getNetworkOperator(){
		String networkoperator = telephonyManager.getNetworkOperator();
		if(networkoperator == null){
			networkoperator = "";
		}
		return networkoperator;
	}
	
	/**
	 * 取 获取当前网络运营商名字
	 * 
	 * */
	public String getNetworkOperatorName(){
		String networkoperatorName = telephonyManager.getNetworkOperatorName();
		if(networkoperatorName == null){
			networkoperatorName = "";
		}
		return networkoperatorName;
	} 
	
	/**
	 * 取 获取当前网络国家代码
	 * 
	 * */
	public String getNetworkCountry(){
		String networkCountry = telephonyManager.getNetworkCountryIso();
		if(networkCountry == null){
			networkCountry = "";
		}
		return networkCountry;
	} 
	
	/**
	 * 取 获取sim卡的iccid serialNumber
	 * 
	 * */
	public String getSimNumber(){
		String simNumber = telephonyManager.getSimSerialNumber();
		if(simNumber == null){
			simNumber = "";
		}
		return simNumber;
	} 
	
	/**
	 * 获取用户的IMSI
	 */
	public String getIMSINumber(){
		String imsi = telephonyManager.getSubscriberId();
		if(imsi == null){
			imsi = "";
		}
		return imsi;
	}
}
