/*
 * Downloads a per-game popup ad list, keeps a cached copy in app storage, and picks one ad at
 * random to show in a dialog. initAdPopup must run first: it stores the context and game id and
 * requests the XML. The shared receiver then parses the XML and compares its version with the
 * cached soulads.xml, either adopting the cached list or downloading every image. Once the last
 * image arrives, it copies the XML to the cache and swaps in the new list. Static fields carry
 * this state between calls, and in every list entry 0 holds only the version while entries from 1
 * on are ads.
 */
package com.ixderia.ad;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.ixderia.genreal.FileDownLoad;
import com.ixderia.genreal.FileOperate;
import com.ixderia.popup.MyPopup;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AdManager {
	
	private static String DOWNLOAD_XML = "Download_xml";
	private static String DOWNLOAD_IMG = "Download_img";
	private static String DOWNLOAD_APK = "Download_apk";
		
	private static String GAME = "bubble";
	private static Context context = null;
	/**
	 * nDownCount is the size of ads_new, one more than the number of image downloads; nTimes
	 * counts the image broadcasts received so far.
	 */
	private static int nDownCount = 0;
	private static int nTimes = 0;
	private static String gameId = "";
	/**
	 * Live list used by showAdPopup; it stays empty until a download round finishes, so a popup
	 * requested before then shows nothing.
	 */
	private static List<Ad> ads = new ArrayList<Ad>();
	private static List<Ad> ads_old = null;
	private static List<Ad> ads_new = null;
	
	//计算广告出现的概率
	public static int calcAdRate(List<Ad> ads)
	{
		// Draws n in 0..99 and walks the ads from index 1, skipping the version entry, returning
		// the first index whose cumulative rate band holds n; e.g. rates 30 and 50 give bands 0-29
		// and 30-79, so n=45 returns 2 and n=90 returns -1.
		int n = (int) (Math.random() * 100);
		int sum = 0;
		int id = -1;
		
		for (int i = 1; i < ads.size(); ++i){
			Ad ad = ads.get(i);
			int r = ad.getRate();
			if (sum <= n && n < sum + r ){
				id = i;
				break;
			}
			sum += r;
		}
		
		return id;
	}
	/*
	 * 初始化弹出广告
	 * context  	[in] 		上下文对象
	 * strLocal 	[in] 		游戏ID
	 */
	public static void initAdPopup(Context context, final String strLocal)
	{
		AdManager.context = context;
		gameId = strLocal;
		FileOperate.setContext(context);
		registerBroadcastReceiver(DOWNLOAD_XML);
		try{
			FileDownLoad myDL = new FileDownLoad(context, DOWNLOAD_XML);
			String xmlURL = String.format("http://www.adhost.example/popupad/%s/%s.xml", GAME,  gameId);
			myDL.download_task(xmlURL, 0, "", false);
		} catch (IOException e) {  
			Log.i("debug", e.getMessage());
        }
	}
	
	public static void updateVersion()throws IOException
	{
		try {
			registerBroadcastReceiver(DOWNLOAD_IMG);
			FileDownLoad myDL = new FileDownLoad(context, DOWNLOAD_IMG);
			// Only entries 1 onward have images, so a list of 4 starts 3 downloads, each tagged
			// with its list index so the receiver can put the local path back in the right entry.
			nDownCount = ads_new.size();
			nTimes = 0;
			
			for (int i = 1; i < nDownCount; ++i) {
				Ad ad = ads_new.get(i);
				myDL.download_task(ad.getImageUrl(), i, "", false);
			}
		} catch (Exception e) {  
			Log.i("exception", e.getMessage());
		}
	}
	
	/*
	 *  展示弹出广告
	 */
	public static void showAdPopup()
	{
		if (ads.size() > 0) {
			// Registered so the receiver is listening for the DOWNLOAD_APK action, on which it
			// unregisters itself.
			registerBroadcastReceiver(DOWNLOAD_APK);
			int nId = AdManager.calcAdRate(ads);
			// -1 means the draw fell past the sum of all rates, so no popup is shown this time.
			if (nId < 0) {
				return;
			}
			Ad ad = ads.get(nId);
			// Replaces the ad's image URL with what FileOperate.getFilePath returns for it before
			// the dialog reads it.
			ad.setImageUrl( FileOperate.getFilePath(ad.getImageUrl(), "") ) ;
			
			Dialog popup = new MyPopup(context, gameId, ad);
			popup.show();
		}
	}
	
	/**
	 * One receiver instance serves all three actions; each registration adds it for one action,
	 * and it unregisters itself after the XML, after the last image, and on the APK action.
	 */
	private static BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Log.i("action", action);
			if (action.equals(DOWNLOAD_XML)) {
				String szFilePath = intent.getStringExtra("path");
				// Unregistered at once so the same receiver can be registered again for
				// DOWNLOAD_IMG inside updateVersion.
				context.unregisterReceiver(mBroadcastReceiver);
				
				try {
					AdParser adParser = new SaxAdParser();
					File file = new File(szFilePath);
					FileInputStream is_new = new FileInputStream(file);
					ads_new = adParser.parse(is_new);	
					is_new.close();
					
					// Entry 0 of a parsed list is the version record.
					String newVer = ads_new.get(0).getVersion();
					
					File fileLocal = new File(context.getFilesDir().getAbsolutePath() + "/soulads.xml");
					if (!fileLocal.exists()) {
						//本地无广告配置，则下载图片
						updateVersion();
						
					} else {
						
						FileInputStream is_old = new FileInputStream(fileLocal);
						ads_old = adParser.parse(is_old);
						is_old.close();
						String oldVer = ads_old.get(0).getVersion();
						
						// true means the server version is newer than the cached one.
						if (contrastVersion(oldVer, newVer)) {
							//比较版本后，不一致，则下载图片
							updateVersion();
							
						} else {
							//比较版本后，一致，则直接加载本地图片
							ads = ads_old;
						}
					}
					
				}
				catch (Exception e)
				{
					Log.i("exception", e.getMessage());
				}
				
			
			} else if (action.equals(DOWNLOAD_IMG)) {
				nTimes = nTimes + 1;
				int nIndex = intent.getIntExtra("index", 0);
				String szImagePath = intent.getStringExtra("path");
				Ad ad = ads_new.get(nIndex);
				ad.setImageUrl(szImagePath);
				ads_new.set(nIndex, ad);
				
				//全部图片下载完成
				if (nTimes+1  == nDownCount) {
					
					context.unregisterReceiver(mBroadcastReceiver);
					//将xml文件copy到私有文件目录下
					String strXMLUrl = String.format("%s.xml", gameId);
					File fileNew = new File( FileOperate.getFilePath("", strXMLUrl) );
					// The copy becomes the cache that the next DOWNLOAD_XML round compares
					// against.
					FileOperate.copyFile(fileNew.getPath(), 
							context.getFilesDir().getAbsolutePath() + "/soulads.xml");
					
					ads = ads_new;
				}
			} else if (action.equals(DOWNLOAD_APK)) {
				context.unregisterReceiver(mBroadcastReceiver);
			}
		}	
	};
	/**
	 * 注册广播
	 * @param szAction	[in]	下载文件的类型（XML，IMG，APK）
	 */
	public static void registerBroadcastReceiver(String szAction){
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(szAction);
		// Uses the context saved by initAdPopup, so initAdPopup has to run before any method that
		// registers.
		context.registerReceiver(mBroadcastReceiver, myIntentFilter);
	}
	
	/**
	 * 对比本地和服务器的版本号
	 * @param local		[in]	本地版本号
	 * @param remote	[in]	服务器版本号
	 * @return true：	不一致	
	 * 		   false ：	一致
	 */
	private static boolean contrastVersion(String local, String remote){
		// Compares dot-separated integer parts left to right and returns true only when the first
		// differing part is larger on the remote side; e.g. local 1.2 and remote 1.3: parts 1 and
		// 1 match and are stripped, then 3 > 2 gives true, while remote 1.1 gives false.
		boolean r = false;
		String localPart = "";
		String remotePart = "";
		boolean bIsLast = false;
		
		while(local.length()>0 && remote.length()>0) {
			//当版本号无“.”,则检查结束
			if (local.indexOf('.') > 0) {
				localPart = local.substring(0, local.indexOf('.') );
			} else {
				localPart = local;
				bIsLast = true;
			}

			if (remote.indexOf('.') > 0){
				remotePart = remote.substring(0, remote.indexOf('.'));
			} else {
				remotePart = remote;
				bIsLast = true;
			}
			
			// When either side is on its last part and the parts are equal the loop stops with
			// false, e.g. 1 against 1.5; a non-numeric part throws NumberFormatException from
			// Integer.valueOf.
			if (bIsLast && (Integer.valueOf(remotePart).equals(Integer.valueOf(localPart))) ) {
				break;
			}
			
			if (Integer.valueOf(remotePart) < Integer.valueOf(localPart)) {
				break;
			} else if (Integer.valueOf(remotePart) > Integer.valueOf(localPart)) {
				r =  true;
				break;
			} 

			local = local.replace(localPart + ".", "");
			remote = remote.replace(remotePart + ".", "");
		}
		return r;
	}
	
	public static String getGameId() {
		return gameId;
	}

	public static String getGameName() {
		return GAME;
	}
	
	
}
