/*
 * Forwards info messages to android.util.Log only while DEBUG is true.
 */
package com.velnodor.common;

import android.util.Log;

/**
 * 日志输出
 */
public class WftLog {
	public static boolean DEBUG = true;

	public static void i(String tag, String msg) {
		if (DEBUG) {
			Log.i(tag, msg);
		}
	}
}
