package com.ixderia.ads;

import android.content.Context;
import android.widget.Toast;

import com.ixderia.ad.AdManager;
import com.ixderia.adwall.MyAdWall;
import com.ixderia.genreal.Network;

public class IxdeRiaAD {
	
	/*
	 * 显示AdWall
	 * context  	[in] 		上下文对象
	 * strLocalId 	[in] 		发布广告的游戏ID
	 */
	public static void showAdWall(Context context, String strLocalId)
	{
		//无网络
		if (!Network.isNetworkAvailable(context)) {
			 Toast.makeText(context, "无法连接网络", Toast.LENGTH_SHORT).show();  
			
		//有网络
		} else {	
			MyAdWall adwall = new MyAdWall(context, strLocalId);
			adwall.show();
		}
	}
	
	/*
	 * 初始化弹出广告
	 * context  	[in] 		上下文对象
	 * strLocal 	[in] 		游戏ID
	 */
	public static void initAdPopup(Context context, final String strLocal){
		
		//无网络
		if (!Network.isNetworkAvailable(context)) {
			 Toast.makeText(context, "无法连接网络", Toast.LENGTH_SHORT).show();  
			
		//有网络
		} else {
			AdManager.initAdPopup(context, strLocal);
		}
	}
	
	/*
	 *  展示弹出广告
	 */
	public static void showAdPopup(){
		AdManager.showAdPopup();
	}
}
