/*
 * Shows the signed-in user's profile from the static Init fields set by LoginActivity, lets the
 * user open the password change screen, and signs out by clearing Init.IdCard.
 */
package com.quateza.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.quateza.annotation.view.QuatezaViewInject;
import com.quateza.healthyAnqiu.R;
import com.quateza.permobile.QuatezaActivity;
import com.quateza.utils.Init;

public class PersonalActivity extends QuatezaActivity {
	@QuatezaViewInject(click = "back", id = R.id.back)
	Button back;
	@QuatezaViewInject(click = "change", id = R.id.change)
	Button change;
	@QuatezaViewInject(click = "logout", id = R.id.logout)
	Button logout;
	@QuatezaViewInject(id = R.id.sfzh)
	EditText sfzh;
	@QuatezaViewInject(id = R.id.email)
	EditText email;
	@QuatezaViewInject(id = R.id.name)
	EditText name;
	@QuatezaViewInject(id = R.id.sjhm)
	EditText sjhm;
	@QuatezaViewInject(id = R.id.wxzh)
	EditText wxzh;
	@QuatezaViewInject(id = R.id.xnhh)
	EditText xnhh;
	@QuatezaViewInject(id = R.id.yibao)
	EditText yibao;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal);
		// Values are read once here, so later changes to Init are not shown while the screen is
		// open; WECHAT, ID_XNH and ID_YB must be non-null for the equals checks below.
		sfzh.setText("身份证号："+Init.IdCard);
		name.setText("您的姓名："+Init.Name);
		sjhm.setText("手机号码："+Init.Phone);
		email.setText("注册邮箱："+Init.EMAIL);
		// The literal "no" is shown as a dash: WECHAT "no" gives "微信账号：-", while "wx01" gives
		// "微信账号：wx01".
		if(Init.WECHAT.equals("no")){
			wxzh.setText("微信账号：-");
		}else{
			wxzh.setText("微信账号："+Init.WECHAT);
		}
		if(Init.ID_XNH.equals("no")){
			xnhh.setText("新农合号：-");
		}else{
			xnhh.setText("新农合号："+Init.ID_XNH);
		}
		if(Init.ID_YB.equals("no")){
			yibao.setText("医保卡号：-");
		}else{
			yibao.setText("医保卡号："+Init.ID_YB);
		}
	}

	public void back(View view) {
		Animation Anim_Alpha = AnimationUtils.loadAnimation(this,
				R.anim.alpha_action);
		view.startAnimation(Anim_Alpha);
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}
	/**
	 * This screen stays open under ChangePswActivity; a successful change there finishes that
	 * screen and returns here.
	 */
	public void change(View v) {
		Animation Anim_Alpha = AnimationUtils.loadAnimation(this,
				R.anim.alpha_action);
		v.startAnimation(Anim_Alpha);
		Intent intent = new Intent(this, ChangePswActivity.class);
		startActivity(intent);
	}
	/**
	 * Only Init.IdCard is cleared; the other Init fields keep their values until the next login
	 * overwrites them.
	 */
	public void logout(View v) {
		Animation Anim_Alpha = AnimationUtils.loadAnimation(this,
				R.anim.alpha_action);
		v.startAnimation(Anim_Alpha);
		finish();
		Init.IdCard="";
		// 清空登陆信息
		Toast.makeText(this, "注销登录成功!",
				Toast.LENGTH_LONG).show();
	}

	/**
	 * The back key leaves with the slide transition, and the event still reaches the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
		}
		return super.onKeyDown(keyCode, event);
	}

}
