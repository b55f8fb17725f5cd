/*
 * Each display call starts its own thread, and the result is posted to the main looper so the
 * ImageView is updated on the UI thread.
 */
package com.quateza.permobile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * 异步加载网络图片：先显示加载中图片，后台下载后显示图片，失败则显示失败图片
 */
public class QuatezaBitmap {

	private final Handler handler = new Handler(Looper.getMainLooper());

	private QuatezaBitmap() {
	}

	public static QuatezaBitmap create(Context context) {
		return new QuatezaBitmap();
	}

	public void display(final ImageView imageView, final String url, final int width, final int height,
			Bitmap loadingBitmap, final Bitmap failBitmap) {
		// display must itself run on the UI thread, because the loading image is set directly
		// here.
		imageView.setImageBitmap(loadingBitmap);
		new Thread() {
			public void run() {
				Bitmap bitmap = null;
				try {
					InputStream in = new URL(url).openStream();
					try {
						bitmap = BitmapFactory.decodeStream(in);
					} finally {
						in.close();
					}
					if (bitmap != null)
						bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
				} catch (Exception e) {
					bitmap = null;
				}
				final Bitmap shown = bitmap != null ? bitmap : failBitmap;
				handler.post(new Runnable() {
					public void run() {
						imageView.setImageBitmap(shown);
					}
				});
			}
		}.start();
	}
}
