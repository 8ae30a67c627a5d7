/*
 * Declares one call that returns the current date as a string.
 */
package com.ixderia.deal;

public interface Servers {
	
    //返回系统当前日期
	String getSysDate();
}
