/*
 * Computes a standard weight from a typed height with one of two linear formulas chosen by the
 * nan/nv pair. The result is rounded to two decimals and shown in the bmi text view. The radio
 * handlers keep nan and nv mutually exclusive whenever either one is clicked. Both the back button
 * and the hardware back key close the screen with a slide transition.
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

public class WeightActivity extends QuatezaActivity{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.weight2);
	
	}
	@QuatezaViewInject(id=R.id.back,click="back")
	Button back;

	@QuatezaViewInject(id=R.id.radioButton1,click="nan")
	RadioButton nan;
	@QuatezaViewInject(id=R.id.RadioButton01,click="nv")
	RadioButton nv;
	
	
	

	
	public void back(View v){
		Animation Anim_Alpha = AnimationUtils.loadAnimation(WeightActivity.this,
				R.anim.alpha_action);
		v.startAnimation(Anim_Alpha);
		this.finish();
		this.overridePendingTransition(R.anim.push_right_in,
				R.anim.push_left_out);
		
	}
	
	public void nan(View v){
		Animation Anim_Alpha = AnimationUtils.loadAnimation(WeightActivity.this,
				R.anim.alpha_action);
		v.startAnimation(Anim_Alpha);
		nan.setChecked(true);
		nv.setChecked(false);
	
	}
	public void nv(View v){
		Animation Anim_Alpha = AnimationUtils.loadAnimation(WeightActivity.this,
				R.anim.alpha_action);
		v.startAnimation(Anim_Alpha);
		nan.setChecked(false);
		nv.setChecked(true);
	
	}
	
	/**
	 * This is the only input field, and caculate treats its text as the height.
	 */
	@QuatezaViewInject(id=R.id.EditText02)
	EditText shengao;
	@QuatezaViewInject(id=R.id.bmi_txt)
	TextView bmi;
	@QuatezaViewInject(id=R.id.caculate,click="caculate")
	Button caculate;
	public void caculate(View v){

		Animation Anim_Alpha = AnimationUtils.loadAnimation(WeightActivity.this,
				R.anim.alpha_action);
		v.startAnimation(Anim_Alpha);
		// An empty field asks for the height; non-numeric text gets the invalid-input toast.
		if(shengao.getText().toString().equals("")){
			Toast.makeText(this, "请输入身高", Toast.LENGTH_LONG).show();
		}else{
			try {
				// Parsed only to validate the text; the branch below parses it again.
				Double.parseDouble(shengao.getText().toString());
			} catch (NumberFormatException e) {
				Toast.makeText(this, "请输入合法的身高", Toast.LENGTH_LONG).show();
				return;
			}
			// Only a checked nan uses (h-80)*0.7; any other state uses (h-70)*0.6. There is no
			// range check, so heights below 80 or 70 give negative results.
			if(nan.isChecked()){
				// Example: height 170 gives 90*0.7, which HALF_UP rounding at two places displays
				// as 63.0.
				BigDecimal bg = new BigDecimal((Double.parseDouble(shengao.getText().toString())-80)*0.7);
				double f1 = bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
				bmi.setText("您的标准体重："+f1+"KG");
			}else{
				// Example: height 160 gives 90*0.6, displayed as 54.0.
				BigDecimal bg = new BigDecimal((Double.parseDouble(shengao.getText().toString())-70)*0.6);
				double f1 = bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
				bmi.setText("您的标准体重："+f1+"KG");
			}
			

		}
		
		
	
	}

	/**
	 * The back key closes with the same transition as the back button, and the event is still
	 * passed on to the superclass.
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
