/*
 * Implements Servers by formatting the current date as an eight-digit yyyyMMdd string.
 */
package com.ixderia.deal;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RequestServers implements Servers{
	
	boolean netFlag = false;

	String sysDate = "20140707";
	
	
	//返回系统当前日期
	@SuppressLint("SimpleDateFormat")
	public String getSysDate() {
		// SimpleDateFormat uses the default locale and time zone, so the day follows the device's
		// zone.
		SimpleDateFormat  sf = new SimpleDateFormat("yyyyMMdd");
	   return sf .format(new Date());
	}

}
