/*
 * Shows one doctor's name and introduction taken from the comma-separated record in
 * Init.doctor_profile, and offers a booking button. onCreate splits that record once to fill the
 * views, and yuyue splits it again to read a booking flag. A user with an empty Init.IdCard is
 * sent to LoginActivity. Anyone else goes to ConfirmActivity, unless the flag is "0". The screen
 * reuses the hospital_profile layout, sets its own title and logo, and hides logo2.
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
import android.widget.Toast;

import com.quateza.annotation.view.QuatezaViewInject;
import com.quateza.healthyAnqiu.R;
import com.quateza.login.LoginActivity;
import com.quateza.permobile.QuatezaActivity;
import com.quateza.utils.Init;

public class DoctorProfile extends QuatezaActivity {
	@QuatezaViewInject(id = R.id.name)
	TextView name;
	@QuatezaViewInject(id = R.id.title)
	TextView title;
	@QuatezaViewInject(id = R.id.logo2)
	RelativeLayout logo2;
	@QuatezaViewInject(id = R.id.logo)
	ImageView logo;
	@QuatezaViewInject(id = R.id.content)
	TextView content;
	@QuatezaViewInject(click = "back", id = R.id.back)
	Button back;
	@QuatezaViewInject(click = "yuyue", id = R.id.yuyue)
	Button yuyue;
	/**
	 * Assigned in onCreate, so it holds the most recently created DoctorProfile; nothing in this
	 * class clears it.
	 */
	public static DoctorProfile instance;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hospital_profile);
		instance=this;
		// Field 4 is the name and field 5 the introduction. String.split drops trailing empty
		// strings, so the record needs at least six fields with the last one non-empty, or
		// indexing throws ArrayIndexOutOfBoundsException.
		String[] Info=Init.doctor_profile.split(",");
		String DoctorName=Info[4];
		String Introduce=Info[5];
		title.setText("医生简介");
		logo.setImageResource(R.drawable.qb_pubaccount_browser_account);
		logo2.setVisibility(View.GONE);
		name.setText(DoctorName);
		// The literal "no" marks a missing introduction and is replaced with fixed placeholder
		// text.
		if(Introduce.equals("no")){
			Introduce="暂无简介";
		}
		content.setText(Introduce);
	}

	public void back(View v){
		Animation Anim_Alpha = AnimationUtils.loadAnimation(this,
				R.anim.alpha_action);
		v.startAnimation(Anim_Alpha);
		finish();
		overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
	}
	public void yuyue(View v){
		Animation Anim_Alpha = AnimationUtils.loadAnimation(this,
				R.anim.alpha_action);
		v.startAnimation(Anim_Alpha);
		// An empty IdCard counts as not logged in. ligin_from is set only on this branch, just
		// before LoginActivity starts.
		if(Init.IdCard.equals("")){
			Init.ligin_from = "doctor_activity";
			Intent intent = new Intent(this,LoginActivity.class);
	        this.startActivity(intent);
	        overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
	    }else{
	    	// Field 10 equal to "0" stops booking with a toast. A record whose eleventh field is
	    	// "0" never reaches ConfirmActivity, and a record with fewer than eleven fields throws
	    	// here.
	    	if(Init.doctor_profile.split(",")[10].equals("0")){
	    		Toast.makeText(this, "对不起，此医生已经预约满额", Toast.LENGTH_LONG).show();
	    	}else{
	    		Intent intent = new Intent(this,ConfirmActivity.class);
		        this.startActivity(intent);
		        overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
	    	}
	    }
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

	   /**
	    * Decodes a drawable resource into a Bitmap through the activity's Resources; BitmapFactory
	    * returns null when the image cannot be decoded.
	    */
	   public static Bitmap getBitmapFromResources(Activity act, int resId) {

		    Resources res = act.getResources();

		    return BitmapFactory.decodeResource(res, resId);

		}
}
