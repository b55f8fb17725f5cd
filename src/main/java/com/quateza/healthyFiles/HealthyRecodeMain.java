/*
 * A menu screen with three tiles and a back button, wired by QuatezaActivity's annotation scan
 * when the layout is set. The tile handlers share open(), which fades the tapped view, picks the
 * target screen and starts it with a left slide. The back button and the hardware back key both
 * finish with the reverse slide.
 */
package com.quateza.healthyFiles;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.quateza.annotation.view.QuatezaViewInject;
import com.quateza.healthyAnqiu.R;
import com.quateza.login.LoginActivity;
import com.quateza.permobile.QuatezaActivity;
import com.quateza.seek.SeekActivity;
import com.quateza.utils.Init;

/**
 * Entry menu of the health records: visits, the personal health file and questions to doctors.
 * Each entry opens LoginActivity instead while Init.IdCard is empty, with ligin_from naming it.
 */
public class HealthyRecodeMain extends QuatezaActivity {

	@QuatezaViewInject(click = "back", id = R.id.back)
	Button back;
	@QuatezaViewInject(click = "jiuzhenjilu", id = R.id.jiuzhenjilu)
	RelativeLayout jiuzhenjilu;
	@QuatezaViewInject(click = "gerenxinxi", id = R.id.gerenxinxi)
	RelativeLayout gerenxinxi;
	@QuatezaViewInject(click = "jiankangzixun", id = R.id.jiankangzixun)
	RelativeLayout jiankangzixun;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Setting the layout is what binds the annotated fields and their click methods, so it
		// must come before any use of them.
		setContentView(R.layout.healthy_record_main);
	}

	public void back(View v) {
		Animation Anim_Alpha = AnimationUtils.loadAnimation(this,
				R.anim.alpha_action);
		v.startAnimation(Anim_Alpha);
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

	public void jiuzhenjilu(View v) {
		open(v, "jiuzhenjilu", HealthyRecode.class);
	}

	public void gerenxinxi(View v) {
		open(v, "gerenxinxi", PersonnalInfo.class);
	}

	public void jiankangzixun(View v) {
		open(v, "jiankangzixun", SeekActivity.class);
	}

	/**
	 * When nobody is logged in, page is swapped for LoginActivity and from is kept in
	 * Init.ligin_from; e.g. tapping gerenxinxi logged out starts LoginActivity with ligin_from
	 * "gerenxinxi".
	 */
	private void open(View v, String from, Class<?> page) {
		Animation Anim_Alpha = AnimationUtils.loadAnimation(this,
				R.anim.alpha_action);
		v.startAnimation(Anim_Alpha);
		// Init.IdCard must be non-null here; an empty string means no user is logged in.
		if (Init.IdCard.equals("")) {
			Init.ligin_from = from;
			page = LoginActivity.class;
		}
		Intent intent = new Intent(HealthyRecodeMain.this, page);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes this screen with the reverse slide, and the key still goes on to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 返回键关闭当前页面
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
		}
		return super.onKeyDown(keyCode, event);
	}
}
