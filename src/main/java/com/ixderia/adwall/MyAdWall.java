/*
 * Shows a full-screen dialog that loads a remote game-list page into a WebView and exposes itself
 * to that page's JavaScript as "adwall". It also downloads and installs the APKs the page asks
 * for. onCreate builds the root layout, and initUI wires up the visible web view plus a hidden one
 * that only requests a click-counting URL. getGameLists and downloadGame re-post themselves until
 * they run on the main looper, and down_file runs on a worker thread, reporting start, progress
 * and completion through sendMsg to the static handler. That handler calls back into the page's
 * updateprecent and changebutton functions and starts installation. The web view, context and
 * handler are static, so every instance shares them, and the most recently built dialog's page
 * receives all updates.
 */
package com.ixderia.adwall;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixderia.ad.AdManager;
import com.ixderia.bubble.R;
import com.ixderia.genreal.FileOperate;
import com.ixderia.genreal.Network;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.client.ClientProtocolException;

/**
 * A Dialog on the full-screen no-title theme that listens for its own close button and is
 * registered as the "adwall" JavaScript object on both web views.
 */
@SuppressLint("SetJavaScriptEnabled")
public class MyAdWall extends Dialog implements View.OnClickListener{
	/**
	 * Static so the static handler can reach it; each initUI overwrites it, so messages go to the
	 * newest dialog's page.
	 */
	private static WebView webView = null;
	private static Context context = null;
	/**
	 * Built without an explicit Looper, so it runs on the thread that initialised this class. Code
	 * 0 resets game arg1 to 0%, code 1 shows arg2 as the percent, code 2 changes the game's
	 * button, toasts and installs the file in obj, and code -1 toasts the "error" string from the
	 * message's data bundle. arg1 goes unquoted into updateprecent but quoted into changebutton.
	 */
	private static Handler handler = new Handler() {
		String szFormat = "";
		@Override
		public void handleMessage(Message msg) {
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what){
				case 0:
					szFormat = "javascript:updateprecent(" + Integer.toString(msg.arg1) + ", '0%')";
					webView.loadUrl(szFormat);
					break;
				case 1:
					szFormat = "javascript:updateprecent(" + Integer.toString(msg.arg1) + ", '" + Integer.toString(msg.arg2) + "%')";
					webView.loadUrl(szFormat);
					break;
				case 2:
					String strInfo = "javascript:changebutton('" + Integer.toString(msg.arg1) + "');";
					Log.d("javascript", strInfo);
					webView.loadUrl(strInfo);
					Toast.makeText(context, "游戏下载完成", Toast.LENGTH_SHORT).show();
					FileOperate.installAPK((String) msg.obj, true);
					break;
				case -1:
					String error = msg.getData().getString("error");
					Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
					break;
				}
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Source game id, sent as source_gid when downloadGame counts a click.
	 */
	private String szLocalId = "";
	private WebView countView = null;
	private ImageButton closeImg = null;
	private LinearLayout rootLayout = null;
	private ProgressBar progressBar = null;
	
	
	/**
	 * Writes the static context, so every instance shares the latest one, and gives it to
	 * FileOperate before any open, install or download call needs it.
	 */
	public MyAdWall(Context context, String szLocalId) {
		super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		this.context = context;
		this.szLocalId = szLocalId;
		FileOperate.setContext(context);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView below, and the theme already hides
		// the title bar.
		requestWindowFeature(Window.FEATURE_NO_TITLE);		//无标题
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);	//全屏
		rootLayout = new LinearLayout(context);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		rootLayout.setBackgroundColor(Color.WHITE);
		// setBackgroundResource replaces the white colour set on the previous line.
		rootLayout.setBackgroundResource(R.drawable.ads_adwall_background);
		setContentView(rootLayout);
		// Runs only after setContentView, because initUI adds its views to rootLayout.
		initUI(szLocalId);
	}
	
