/*
 * Shows one department's introduction on the hospital profile layout, using the comma-joined
 * department string that the list screen stores in Init.dept_profile. onCreate splits that string
 * and shows field [2] as the name and field [5] as the text. The booking button opens
 * DateActivity, which reads the same static string, and the back button or Back key closes this
 * screen with a slide.
 */
package com.quateza.yuyueguahao;

import android.app.Activity;
import android.content.Intent;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quateza.annotation.view.QuatezaViewInject;
import com.quateza.healthyAnqiu.R;
import com.quateza.permobile.QuatezaActivity;
import com.quateza.utils.Init;

/**
 * 显示科室简介
 *
 */
public class DeptProfile extends QuatezaActivity{
	
	public static DeptProfile instance;
	@QuatezaViewInject(id=R.id.logo)
	ImageView logo;
	@QuatezaViewInject(id=R.id.name)
	TextView name;
	@QuatezaViewInject(id=R.id.logo2)
	RelativeLayout logo2;

	@QuatezaViewInject(id=R.id.content)
	TextView content;
	
	/**
	 * The click value matches the back(View) method below, and likewise "yuyue" matches
	 * yuyue(View).
	 */
	@QuatezaViewInject(click = "back",id=R.id.back)
	Button back;
	@QuatezaViewInject(click = "yuyue",id=R.id.yuyue)
	Button yuyue;
	@QuatezaViewInject(id=R.id.title)
	TextView title;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hospital_profile);
		instance = this;
		// String.split drops trailing empty strings, so the stored string needs a non-empty sixth
		// field for ids[5] to exist.
		String[] ids = Init.dept_profile.split(",");
		String hospitalId = ids[0];
		String deptId = ids[1];
		String DeptName = ids[2];
		String Introduce = ids[5];
		title.setText("科室简介");
		logo.setImageResource(R.drawable.h);
		logo2.setVisibility(View.GONE);
		name.setText(DeptName);
		// The introduction "no" marks a department with none, as on the list screen.
		if(Introduce.equals("no"))
			content.setText("暂无简介");
		else
			content.setText(Introduce);
		
	}
	
	public void back(View view){
		Animation Anim_Alpha = AnimationUtils.loadAnimation(
				DeptProfile.this, R.anim.alpha_action);
		view.startAnimation(Anim_Alpha);
		finish();
		overridePendingTransition(R.anim.push_right_in,
				R.anim.push_left_out);
		
	}
	/**
	 * Init.dept_profile is left as it is, so DateActivity gets the department shown here.
	 */
	public void yuyue(View view){
		Animation Anim_Alpha = AnimationUtils.loadAnimation(
				DeptProfile.this, R.anim.alpha_action);
		view.startAnimation(Anim_Alpha);
		Intent intent = new Intent(this,
				DateActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	}
	
	

	// 重写onKeyDown方法
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 监控/拦截/屏蔽返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_left_out);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public static Bitmap getBitmapFromResources(Activity act, int resId)
	{
	    Resources res = act.getResources();
	    return BitmapFactory.decodeResource(res, resId);
	}

}
