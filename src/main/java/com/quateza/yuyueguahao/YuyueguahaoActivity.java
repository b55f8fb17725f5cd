/*
 * Entry menu for booking. The back button closes the menu and choose_hospital opens
 * HospitalActivity. doctor_log opens LoginActivity when Init.IdCard is empty and DoctorHistory
 * otherwise. onCreate only sets the layout. Each annotated field's click value names a handler
 * method below, so keep the two in step when renaming.
 */
package com.quateza.yuyueguahao;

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
import com.quateza.utils.Init;

public class YuyueguahaoActivity extends QuatezaActivity {
	@QuatezaViewInject(click = "back", id = R.id.back)
	Button back;
	@QuatezaViewInject(click = "choose_hospital", id = R.id.choose_hospital)
	RelativeLayout choose_hospital;
	@QuatezaViewInject(click = "doctor_log", id = R.id.doctor_log)
	RelativeLayout doctor_log;
	
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yuyue_main);
    }
	public void back(View v){
		Animation Anim_Alpha = AnimationUtils.loadAnimation(this,
				R.anim.alpha_action);
		v.startAnimation(Anim_Alpha);
		finish();
		overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
	}
	public void doctor_log(View v){
		Animation Anim_Alpha = AnimationUtils.loadAnimation(this,
				R.anim.alpha_action);
		v.startAnimation(Anim_Alpha);
		// Set before the login check, so both branches record it. DoctorProfile, by contrast, sets
		// ligin_from only on its way to login.
		Init.ligin_from = "yuyue_main";
		// An empty IdCard means no user is logged in yet.
		if(Init.IdCard.equals("")){
			Intent intent = new Intent(this,LoginActivity.class);
	        this.startActivity(intent);
	        overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
	    }else{
	    	Intent intent = new Intent(this,DoctorHistory.class);
	        this.startActivity(intent);
	        overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
	    }
	}
	public void choose_hospital(View v){
		Animation Anim_Alpha = AnimationUtils.loadAnimation(this,
				R.anim.alpha_action);
		v.startAnimation(Anim_Alpha);
		// Needs no login; the hospital list query sends an empty IdCard.
		Intent intent = new Intent(this,HospitalActivity.class);
        this.startActivity(intent);
        overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
	}
	/**
	 * Finishes with the slide-out transition, then still hands the key to the default handling
	 * through super.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
		}
		return super.onKeyDown(keyCode, event);
	}
}
