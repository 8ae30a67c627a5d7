/*
 * Gathers device and SIM details from the telephony service and posts them to a game server as
 * key=value bodies for activation, fee and order counting. Each body also carries a channel name
 * from the app's meta-data and one parsed from a bundled mmiap.xml. A static reachability flag,
 * set by a one-shot ping check started from the constructor, gates the static POST helper. The
 * constructor must run before the instance reporting methods, since they read the telephony
 * manager and application info it fills.
 */
package com.ixderia.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.sg.util.SGBean;
import com.ixderia.bubble.ThreadImpl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.Timer;
import java.util.TimerTask;

public class UtilImpl {

	private TelephonyManager telephonyManager;
	public ApplicationInfo appInfo;
	public PackageInfo packageInfo;
	/**
	 * Set by the first pingNetwork call and never reset to null here, so it also marks that the
	 * ping check has already started.
	 */
	private static Timer pingTimer = null;
	private static Process pingProcess = null;

	/**
	 * Read by httpPostRt and written only through setNetworkAvailable, from the ping thread and
	 * the ping handler.
	 */
	static boolean networkEnabled = false; // 联网状态
	static boolean openLog = false; // 打开或关闭 log开关

	public UtilImpl() {

		telephonyManager = (TelephonyManager) UtilBean.getHLuaContext().getSystemService(Context.TELEPHONY_SERVICE);

		try {
			// GET_META_DATA is needed so appInfo.metaData is filled for the channel lookups; if
			// the package lookup fails, appInfo stays null and the later metaData reads throw
			// inside the reporting methods' catch blocks, so nothing is sent.
			appInfo = UtilBean.getHLuaContext().getPackageManager()
					.getApplicationInfo(UtilBean.getHLuaContext().getPackageName(), PackageManager.GET_META_DATA);
			packageInfo = UtilBean.getHLuaContext().getPackageManager()
					.getPackageInfo(UtilBean.getHLuaContext().getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {

			e.printStackTrace();
		}
		if (SGBean.isNetWork()) {
			pingNetwork();
		}

	}

	// im调用 支付信息回调
	public void moneyCount(String flag, String typeSelf, String typeWi, float money, String orderId) {
		// Fee reports share sendCount with activation and differ only in the act value and the
		// passed fields.
		String act = "act=androidFee";
		sendCount(act, flag, money, typeSelf, typeWi);

	}

	// im调用 激活信息
	public void activeCount() {
		String act = "act=androidActive";
		String flag = "active";
		String typeSelf = "0";
		String typeWi = "0";
		// Activation carries no fee, so money is 0 and both type codes are "0".
		int money = 0;
		sendCount(act, flag, money, typeSelf, typeWi);
	}

	/**
	 * mm 计费 计费接入
	 */
	public String mm_orderCount(String gameId, String payCode, int resultCode, float money, String tradeId) {
		// Returns the server's reply, or an empty string if building or sending the request
		// throws.
		String rc = "";
		try {

			String channelName = appInfo.metaData.getString("UMENG_CHANNEL");
			StringBuffer urlSeq = new StringBuffer();
			urlSeq.append("act=androidMMOrder");
			urlSeq.append("&gameId=").append(gameId);
			urlSeq.append("&chName=").append(channelName);
			urlSeq.append("&imei=").append(getImei()); // 获取设备号
			urlSeq.append("&money=").append(money);
			urlSeq.append("&resultCode=").append(resultCode);
			urlSeq.append("&tradeId=").append(tradeId);
			urlSeq.append("&payCode=").append(payCode);
			urlSeq.append("&ver=").append("7.21");
			rc = UtilBean.getSgEntry().httpPostRt("http://www.gamestudio.example/bubble_android/EntryAllServlet?",
					urlSeq.toString());

		} catch (Exception e) {

			e.printStackTrace();
		}
		return rc;
	}

	/**
	 * Builds one act-prefixed parameter string from channel names, fee, flag, version, device,
	 * operator, country and SIM details; the telephony values go through formatStr, so a null
	 * identifier is sent as an empty value.
	 */
	private void sendCount(String act, String flag, float money, String typeSelf, String typeWi) {
		try {
			String channelName = appInfo.metaData.getString("UMENG_CHANNEL");
			String mmChannel = getMMChannel();
			StringBuffer urlSeq = new StringBuffer();
			urlSeq.append(act);
			urlSeq.append("&ch_name=").append(channelName);
			urlSeq.append("&ch_namemm=").append(mmChannel);
			urlSeq.append("&ch_fee=").append(money);
			urlSeq.append("&ch_typeSelf=").append(typeSelf); // 自计费方式
			urlSeq.append("&ch_flag=").append(flag);
			urlSeq.append("&ch_ver=").append("7.21");
			String ch_imei = getImei();
			urlSeq.append("&ch_imei=").append(ch_imei);
			urlSeq.append("&ch_operator=").append(getNetworkOperator());
			urlSeq.append("&ch_typeWi=").append(typeWi); // 网络接入方式
			urlSeq.append("&ch_phone=").append("");
			urlSeq.append("&ch_operatorName=").append("China");
			urlSeq.append("&ch_country=").append(getNetworkCountry()); // 国家
			urlSeq.append("&ch_sim=").append(getSimNumber()); // sim卡序列号
			urlSeq.append("&ch_imsi=").append(""); // sim卡唯一标识
			log("UtilSrc ", "++++++++getParamsUrl++++++++12 : act = " + act + ", imei = " + ch_imei);
			String result = UtilBean.getSgEntry().httpPostRt("http://www.gamestudio.example/bubble_android/EntryAllServlet?",
					urlSeq.toString());
			// Only a reply of exactly "active" triggers the write-back; any other reply, or null,
			// is ignored.
			if (result != null) {
				if ("active".equals(result)) {
					ThreadImpl.writeComBack(UtilBean.getHLuaContext(), "active", "why", "why", "why", "why", "why");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String httpPostRt(String url, String param) {
		log("UtilSrc ", "sendPost url = " + url + ", param = " + param);
		
		// Returns "" without opening a connection until the ping check has set networkEnabled, so
		// calls made before it succeeds send nothing.
		if (!isNetworkAvailable())
			return "";
		

		PrintWriter out = null;
		BufferedReader in = null;
		String result = "";
		try {
			URL realUrl = new URL(url);
			// 打开和URL之间的连接
			URLConnection conn = realUrl.openConnection();
			// 设置通用的请求属性
			conn.setRequestProperty("accept", "*/*");
			conn.setRequestProperty("connection", "Keep-Alive");
			// 发送POST请求必须设置如下两行
			conn.setDoOutput(true);
			conn.setDoInput(true);
			// 获取URLConnection对象对应的输出流
			out = new PrintWriter(conn.getOutputStream());
			// 发送请求参数
			out.print(param);
			// flush输出流的缓冲
			out.flush();
			// 定义BufferedReader输入流来读取URL的响应
			in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			String line;
			while ((line = in.readLine()) != null) {
				// Lines are joined with no separator, so a reply of "a" then "b" yields "ab"; if
				// an exception occurs mid-read, the text read so far is returned.
				result += line;
			}
		} catch (Exception e) {
			log("UtilSrc ", "发送 POST 请求出现异常！" + e);
			e.printStackTrace();
		}
		// 使用finally块来关闭输出流、输入流
		finally {
			try {
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		return result;
	}

	// 获取手机设备号码
	public String getImei() {
		// Like the other telephony getters here, passes the raw value through formatStr, so a null
		// ID comes back as an empty string.
		String imei = telephonyManager.getDeviceId();
		return formatStr(imei);
	}

	// SIM卡状态
	public int getSimStatus() {
		return telephonyManager.getSimState();
	}

	// 网络运营商号码
	public String getNetworkOperator() {
		String oper = telephonyManager.getNetworkOperator();

		return formatStr(oper);
	}

	// 网络运营商名字
	public String getNetworkOperatorName() {
		String operName = telephonyManager.getNetworkOperatorName();

		return formatStr(operName);
	}

	// 获取国家代码
	public String getNetworkCountry() {
		String operCoun = telephonyManager.getNetworkCountryIso();
		return formatStr(operCoun);
	}

	// 获取sim卡的序列号
	public String getSimNumber() {
		String simNum = telephonyManager.getSimSerialNumber();
		return formatStr(simNum);
	}

	/**
	 * 移动mm支付渠道名字
	 */
	public static String getMMChannel() {
		String mmChannel = "";
		try {
			String mmiapContent = readResource("mmiap.xml", UtilBean.getHLuaContext());
			if (mmiapContent != null && mmiapContent.length() > 0) {
				// If "<channel>" is absent, indexOf gives -1 and start becomes 8; a missing
				// "</channel>" gives end -1. In either case end > start fails and "" is returned.
				// Example: "<channel>0001</channel>" gives start 9, end 13 and "0001".
				int start = mmiapContent.indexOf("<channel>") + "<channel>".length();
				int end = mmiapContent.indexOf("</channel>");
				if (end > start) {
					mmChannel = mmiapContent.substring(start, end);
				}
			}
		} catch (Exception e) {
			log("UtilSrc ", e.getMessage());
		}
		return mmChannel;
	}

	public static String readResource(String fileName, Context context) {
		String content = null;
		// Loads through the context's class loader, so the file is found as a classpath resource
		// rather than an asset; a missing file returns null.
		InputStream inputStream = context.getClass().getClassLoader().getResourceAsStream(fileName);
		if (inputStream == null) {
			log("UtilSrc ", "failed to find resource file(" + fileName + "}");
			return content;
		}

		StringBuilder builder = new StringBuilder();
		BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
		try {
			while (reader.ready()) {
				String line = reader.readLine();
				builder.append(line);
			}
			reader.close();
		} catch (IOException e) {
			log("UtilSrc ", "failed to read resource file(" + fileName + ")");
			return content;
		}
		content = builder.toString();
		return content;
	}

	public static boolean isNetworkAvailable() {
		return networkEnabled;
	}

	public static void setNetworkAvailable(boolean networkAvailable) {
		networkEnabled = networkAvailable;
	}

	/**
	 * First fires 2 seconds after scheduling. Its message 1 makes the handler mark the network
	 * unavailable and stop the timer, acting as a timeout for the ping.
	 */
	static TimerTask pingTask = new TimerTask() {
		public void run() {
			Message msg = new Message();
			msg.what = 1;
			timerHandler.sendMessage(msg);
		}
	};

	/**
	 * Runs on a new thread because exec and waitFor block. Only the first call does anything;
	 * later calls see pingTimer set and return.
	 */
	public static final void pingNetwork() {
		new Thread(new Runnable() {
			public void run() {
				long startTime = 0;
				try {
					if (pingTimer == null) {
						pingTimer = new Timer(true);
						pingTimer.schedule(pingTask, 2000, 2000);

						startTime = System.currentTimeMillis();
						// Sends a single ping packet; a zero exit status counts as reachable and
						// sends message 0, which the handler turns into networkEnabled = true.
						pingProcess = Runtime.getRuntime().exec("/system/bin/ping -c 1 " + "www.baidu.com");
						if (pingProcess != null && pingProcess.waitFor() == 0) {
							long endTime = System.currentTimeMillis();
							System.out.println("ping time:" + (endTime - startTime));
							timerHandler.sendEmptyMessage(0);
						}
					} else {
						return;
					}

				} catch (IOException e) {
				} catch (InterruptedException e) {
				}
				long endTime = System.currentTimeMillis();
				System.out.println("ping time:" + (endTime - startTime));
				setNetworkAvailable(false);
			}
		}).start();
	}

	/**
	 * Created in a static initializer with the no-argument constructor, so it binds to the looper
	 * of the thread that first loads this class. Whichever message arrives first, success 0 or
	 * timeout 1, sets the flag. It then cancels the timer and destroys the ping process, so later
	 * timer ticks stop.
	 */
	static Handler timerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				setNetworkAvailable(true);
			} else {
				setNetworkAvailable(false);
			}
			if (pingTimer != null)
				pingTimer.cancel();
			if (pingProcess != null)
				pingProcess.destroy();
		}
	};

	public static Timer getPingTimer() {
		return pingTimer;
	}

	/**
	 * 格式化 将用户数据非法 输入转化规范
	 */

	public static String formatStr(String obj) {
		String rc = "";
		if (obj != null) {
			rc = obj;
		}
		// Null becomes "" and every space character is removed, e.g. "46 000" becomes "46000";
		// other whitespace such as tabs is kept.
		return rc.replaceAll(" ", "");
	}

	public void getSkinFromServer() throws Exception {
		if (telephonyManager != null) {
			String simStr = telephonyManager.getSimSerialNumber();
			// Requires more than 10 characters so that substring(8, 10), the 9th and 10th
			// characters, is in range; for "ABCDEFGHIJK" it passes "IJ".
			if (simStr != null && !"".equals(simStr) && simStr.length() > 10) {
				String p_id = simStr.substring(8, 10);
				ThreadImpl.getSkinByServer(p_id);
			}

		}

	}

	public static void log(String comClass, String msg) {
		// Prints only when openLog is true, and it starts false.
		if (openLog)
			System.out.println(comClass + " : " + msg);

	}

	/**
	 * Asks the connectivity service directly for an active, available network and leaves
	 * networkEnabled untouched, so its answer can differ from isNetworkAvailable.
	 */
	public static boolean isNet() {
		boolean netState = false;

		ConnectivityManager cManager = (ConnectivityManager) UtilBean.getHLuaContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cManager.getActiveNetworkInfo();
		if (info != null && info.isAvailable()) {
			System.out.println("why work");
			netState = true;
		} else {
			System.out.println("why no work");
			netState = false;
		}

		return netState;
	}
}
