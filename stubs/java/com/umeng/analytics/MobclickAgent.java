/*
 * Stand-in for the Umeng analytics service (not served; an analytics service is not rebuilt): the
 * page statistics the home screen reports are accepted and sent nowhere.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
