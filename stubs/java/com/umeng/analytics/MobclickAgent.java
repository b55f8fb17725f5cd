/*
 * Stand-in for the Umeng analytics service (not served; an analytics service is not rebuilt):
 * it keeps the page being shown and counts resumes, and sends nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	private static String currentPage;
	private static int sessions;

	public static void onPageStart(String page) {
		currentPage = page;
	}

	public static void onPageEnd(String page) {
		if (page.equals(currentPage))
			currentPage = null;
	}

	public static void onResume(Context context) {
		sessions++;
	}

	public static void onPause(Context context) {
	}
}
