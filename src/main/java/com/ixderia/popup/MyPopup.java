/*
 * Shows a full-screen ad dialog with the ad image and a close button. Tapping the image reports
 * the click through a hidden WebView, starts an APK download with auto-install, and closes the
 * dialog. onCreate removes the title and calls initUI, which builds a white root layout holding a
 * zero-size button and a hidden WebView. initPopupWindow then adds the image and close button and
 * sizes the window to the display. onClick routes the two buttons, and onKeyDown maps Back onto
 * the WebView's history before closing.
 */
package com.ixderia.popup;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;

import com.ixderia.ad.Ad;
import com.ixderia.ad.AdManager;
import com.ixderia.bubble.R;
import com.ixderia.genreal.FileDownLoad;

import java.io.IOException;

// 弹出窗体

@SuppressLint("SetJavaScriptEnabled")
public class MyPopup extends Dialog implements View.OnClickListener
{
	public MyPopup(Context context, String strLocalId, Ad ad) 
	{
		super(context);
		this.adInfo = ad;
		this.context = context;
		this.strLocalId = strLocalId;
		// The image URL is read as a local file path; if it can't be decoded, decodeFile returns
		// null and the image button shows no picture.
		adBitmap = BitmapFactory.decodeFile(ad.getImageUrl());
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{	
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, which is why it runs before
		// initUI.
		requestWindowFeature(Window.FEATURE_NO_TITLE);		//去掉Activity上面的标题
		initUI();
	}

	private void initUI()
	{
        LinearLayout rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 
					    						    LayoutParams.MATCH_PARENT));
        rootLayout.setBackgroundColor(Color.WHITE);
        setContentView(rootLayout);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 		//添加全屏标记
		                     WindowManager.LayoutParams.FLAG_FULLSCREEN);
		//popup start
		Button btnpopup = new Button(context);
		// A zero-size button takes no room in the layout; onClick has no branch for it.
		btnpopup.setLayoutParams(new LayoutParams(0, 0));
		btnpopup.setText("popup");
		btnpopup.setOnClickListener(this);
		rootLayout.addView(btnpopup);

		//webview
		webView = new WebView(context);
		// The WebView has zero size and is GONE: it only loads the count URL and supplies the
		// history used by Back.
		webView.setLayoutParams(new LayoutParams(0, 0));
		webView.setVisibility(View.GONE);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		rootLayout.addView(webView);//将webview 控件放入rootLayout中
		
		//初始化popup界面
		initPopupWindow(rootLayout);
	}
	//初始化popup界面
	public void initPopupWindow(LinearLayout rootLayout)
	{		
		//相对布局，根据对于组件之间来设置布局
		RelativeLayout popupLayout = new RelativeLayout(context);		
		popupLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, 
					    							 LayoutParams.FILL_PARENT));		
		// RelativeLayout draws later children on top, so titleLayout, added after the image,
		// overlays it, and its RIGHT gravity puts the close button in the top-right corner.
		popupLayout.setBackgroundResource(R.drawable.ads_adwall_background);//设置背景
		imgBtnGame = new ImageButton(context);	 
		LayoutParams imgLayoutParams = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		imgLayoutParams.gravity = Gravity.CENTER;
		imgBtnGame.setLayoutParams(imgLayoutParams);
		imgBtnGame.setImageBitmap(adBitmap); //放入广告图片
		imgBtnGame.setScaleType(ImageView.ScaleType.FIT_XY);
		popupLayout.addView(imgBtnGame);// 将ImageButton加入到popuplayout中
		imgBtnGame.setOnClickListener(this);//监听imgBtnGame
		LinearLayout titleLayout = new LinearLayout(context);
		titleLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
													 LayoutParams.WRAP_CONTENT));
		titleLayout.setOrientation(LinearLayout.HORIZONTAL);
		titleLayout.setGravity(Gravity.RIGHT);
		popupLayout.addView(titleLayout);
		
		btnClose = new ImageButton(context);
		btnClose.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		btnClose.setBackgroundResource(R.drawable.anniu1);
		titleLayout.addView(btnClose);
		btnClose.setOnClickListener(this);

		rootLayout.addView(popupLayout);

		// The window's width and height are set to the display's size in pixels so the dialog
		// covers the whole screen.
		Display display = getWindow().getWindowManager().getDefaultDisplay();    //为获取屏幕宽、高

		Window dw = getWindow();                      

		WindowManager.LayoutParams lp = dw.getAttributes();

		lp.width =  display.getWidth();              //设置窗口                            

		lp.height = display.getHeight();

		dw.setAttributes(lp); 
	}	
	
	@Override
	public void onClick(View v) 
	{
		// Views are compared by identity with the fields set in initPopupWindow.
		if (v == this.btnClose)
		{
			this.dismiss();
		}
		else if (v == imgBtnGame)
		{	
			String szGameId = adInfo.getGameId();
			updateDownloadCount(this.strLocalId, szGameId, "popup_demo");
			try {
				FileDownLoad fdl = new FileDownLoad(context, "Download_apk");
				// !注意以下的szGameId
				fdl.download_task(adInfo.getDownloadUrl(), Integer.valueOf(szGameId), "", true);
			} catch(IOException ex) {
				Log.w("Exception", ex.getMessage());
			}
			// The dialog closes at once, while the download goes on in its own thread.
			this.dismiss();
		}
	}

	public void closePage()
	{
		webView.clearView();
		this.dismiss();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Back steps back through WebView history if there is any, otherwise closes the page;
		// other keys return false so default handling applies.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack())
		{
			webView.goBack();
			return true;
		}
		else if (keyCode == KeyEvent.KEYCODE_BACK && !webView.canGoBack()) 
		{
			this.closePage();
			return true;
		}	
		return false;
	}

	public String formatURL(String szLocalId)
	{		
		// Builds the popup page URL from AdManager's game name and the local id.
		String szReturn = String.format("http://www.adhost.example/popupad/%s/popup.php?local_id=%s", 
									    AdManager.getGameName(),
									    szLocalId);		
		return szReturn;
	}
	/*获取下载链接地址*/
	public String formatURL(String szLocalId, String szGameId, String szMarks)
	{		
		// Builds the click-count URL that updateDownloadCount loads, with the source id, the
		// downloaded game id and a marks label.
		return String.format("http://www.adhost.example/adwall/%s/adwall.php?source_gid=%s&download_gid=%s&marks=%s", 
					      AdManager.getGameName(),
					      szLocalId, 
					      szGameId, 
					      szMarks);		
	}

	public void updateDownloadCount(String szLocalId, String szGameId, String szMarks) 
	{
		// Exposes this dialog to page scripts under the name "adwall" before loading the count
		// URL.
		webView.addJavascriptInterface(this, "adwall");
		webView.loadUrl(this.formatURL(szLocalId, szGameId, szMarks));
		webView.setWebViewClient(new WebViewClient() 
			{
				public boolean shouldOverrideUrlLoading(WebView view, String url) 
				{
					// Returning true cancels the WebView's own navigation, so links are loaded
					// only when they stay on the ad host and are dropped otherwise.
					if (url.startsWith("http://www.adhost.example/")) {
						view.loadUrl(url);
					}
					return true;
				}
		});
	}
	
	private Ad adInfo = null;
	private Context context = null;
	private WebView webView = null;
	private ImageButton btnClose = null;
	private ImageButton imgBtnGame = null;
	private Bitmap adBitmap = null;
	private String strLocalId = "1";	
}
