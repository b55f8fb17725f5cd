/*
 * Shows one news item chosen in NewsMainActivity. onCreate reads the static Init.news string,
 * splits it on commas into title, content, date and picture URL, fills the text views and hands
 * the picture URL to QuatezaBitmap. The back button and the back key both finish the screen with
 * the same slide animation.
 */
package com.quateza.news;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quateza.annotation.view.QuatezaViewInject;
import com.quateza.healthyAnqiu.R;
import com.quateza.permobile.QuatezaActivity;
import com.quateza.permobile.QuatezaBitmap;
import com.quateza.utils.Init;

public class NewsDetailsActivity extends QuatezaActivity {
	@QuatezaViewInject(id = R.id.back, click = "back")
	Button back;
	@QuatezaViewInject(id = R.id.biaoti)
	TextView biaoti;
	@QuatezaViewInject(id = R.id.shijian)
	TextView shijian;
	@QuatezaViewInject(id = R.id.content)
	TextView neirong;
	@QuatezaViewInject(id = R.id.imageView1)
	ImageView pic;

	/**
	 * Set in onCreate to the most recently created instance; nothing here clears it.
	 */
	public static NewsDetailsActivity instance;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_details);
		instance = this;
		// Expects Init.news as title, content, time and picture joined by commas, as
		// NewsMainActivity sets it. It needs at least four parts; the title and content hold
		// no ASCII comma, as getListBykey reads them.
		String[] com = Init.news.split(",");
		// The index order is title 0, content 1, date 2 and picture 3, which is not the order the
		// views appear in. For example "T,C,X,P" shows T as the title, C as the body and X after
		// the date label.
		biaoti.setText(com[0]);
		shijian.setText("发布日期：" + com[2]);
		neirong.setText(com[1]);
		QuatezaBitmap bm = QuatezaBitmap.create(this);
		// The same nopicture bitmap is passed for both image arguments, together with the values
		// 72 and 72.
		bm.display(pic, com[3], 72, 72,
				getBitmapFromResources(this, R.drawable.nopicture),
				getBitmapFromResources(this, R.drawable.nopicture));
	}

	/**
	 * Click handler named by the annotation on the back field; the transition is set after finish
	 * so that it applies to this exit.
	 */
	public void back(View view) {
		Animation Anim_Alpha = AnimationUtils.loadAnimation(this,
				R.anim.alpha_action);
		view.startAnimation(Anim_Alpha);
		// 销毁Activity 也就是俗称的关闭界面
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 销毁Activity 也就是俗称的关闭界面
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Decodes a drawable resource into a Bitmap through the activity's Resources.
	 */
	public static Bitmap getBitmapFromResources(Activity act, int resId) {
		Resources res = act.getResources();
		return BitmapFactory.decodeResource(res, resId);
	}
}
