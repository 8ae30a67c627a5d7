/*
 * Stand-in for the outside SG utility class (not served anywhere): isNetWork() asks the
 * system whether the application has a connected network.
 */
package com.sg.util;

import android.app.ActivityThread;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class SGBean {

	public static boolean isNetWork() {
		ConnectivityManager cm = (ConnectivityManager) ActivityThread.currentApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
