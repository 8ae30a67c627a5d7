/*
 * Downloads a URL to a local file on a new thread, optionally hands the file to FileOperate to
 * install as an APK, and then broadcasts that the download finished. download_task works out the
 * local path and starts the thread. download_file copies the response in 1 KB chunks, and sendMsg
 * posts the result to the handler, which turns a what of 0 into a broadcast carrying the index and
 * path. The constructor sets the context used by FileOperate and the action string that decides
 * whether a broadcast is sent.
 */
package com.ixderia.genreal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.client.ClientProtocolException;

public class FileDownLoad{
	

	public FileDownLoad(Context context, String szAction) {
		this.context = context;
		this.szAction = szAction;
		// Hands the context to FileOperate through a static call, which download_task and
		// download_file rely on when they call FileOperate later.
		FileOperate.setContext(context);
	}
	
	/*
	 * 下载功能开始
	 * strUrl:下载地址
	 * strPath：下载到本地时，所用到的名称
	 * autoSetup:是否自动安装
	 * 
	 * */
	public void download_task(final String strUrl, final int nIndex, String strPath, final boolean autoSetup) throws IOException {
		// The path is computed on the caller's thread before the worker starts, and is final so
		// the anonymous thread can capture it.
		final String strLocal = FileOperate.getFilePath(strUrl, strPath);
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					// 解析下载地址，同时将下载文件写入本地
					download_file(strUrl, nIndex, strLocal, autoSetup);
				} catch (ClientProtocolException e) {
					// Checked failures are only logged, so the caller of download_task never
					// learns that a background download failed.
					Log.e("exception", e.getMessage(), e);
				} catch (IOException e) {
					Log.e("exception", e.getMessage(), e);
				}
			}
		};
		thread.start();
	}

	public void download_file(String strUrl, int nIndex, String strPath, boolean autoSetup) throws IOException
	{
		URL myURL = new URL(strUrl);
		URLConnection conn = myURL.openConnection();
		conn.connect();
		InputStream is = conn.getInputStream();
		if (is == null)
		{
			throw new RuntimeException("stream is null");
		}
		// Only an exact zero is rejected; getContentLength returns -1 when the length is unknown,
		// so such responses are still downloaded.
		if(conn.getContentLength() == 0) {
			throw new IOException("文件长度异常！");
		}
		byte buf[] = new byte[1024];
		FileOutputStream fos = new FileOutputStream(strPath);
		do
		{
			//循环读取
			int numread = is.read(buf);
			// read returns -1 at end of stream; any other count, possibly under 1024, is written
			// as is.
			if (numread == -1)
			{
				break;
			}
			fos.write(buf, 0, numread);
		} while (true);
		fos.close();
		try {			
			fos.flush();
			is.close();
		} catch (Exception ex) {
			Log.e("exception", ex.getMessage(), ex);			
		}
		if(autoSetup) {		
			// Installation runs on the worker thread after the whole file has been written.
			FileOperate.installAPK(strPath, true);	//  执行安装apk程序
		}
		// With an empty action no broadcast is sent; a what of 0 marks success.
		if(!szAction.isEmpty()) {			
			sendMsg(0, nIndex, strPath);
		}
	}
	
	private void sendMsg(int nFlag, int nIndex, String strPath) {
		Message msg = new Message();
		msg.what = nFlag;
		msg.arg1 = nIndex;
		msg.obj = strPath;
		handler.sendMessage(msg);
	}
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs this object, so
	 * handleMessage runs there rather than on the download thread. Case -1 expects an "error"
	 * string in the message Bundle, while sendMsg only ever sends 0.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (!Thread.currentThread().isInterrupted()){  
				switch(msg.what) {
				case -1:
					Bundle b = msg.getData();
					Toast.makeText(context, b.getString("error"), Toast.LENGTH_SHORT).show();
					break;
				case 0:				
					Intent mIntent = new Intent(szAction);
					mIntent.putExtra("index", msg.arg1);
					mIntent.putExtra("path", (String)msg.obj);
					context.sendBroadcast(mIntent);					
				}
			}
			super.handleMessage(msg);
		}
	};	
	
	private Context context = null;
	private String szAction = "";
}
