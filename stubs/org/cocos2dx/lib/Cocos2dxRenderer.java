/*
 * Stand-in for the Cocos2d-x renderer's natives (outside code, not rebuilt here): each prints
 * what reached the engine, so that a run shows it.
 */
package org.cocos2dx.lib;

public class Cocos2dxRenderer {

	private static void show(String call) {
		System.out.println("engine <- " + call);
	}

	public static void nativeFBLogin(String flag, String width, String height) {
		show("nativeFBLogin(" + flag + ", " + width + ", " + height + ")");
	}

	public static void nativeWiPaySuc(String msgId) {
		show("nativeWiPaySuc(" + msgId + ")");
	}

	public static void nativeWiPayFail(String msgId) {
		show("nativeWiPayFail(" + msgId + ")");
	}

	public static void nativeAndroidComBack(String flag, String data1, String data2, String data3,
			String data4, String data5) {
		show("nativeAndroidComBack(" + flag + ", " + data1 + ", " + data2 + ", " + data3 + ", "
				+ data4 + ", " + data5 + ")");
	}
}
