/*
 * Estimates basal metabolic rate from height, weight and age, using one of two linear formulas
 * chosen by the nan/nv radio pair. Clicking nan or nv unchecks the other. caculate validates all
 * three fields, applies the chosen formula and writes the value, rounded to two decimals, into the
 * bmi text view. The back button and the hardware back key both close the screen with a slide
 * transition.
 */
package com.quateza.tools;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.quateza.annotation.view.QuatezaViewInject;
import com.quateza.healthyAnqiu.R;
import com.quateza.permobile.QuatezaActivity;

import java.math.BigDecimal;

public class JichudaixieActivity extends QuatezaActivity{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.jichudaixie2);
	
	}

	@QuatezaViewInject(id=R.id.back,click="back")
	Button back;
	@QuatezaViewInject(id=R.id.nan,click="nan")
	RadioButton nan;
	@QuatezaViewInject(id=R.id.nv,click="nv")
	RadioButton nv;
	
	
	

	
	public void back(View v){
		Animation Anim_Alpha = AnimationUtils.loadAnimation(JichudaixieActivity.this,
				R.anim.alpha_action);
		v.startAnimation(Anim_Alpha);
		this.finish();
		this.overridePendingTransition(R.anim.push_right_in,
				R.anim.push_left_out);
		
	}
	public void nan(View v){
		Animation Anim_Alpha = AnimationUtils.loadAnimation(JichudaixieActivity.this,
				R.anim.alpha_action);
		v.startAnimation(Anim_Alpha);
		nan.setChecked(true);
		nv.setChecked(false);
	
	}
	public void nv(View v){
		Animation Anim_Alpha = AnimationUtils.loadAnimation(JichudaixieActivity.this,
				R.anim.alpha_action);
		v.startAnimation(Anim_Alpha);
		nv.setChecked(true);
		nan.setChecked(false);
	
	}
	
	
	
	@QuatezaViewInject(id=R.id.EditText01)
	EditText shengao;
	@QuatezaViewInject(id=R.id.EditText02)
	EditText tizhong;
	@QuatezaViewInject(id=R.id.EditText03)
	EditText nianling;
	@QuatezaViewInject(id=R.id.bmi_txt)
	TextView bmi;
	@QuatezaViewInject(id=R.id.caculate,click="caculate")
	Button caculate;
	public void caculate(View v){

		Animation Anim_Alpha = AnimationUtils.loadAnimation(JichudaixieActivity.this,
				R.anim.alpha_action);
		v.startAnimation(Anim_Alpha);
		
		// All three fields must be non-empty. Text that is not a number gets the invalid-input
		// toast.
		if(shengao.getText().toString().equals("")||tizhong.getText().toString().equals("")||nianling.getText().toString().equals("")){
			Toast.makeText(this, "请输入身高、体重以及年龄", Toast.LENGTH_LONG).show();
			
		}else{
		// All three fields are parsed in one try block, so a single bad field rejects the whole
		// input without saying which field was wrong.
		double sg, tz, nl;
		try {
			sg=Double.parseDouble(shengao.getText().toString());
			tz=Double.parseDouble(tizhong.getText().toString());
			nl=Double.parseDouble(nianling.getText().toString());
		} catch (NumberFormatException e) {
			Toast.makeText(this, "请输入合法的身高、体重以及年龄", Toast.LENGTH_LONG).show();
			return;
		}
		// Only a checked nan selects the first formula; nv checked, or neither button checked,
		// falls through to the second.
		if(nan.isChecked()){
			// Example: tz 70, sg 175 and nl 30 give 66+959+875-204 = 1696, displayed as 1696.0.
			// The rounding comes from building a BigDecimal from the raw double and applying
			// HALF_UP at scale 2.
			double f1 = new BigDecimal(66+13.7*tz+5*sg-6.8*nl).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
			bmi.setText("您的基础代谢率："+f1+"大卡");
		}else{
			// Example: tz 60, sg 160 and nl 30 give 655+576+272-141 = 1362, displayed as 1362.0.
			double f1 = new BigDecimal(655+9.6*tz+1.7*sg-4.7*nl).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
			bmi.setText("您的基础代谢率："+f1+"大卡");
		}
		
		}
		
	
	}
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
