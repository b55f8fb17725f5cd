/*
 * download starts one thread per call that checks the status, streams the body to target in
 * 8192-byte chunks and posts each callback to the main looper.
 */
package com.quateza.permobile;

import android.os.Handler;
import android.os.Looper;

import com.quateza.http.QuatezaAjaxCallBack;
import com.quateza.http.entityhandler.QuatezaEntityCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载：在后台线程中下载到指定路径，进度、成功和失败回调在UI线程中执行
 */
public class QuatezaHttp {

	private final Handler handler = new Handler(Looper.getMainLooper());

	public void download(final String url, final String target, final QuatezaAjaxCallBack<File> callBack) {
		new Thread() {
			public void run() {
				// Stays 0 when the failure comes before a response, so onFailure then gets errorNo
				// 0.
				int code = 0;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					code = conn.getResponseCode();
					// Any status other than 200 fails with errorNo set to it, e.g. 404.
					if (code != HttpURLConnection.HTTP_OK)
						throw new java.io.IOException("HTTP " + code);
					// This is -1 when the server sends no length; progress then reports the bytes
					// so far as the total.
					final long total = conn.getContentLength();
					QuatezaEntityCallBack progress = new QuatezaEntityCallBack() {
						public void callBack(final long transferredBytes, final long totalSize, boolean isDone) {
							handler.post(new Runnable() {
								public void run() {
									callBack.onLoading(totalSize, transferredBytes);
								}
							});
						}
					};
					final File file = new File(target);
					InputStream in = conn.getInputStream();
					// FileOutputStream replaces any existing file; the parent directory must
					// already exist.
					OutputStream out = new FileOutputStream(file);
					try {
						byte[] buffer = new byte[8192];
						long count = 0;
						for (int n; (n = in.read(buffer)) != -1;) {
							out.write(buffer, 0, n);
							count += n;
							progress.callBack(count, total > 0 ? total : count, false);
						}
						// A last report with isDone true follows the loop, so an empty body still
						// gets one onLoading(0, 0).
						progress.callBack(count, total > 0 ? total : count, true);
					} finally {
						out.close();
						in.close();
					}
					handler.post(new Runnable() {
						public void run() {
							callBack.onSuccess(file);
						}
					});
				} catch (final Exception e) {
					final int errorNo = code;
					handler.post(new Runnable() {
						public void run() {
							callBack.onFailure(e, errorNo, e.getMessage());
						}
					});
				}
			}
		}.start();
	}
}
