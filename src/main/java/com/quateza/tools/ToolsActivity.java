/*
 * Menu screen that opens six calculator screens. Tapping a RelativeLayout starts its activity
 * through an explicit Intent and uses the push_left_in/push_right_out transition pair. Leaving
 * this screen uses the mirrored push_right_in/push_left_out pair. The launch handlers never call
 * finish, so this menu stays underneath whichever tool was opened and reappears when that tool
 * closes.
 */
package com.quateza.tools;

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
import com.quateza.permobile.QuatezaActivity;

public class ToolsActivity extends QuatezaActivity {
	/**
	 * Each click value names the handler method of the same name below, and each handler first
	 * plays alpha_action on the tapped view.
	 */
	@QuatezaViewInject(id=R.id.back,click="back")
	Button back;
	@QuatezaViewInject(id=R.id.bmi,click="bmi")
	RelativeLayout bmi;
	@QuatezaViewInject(id=R.id.jichu,click="jichu")
	RelativeLayout jichu;
	@QuatezaViewInject(id=R.id.fat,click="fat")
	RelativeLayout fat;
	@QuatezaViewInject(id=R.id.weight,click="weight")
	RelativeLayout weight;
	@QuatezaViewInject(id=R.id.heart,click="heart")
	RelativeLayout heart;
	@QuatezaViewInject(id=R.id.hot,click="hot")
	RelativeLayout hot;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.tools_main);
	
	}
	public void back(View v){
	
	
		Animation Anim_Alpha = AnimationUtils.loadAnimation(ToolsActivity.this,
				R.anim.alpha_action);
		v.startAnimation(Anim_Alpha);
		this.finish();
		this.overridePendingTransition(R.anim.push_right_in,
				R.anim.push_left_out);
	}
	
	/**
	 * Opens BMIActivity. overridePendingTransition is called straight after startActivity so that
	 * the transition applies to this launch.
	 */
	public void bmi(View v){
		Animation Anim_Alpha = AnimationUtils.loadAnimation(ToolsActivity.this,
				R.anim.alpha_action);
		v.startAnimation(Anim_Alpha);
		Intent intent=new Intent(this,BMIActivity.class);
		this.startActivity(intent);
		this.overridePendingTransition(R.anim.push_left_in,
				R.anim.push_right_out);
	}
	/**
	 * Opens JichudaixieActivity, the basal metabolic rate screen, with the same forward transition
	 * as the other launchers.
	 */
	public void jichu(View v){
		Animation Anim_Alpha = AnimationUtils.loadAnimation(ToolsActivity.this,
				R.anim.alpha_action);
		v.startAnimation(Anim_Alpha);
		Intent intent=new Intent(this,JichudaixieActivity.class);
		this.startActivity(intent);
		this.overridePendingTransition(R.anim.push_left_in,
				R.anim.push_right_out);
	}
	/**
	 * Opens FatActivity.
	 */
	public void fat(View v){
		Animation Anim_Alpha = AnimationUtils.loadAnimation(ToolsActivity.this,
				R.anim.alpha_action);
		v.startAnimation(Anim_Alpha);
		Intent intent=new Intent(this,FatActivity.class);
		this.startActivity(intent);
		this.overridePendingTransition(R.anim.push_left_in,
				R.anim.push_right_out);
	}
	/**
	 * Opens WeightActivity, the standard weight screen.
	 */
	public void weight(View v){
		Animation Anim_Alpha = AnimationUtils.loadAnimation(ToolsActivity.this,
				R.anim.alpha_action);
		v.startAnimation(Anim_Alpha);
		Intent intent=new Intent(this,WeightActivity.class);
		this.startActivity(intent);
		this.overridePendingTransition(R.anim.push_left_in,
				R.anim.push_right_out);
	}
	/**
	 * Opens HeartActivity.
	 */
	public void heart(View v){
		Animation Anim_Alpha = AnimationUtils.loadAnimation(ToolsActivity.this,
				R.anim.alpha_action);
		v.startAnimation(Anim_Alpha);
		Intent intent=new Intent(this,HeartActivity.class);
		this.startActivity(intent);
		this.overridePendingTransition(R.anim.push_left_in,
				R.anim.push_right_out);
	}
	/**
	 * Opens HotActivity, the daily calorie screen.
	 */
	public void hot(View v){
		Animation Anim_Alpha = AnimationUtils.loadAnimation(ToolsActivity.this,
				R.anim.alpha_action);
		v.startAnimation(Anim_Alpha);
		Intent intent=new Intent(this,HotActivity.class);
		this.startActivity(intent);
		this.overridePendingTransition(R.anim.push_left_in,
				R.anim.push_right_out);
	}
	/**
	 * The hardware back key mirrors the back button: it finishes with the reverse slide, then
	 * still hands the event to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_left_out);
		}
		return super.onKeyDown(keyCode, event);
	}
}