	@Override
	public void dismiss() {
		// FileOperate.releaseBroadcast follows every dismissal, including closePage, the back key,
		// the close button and initUI's no-network path.
		super.dismiss();
		FileOperate.releaseBroadcast();
	}
	
	/**
	 * Without a network it only toasts and dismisses, leaving both web views unbuilt. Otherwise it
	 * stacks the hidden count view, a 64-pixel title bar with a close button on the right, and the
	 * main web view with a centred spinner inside it.
	 */
	private void initUI(String szLocalId) {
		//判断网络连接
		if (!Network.isNetworkAvailable(context)) {
			Toast.makeText(context, "没有检测到网络，请稍后再试！", Toast.LENGTH_SHORT).show();
			// This runs inside onCreate, so the dialog closes right after it opens.
			dismiss();
		}else{
			countView = new WebView(context);
			countView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			countView.getSettings().setAllowFileAccess(true);
			countView.getSettings().setJavaScriptEnabled(true);
			countView.getSettings().setSupportZoom(true);
			countView.getSettings().setBuiltInZoomControls(true);
			countView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
			countView.addJavascriptInterface(this, "adwall");
			// GONE takes the count view out of the layout; it exists only to load the counting URL
			// in updateClickCount.
			countView.setVisibility(View.GONE);
			rootLayout.addView(countView);
			
			//上部框架
			FrameLayout topLinear = new FrameLayout(context);
			LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 64);
			lllp.setMargins(4, 4, 4, 0);
			topLinear.setBackgroundColor(Color.WHITE);
			topLinear.setLayoutParams(lllp);
			rootLayout.addView(topLinear);
			
			//标题文字框
			TextView title = new TextView(context);
			title.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 64));
			title.setTextColor(Color.BLACK);
			title.setText("精品游戏");
			title.setTextSize(20);
			title.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
			title.setGravity(Gravity.CENTER);
			topLinear.addView(title);
			
			//关闭按钮图片框
			RelativeLayout closeRL = new RelativeLayout(context);
			RelativeLayout.LayoutParams rllp =  new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			rllp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			closeRL.setLayoutParams(rllp);
			topLinear.addView(closeRL);
			
			//关闭按钮
			closeImg = new ImageButton(context);
			// The button is 51 by 51 with 8-pixel margins, all in raw pixels rather than
			// density-independent units.
			RelativeLayout.LayoutParams rllp1 = new RelativeLayout.LayoutParams(51, 51);
			rllp1.setMargins(8, 8, 8, 8);
			rllp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			closeImg.setBackgroundResource(R.drawable.ads_adwall_close);
			closeImg.setOnClickListener(this);
			closeRL.addView(closeImg, rllp1);
			
			//进度条
			LinearLayout webviewLayout = new LinearLayout(context);
			webviewLayout.setOrientation(LinearLayout.VERTICAL);
			webviewLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			
			LinearLayout progressLayout = new LinearLayout(context);
			progressLayout.setOrientation(LinearLayout.VERTICAL);
			progressLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			progressLayout.setGravity(Gravity.CENTER);
			webviewLayout.addView(progressLayout);
			
			// Its layout is added as a child of the main WebView, so the spinner sits over the
			// page; onPageStarted shows it and progress 100 hides it.
			progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmallInverse);
			progressBar.setLayoutParams(new LinearLayout.LayoutParams(50, 50));
			progressBar.setMax(100);
			progressLayout.addView(progressBar);
			
			LinearLayout webLayout = new LinearLayout(context);
			webLayout.setOrientation(LinearLayout.VERTICAL);
			webLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			webLayout.setPadding(4, 0, 4, 4);
			rootLayout.addView(webLayout);
			
			webView = new WebView(context);
			webView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			
			webView.addView(webviewLayout);
			webLayout.addView(webView);
			
			webView.getSettings().setAllowFileAccess(true);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setSupportZoom(true);
			webView.getSettings().setBuiltInZoomControls(true);
			webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
			
			//加载JS
			webView.addJavascriptInterface(this, "adwall");
			
			// The game name from AdManager fills the path segment of the wall page.
			String url = String.format("http://www.gamehub.example/adwall/%s/index.php", AdManager.getGameName());
			webView.loadUrl(url);
			webView.setWebViewClient(new WebViewClient(){
				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					progressBar.setVisibility(View.VISIBLE);
					Log.d("webview", "web page loaded start!");
					super.onPageStarted(view, url, favicon);
				}
				
				@Override
				public void onPageFinished(WebView view, String url) {
					Log.d("webview", "web page load finish!");
					super.onPageFinished(view, url);
					// Asks the page for its game names after each finished load; onProgressChanged
					// does the same at 100, so this can run twice per load.
					changeButton();
					if (webView.getContentHeight()!=0){
						Log.d("webview", "web page loaded finish!");
					}
				}
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Returning true for every URL keeps navigation inside this view: links under
					// the site's prefix load here and all others are dropped.
					if (url.startsWith("http://www.gamehub.example/")) {
						view.loadUrl(url);
					}
					return true;
				}
			});
			webView.setWebChromeClient(new WebChromeClient(){
				@Override
				public void onProgressChanged(WebView view, int newProgress) {
					progressBar.setProgress(newProgress);
					super.onProgressChanged(view, newProgress);
					Log.d("webview", "progress .. " + Integer.toString(newProgress));
					// The spinner is hidden and reset to 0 so the next page starts empty.
					if (newProgress==100){
						progressBar.setVisibility(View.GONE);
						progressBar.setProgress(0);
						changeButton();
					}
				}
			});
		}
	}
	
	/**
	 * Runs the page's getgamesname function through the static webView, so initUI must already
	 * have built it.
	 */
	public void changeButton() {
		String strInfo = "javascript:getgamesname();";
		Log.d("javascript", strInfo);
		webView.loadUrl(strInfo);
	}
	
	public void closePage() {
		dismiss();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRet = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			bRet = true;
		}else if (keyCode == KeyEvent.KEYCODE_BACK && !webView.canGoBack()) {
			closePage();
			bRet = true;
		}
		return bRet;
	}
	
	/**
	 * Example: game name g, ids 7 and 12 and marks adwall_demo give
	 * adwall/g/adwall.php?source_gid=7&download_gid=12&marks=adwall_demo; the values are inserted
	 * without encoding.
	 */
	public String formatURL(String szLocalId, String szGameId, String szMarks) {
		return String.format("http://www.gamehub.example/adwall/%s/adwall.php?source_gid=%s&download_gid=%s&marks=%s", AdManager.getGameName(), szLocalId, szGameId, szMarks);
	}
	
	/*
	 * 更新统计下载点击总数
	 * szLocalId:来源游戏id
	 * szGameId:下载游戏id
	 * szMarks:标记
	 * */
	public void updateClickCount(String szLocalId, String szGameId, String szMarks){
		Log.d("chick", "enter update download count");
		// The URL is loaded before the clients are set, and each call replaces both clients on the
		// shared hidden view.
		countView.loadUrl(formatURL(szLocalId, szGameId, szMarks));
		countView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith("http://www.gamehub.example/")) {
					view.loadUrl(url);
				}
				return true;
			}
		});
		
		countView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				Log.d("webview2", "progress .. " + Integer.toString(newProgress));
				if (newProgress==100){
					Log.d("chick", "chick log finish!");
					// Once the counting page reports 100, clearView empties the hidden view.
					countView.clearView();
				}
			}
		});
				
	}

	@JavascriptInterface
	public void getGameLists(String[] ids, String[]names) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					getGameLists(ids, names);
				}
			});
			return;
		}
		for (int i = 0; i < names.length; i++) {
			if (FileOperate.isInstall(names[i])) {
				String info = String.format("javascript:changebutton('%s');", ids[i]);
				Log.d("javascript", info);
				webView.loadUrl(info);
			}
		}
	}
	
	@JavascriptInterface
	public void downloadGame(String gameId, String gameName, String url, String cmd){
		if (Looper.myLooper() != Looper.getMainLooper()) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					downloadGame(gameId, gameName, url, cmd);
				}
			});
			return;
		}
		if ("打开".equals(cmd) || "安装".equals(cmd)) {
			if (!FileOperate.openAPK(gameName)) {
				// This is the path down_file finally writes to, so an earlier completed download
				// is installed rather than fetched again.
				String path = FileOperate.getFilePath(url, "");
				File fileLocal = new File(path);
				if (fileLocal.exists()) {
					FileOperate.installAPK(path, true);
				}else {
					Log.d("debug", "download game:" + gameName);
					updateClickCount(szLocalId, gameId, "adwall_demo");
					new Thread() {
						@Override
						public void run() {
							try {
								down_file(gameId, gameName, url);
							} catch (ClientProtocolException e) {
								Log.e("Exception", e.getMessage());
							} catch (IOException e) {
								Log.e("Exception", e.getMessage());
							}catch (Exception e) {
								Log.e("Exception", e.getMessage());
							}
						}
					}.start();
				}
			}
		}else {
			Toast.makeText(context, "已经在下载: " + gameName, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Streams url into gamePath plus "_temp" and copies that to gamePath only after the whole
	 * stream is read, then deletes the temp file. A partial download therefore never appears at
	 * the path downloadGame checks. gameId must parse as an int for every progress message.
	 */
	public void down_file(String gameId, String gameName, String url) throws IOException, Exception {
		//获取游戏文件路径
		String gamePath = FileOperate.getFilePath(url, "");
		
		//获取临时文件路径
		String tempPath = gamePath + "_temp";
		
		URL myURL = new URL(url);  
        URLConnection conn = myURL.openConnection();  
        conn.connect();  
        InputStream is = conn.getInputStream();  
        
        //获取文件大小
        long lFileSize = conn.getContentLength();
        // Starts at 1, not 0: for a 2048-byte file, after the first 1024-byte read lDownSize is
        // 1025 and percent is (int)(1025/2048*100) = 50.
        long lDownSize = 1;
        // getContentLength returns -1 when no length is sent; that case and zero are rejected
        // before anything is written, since the percent below divides by this size.
        if (lFileSize <= 0){
			throw new RuntimeException("文件长度异常 ");
		}
		
        if(is == null){
			throw new RuntimeException("stream is null");
		}else{
			sendMsg(0, Integer.parseInt(gameId), 0, "");
		}
        
        //相关数据变量
		byte buf[] = new byte[1024];
		int numread;
		
		FileOutputStream fos = new FileOutputStream(tempPath);
		while (true) {  
            numread = is.read(buf);  
            if(numread == -1){  
                break;  
            }  
			fos.write(buf, 0, numread);  
			lDownSize = lDownSize + numread;
			int percent = (int)(((double)lDownSize / lFileSize) * 100);
			// One message is sent per read, so the same percent is often sent several times.
			sendMsg(1, Integer.parseInt(gameId), percent, "");
        }
		fos.close();
		
        //拷贝文件
        FileOperate.copyFile(tempPath, gamePath);
        //删除临时文件
		FileOperate.deleteFile(tempPath);
				
		// Code 2 carries gamePath in obj, and the handler installs from there.
		sendMsg(2, Integer.parseInt(gameId), 100, gamePath);
		
		try {  
            is.close();  
        } catch (Exception ex) {  
            Log.e("tag", "error: " + ex.getMessage(), ex);  
        }  
	}
	
	/**
	 * what is the code the handler switches on, arg1 the game id, arg2 the percent, and obj the
	 * file path.
	 */
	private void sendMsg(int flag, int gameid, int downs, String szPath) {
		Message msg = new Message();
		msg.what = flag;
		msg.arg1 = gameid;
		msg.arg2 = downs;
		msg.obj = szPath;
		handler.sendMessage(msg);
	}

	@Override
	public void onClick(View v) {
		// Only the close button is registered with this listener.
		if (v == closeImg){
			dismiss();
		}
	}
}
