/*
 * Computes a daily calorie figure from a typed body weight and two independent groups of radio
 * buttons. Each group's click handlers check the tapped button and uncheck its siblings, so the
 * two groups never affect each other. caculate then reads the weight, picks a per-kilogram factor
 * from the checked pair and writes the product into the bmi text view. Both the on-screen back
 * button and the hardware back key close the screen with a slide transition.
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

public class HotActivity extends QuatezaActivity{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.hot2);
	
	}

	/**
	 * Each click value names the public handler of the same name in this class, and every handler
	 * first plays the alpha_action animation on the tapped view.
	 */
	@QuatezaViewInject(id=R.id.back,click="back")
	Button back;
	public void back(View v){
		Animation Anim_Alpha = AnimationUtils.loadAnimation(HotActivity.this,
				R.anim.alpha_action);
		v.startAnimation(Anim_Alpha);
		this.finish();
		this.overridePendingTransition(R.anim.push_right_in,
				R.anim.push_left_out);
		
	}
	
	/**
	 * First group: zhengchang, xiaoshou and feipang pick the column of the factor table used by
	 * caculate.
	 */
	@QuatezaViewInject(id=R.id.radioButton1,click="zhengchang")
	RadioButton zhengchang;
	@QuatezaViewInject(id=R.id.RadioButton01,click="xiaoshou")
	RadioButton xiaoshou;
	@QuatezaViewInject(id=R.id.RadioButton02,click="feipang")
	RadioButton feipang;
	

	
	/**
	 * Checks zhengchang and clears the other two of its own group; the four-button group is left
	 * alone.
	 */
	public void zhengchang(View v){
		Animation Anim_Alpha = AnimationUtils.loadAnimation(HotActivity.this,
				R.anim.alpha_action);
		v.startAnimation(Anim_Alpha);
		zhengchang.setChecked(true);
		xiaoshou.setChecked(false);
		feipang.setChecked(false);
	
	}
	public void xiaoshou(View v){
		Animation Anim_Alpha = AnimationUtils.loadAnimation(HotActivity.this,
				R.anim.alpha_action);
		v.startAnimation(Anim_Alpha);
		xiaoshou.setChecked(true);
		zhengchang.setChecked(false);
		feipang.setChecked(false);
	
	}
	public void feipang(View v){
		Animation Anim_Alpha = AnimationUtils.loadAnimation(HotActivity.this,
				R.anim.alpha_action);
		v.startAnimation(Anim_Alpha);
		xiaoshou.setChecked(false);
		zhengchang.setChecked(false);
		feipang.setChecked(true);
	}
	
	
	
	
	/**
	 * Second group: wochuang, qingdu, zhongdu and zhongdu4 pick the row of the factor table, and
	 * their handlers below clear only each other.
	 */
	@QuatezaViewInject(id=R.id.RadioButton03,click="wochuang")
	RadioButton wochuang;
	@QuatezaViewInject(id=R.id.RadioButton044,click="qingdu")
	RadioButton qingdu;
	@QuatezaViewInject(id=R.id.RadioButton05,click="zhongdu")
	RadioButton zhongdu;
	@QuatezaViewInject(id=R.id.RadioButton06,click="zhongdu4")
	RadioButton zhongdu4;
	public void wochuang(View v){
		
		Animation Anim_Alpha = AnimationUtils.loadAnimation(HotActivity.this,
				R.anim.alpha_action);
		v.startAnimation(Anim_Alpha);
		wochuang.setChecked(true);
		qingdu.setChecked(false);
		zhongdu.setChecked(false);
		zhongdu4.setChecked(false);
	}
	public void qingdu(View v){
		Animation Anim_Alpha = AnimationUtils.loadAnimation(HotActivity.this,
				R.anim.alpha_action);
		v.startAnimation(Anim_Alpha);
		wochuang.setChecked(false);
		qingdu.setChecked(true);
		zhongdu.setChecked(false);
		zhongdu4.setChecked(false);

	}
	public void zhongdu(View v){
		Animation Anim_Alpha = AnimationUtils.loadAnimation(HotActivity.this,
				R.anim.alpha_action);
		v.startAnimation(Anim_Alpha);
		wochuang.setChecked(false);
		qingdu.setChecked(false);
		zhongdu.setChecked(true);
		zhongdu4.setChecked(false);

	}
	public void zhongdu4(View v){
		Animation Anim_Alpha = AnimationUtils.loadAnimation(HotActivity.this,
				R.anim.alpha_action);
		v.startAnimation(Anim_Alpha);
		wochuang.setChecked(false);
		qingdu.setChecked(false);
		zhongdu.setChecked(false);
		zhongdu4.setChecked(true);

	}
	/**
	 * tizhong is the only numeric input; bmi receives the calorie text produced by caculate.
	 */
	@QuatezaViewInject(id=R.id.EditText02)
	EditText tizhong;
	@QuatezaViewInject(id=R.id.bmi_txt)
	TextView bmi;
	@QuatezaViewInject(id=R.id.caculate,click="caculate")
	Button caculate;
	/**
	 * The result is weight times a factor from a four-by-three table. For feipang, zhengchang and
	 * xiaoshou, the wochuang row gives 15, 20 and 25, qingdu gives 25, 30 and 35, zhongdu gives
	 * 30, 35 and 40, and zhongdu4 gives 35, 40 and 45. If no button in either group is checked, no
	 * branch runs and bmi keeps its previous text.
	 */
	public void caculate(View v){
	
		Animation Anim_Alpha = AnimationUtils.loadAnimation(HotActivity.this,
				R.anim.alpha_action);
		v.startAnimation(Anim_Alpha);
		// A completely empty field asks for the weight; any other text that is not a number
		// gets the invalid-input toast.
		if(tizhong.getText().toString().equals("")){
			Toast.makeText(this, "请输入体重", Toast.LENGTH_LONG).show();
		}else{
			try {
				// Parsed only to validate the text; each branch below parses it again.
				Double.parseDouble(tizhong.getText().toString());
			} catch (NumberFormatException e) {
				Toast.makeText(this, "请输入合法的体重", Toast.LENGTH_LONG).show();
				return;
			}
			// The four row tests are separate ifs rather than else-ifs, so every row whose button
			// is checked runs its column tests. Because the handlers keep the row buttons
			// exclusive, at most one row matches after any click.
			if(wochuang.isChecked()){
				if(feipang.isChecked()){
					bmi.setText("您每天所需要的热量："+String.valueOf(Double.parseDouble(tizhong.getText().toString())*15.0)+"kcal");
					
				}
				if(zhengchang.isChecked()){
					bmi.setText("您每天所需要的热量："+String.valueOf(Double.parseDouble(tizhong.getText().toString())*20.0)+"kcal");
					
				}
				if(xiaoshou.isChecked()){
					bmi.setText("您每天所需要的热量："+String.valueOf(Double.parseDouble(tizhong.getText().toString())*25.0)+"kcal");
					
				}
				
			}
			if(qingdu.isChecked()){
				if(feipang.isChecked()){
					bmi.setText("您每天所需要的热量："+String.valueOf(Double.parseDouble(tizhong.getText().toString())*25.0)+"kcal");
					
				}
				// Example: weight 60 with qingdu and zhengchang gives 60*30 = 1800.0, shown as
				// 1800.0kcal. String.valueOf prints the double unrounded, so weight 60.5 with
				// wochuang and feipang shows 907.5.
				if(zhengchang.isChecked()){
					bmi.setText("您每天所需要的热量："+String.valueOf(Double.parseDouble(tizhong.getText().toString())*30.0)+"kcal");
					
				}
				if(xiaoshou.isChecked()){
					bmi.setText("您每天所需要的热量："+String.valueOf(Double.parseDouble(tizhong.getText().toString())*35.0)+"kcal");
					
				}
				
			}
			if(zhongdu.isChecked()){
				if(feipang.isChecked()){
					bmi.setText("您每天所需要的热量："+String.valueOf(Double.parseDouble(tizhong.getText().toString())*30.0)+"kcal");
					
				}
				if(zhengchang.isChecked()){
					bmi.setText("您每天所需要的热量："+String.valueOf(Double.parseDouble(tizhong.getText().toString())*35.0)+"kcal");
					
				}
				if(xiaoshou.isChecked()){
					bmi.setText("您每天所需要的热量："+String.valueOf(Double.parseDouble(tizhong.getText().toString())*40.0)+"kcal");
					
				}
				
			}
			if(zhongdu4.isChecked()){
				if(feipang.isChecked()){
					bmi.setText("您每天所需要的热量："+String.valueOf(Double.parseDouble(tizhong.getText().toString())*35.0)+"kcal");
					
				}
				if(zhengchang.isChecked()){
					bmi.setText("您每天所需要的热量："+String.valueOf(Double.parseDouble(tizhong.getText().toString())*40.0)+"kcal");
					
				}
				if(xiaoshou.isChecked()){
					bmi.setText("您每天所需要的热量："+String.valueOf(Double.parseDouble(tizhong.getText().toString())*45.0)+"kcal");
					
				}
				
			}
			

		}
	
	}
	/**
	 * The hardware back key finishes with the same slide transition as the back button, and the
	 * event is still passed on to the superclass.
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
