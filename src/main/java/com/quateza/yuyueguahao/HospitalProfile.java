/*
 * Shows the hospital picked in HospitalActivity, using the comma-joined record in
 * Init.hospital_profile: its name, its logo loaded through QuatezaBitmap, and its introduction.
 * The booking button goes on to DeptActivity, which a tap on the hospital's list row also reaches
 * directly. The back button and the back key close the screen with a slide transition.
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
import com.quateza.permobile.QuatezaBitmap;
import com.quateza.utils.Init;

public class HospitalProfile extends QuatezaActivity {
	@QuatezaViewInject(id = R.id.name)
	TextView name;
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
	public static HospitalProfile instance;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hospital_profile);
		instance=this;
		// The record is id, name, introduction, logo URL, matching the row tag built by
		// HospitalActivity. split drops trailing empty strings, so an empty logo URL leaves three
		// elements and Info[3] throws ArrayIndexOutOfBoundsException. A comma inside the name or
		// introduction shifts every field after it.
		String[] Info=Init.hospital_profile.split(",");
		String HospitalId=Info[0];
		String HospitalName=Info[1];
		String Introduce=Info[2];
		String LogoUrl=Info[3];
		name.setText(HospitalName);
		QuatezaBitmap bm = QuatezaBitmap.create(this);
        // Uses the same 72 by 72 size and the same nopic and failpic bitmaps as the list rows.
        bm.display(logo,LogoUrl, 72, 72,
                 getBitmapFromResources(this, R.drawable.nopic),
                 getBitmapFromResources(this, R.drawable.failpic));
        // The literal "no" stands for a missing introduction and is replaced with placeholder
        // text.
        if(Introduce.equals("no")){
        	content.setText("暂无简介");
		}else{
			content.setText(Introduce);
		}
	}
	public void back(View v){
		Animation Anim_Alpha = AnimationUtils.loadAnimation(this,
				R.anim.alpha_action);
		v.startAnimation(Anim_Alpha);
		finish();
		overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
	}
	/**
	 * Opens DeptActivity and leaves Init.hospital_profile as the list set it.
	 */
	public void yuyue(View v){
		Animation Anim_Alpha = AnimationUtils.loadAnimation(this,
				R.anim.alpha_action);
		v.startAnimation(Anim_Alpha);
		Intent intent = new Intent(this,DeptActivity.class);
        this.startActivity(intent);
        overridePendingTransition(R.anim.push_left_in,R.anim.push_right_out);
	}
	/**
	 * Closes with the slide-out transition, then still passes the key to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	   /**
	    * Decodes a drawable through the activity's Resources; BitmapFactory returns null if it
	    * cannot decode the image.
	    */
	   public static Bitmap getBitmapFromResources(Activity act, int resId) {

		    Resources res = act.getResources();

		    return BitmapFactory.decodeResource(res, resId);

		}
}
