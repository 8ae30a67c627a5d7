/*
 * Builds local paths for downloads, copies and deletes files, and hands APKs to the system
 * installer. Every method reads the static context, so setContext must be called first, or each
 * call throws a NullPointerException. An install that should delete its APK afterwards records the
 * path and registers one receiver on the application context. When the system broadcasts an added
 * package, that receiver deletes the recorded file and releaseBroadcast unregisters it. isInstall
 * and openAPK look up other packages by name.
 */
package com.ixderia.genreal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Local files of the downloads and the games they install.
 */
public class FileOperate {

	private static Context context = null;
	// 等待安装完成后删除的apk
	private static String installPath = null;
	private static boolean registered = false;

	private static BroadcastReceiver installReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any added package triggers this, not only the one being installed, and only the last
			// recorded path is deleted.
			if (installPath != null) {
				deleteFile(installPath);
				installPath = null;
			}
		}
	};

	public static void setContext(Context ctx) {
		context = ctx;
	}

	/*
	 * 下载文件在本地的路径
	 * url:下载地址，name为空时用地址中的文件名
	 * name:本地文件名
	 */
	public static String getFilePath(String url, String name) {
		// The app-specific external directory is null when external storage is unavailable, so
		// internal storage is used instead.
		File dir = context.getExternalFilesDir(null);
		if (dir == null) {
			dir = context.getFilesDir();
		}
		if (name == null || name.isEmpty()) {
			name = url.substring(url.lastIndexOf('/') + 1);
		}
		return new File(dir, name).getPath();
	}

	public static void copyFile(String from, String to) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(from);
			out = new FileOutputStream(to);
			byte[] buf = new byte[1024];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static void deleteFile(String path) {
		new File(path).delete();
	}

	/*
	 * 交给系统安装apk
	 * bDelete:安装完成后删除apk
	 */
	public static void installAPK(String path, boolean bDelete) {
		if (bDelete) {
			// Only one pending path is kept, so a later install that also asks for deletion
			// replaces it.
			installPath = path;
			if (!registered) {
				IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
				filter.addDataScheme("package");
				// Registering on the application context keeps the receiver alive after the
				// calling activity is gone.
				context.getApplicationContext().registerReceiver(installReceiver, filter);
				registered = true;
			}
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		// NEW_TASK is needed because context need not be an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static boolean isInstall(String name) {
		try {
			// getPackageInfo throws NameNotFoundException for a package that is not installed,
			// which is the false case.
			context.getPackageManager().getPackageInfo(name, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean openAPK(String name) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(name);
		// A package with no launcher activity returns null here, and the call reports false
		// without starting anything.
		if (intent == null) {
			return false;
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return true;
	}

	public static void releaseBroadcast() {
		if (registered) {
			context.getApplicationContext().unregisterReceiver(installReceiver);
			registered = false;
		}
	}
}
