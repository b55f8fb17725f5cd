/*
 * Menu screen with three entries. Each entry checks whether Init.IdCard is empty: if it is, the
 * entry stores its own tag in Init.ligin_from and opens LoginActivity; if not, it opens its own
 * details screen directly. Only the xueya entry sets Init.title, which XueyaDetailsActivity shows
 * as its header.
 */
package com.quateza.ziwoguanli;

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

public class ZiwoguanliActivity extends QuatezaActivity {

	/**
	 * The click attribute names the handler method in this class that runs when the view is
	 * tapped.
	 */
	@QuatezaViewInject(click = "back", id = R.id.back)
	Button back;
	@QuatezaViewInject(click = "xueya", id = R.id.xueya)
	RelativeLayout xueya;
	@QuatezaViewInject(click = "xuetang", id = R.id.xuetang)
	RelativeLayout xuetang;
	@QuatezaViewInject(click = "xinlv", id = R.id.xinlv)
	RelativeLayout xinlv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ziwoguanli_main);
	}

	public void back(View v) {
		Animation Anim_Alpha = AnimationUtils.loadAnimation(this,
				R.anim.alpha_action);
		v.startAnimation(Anim_Alpha);
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

	public void xueya(View v) {
		Animation Anim_Alpha = AnimationUtils.loadAnimation(this,
				R.anim.alpha_action);
		v.startAnimation(Anim_Alpha);
		// Set before the login check, so the title is already in place whichever screen opens
		// next.
		Init.title = "量血压";
		// An empty Init.IdCard is taken to mean no login; the value has to be non-null for equals
		// to work.
		if (Init.IdCard.equals("")) {
			// Records which entry started the login, so the login screen receives the tag for this
			// entry.
			Init.ligin_from = "liangxueya";
			Intent intent = new Intent(ZiwoguanliActivity.this,
					LoginActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		} else {
			Intent intent = new Intent(ZiwoguanliActivity.this,
					XueyaDetailsActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		}
	}

	public void xuetang(View v) {
		Animation Anim_Alpha = AnimationUtils.loadAnimation(this,
				R.anim.alpha_action);
		v.startAnimation(Anim_Alpha);
		// Same check as in xueya, but Init.title is left as it was.
		if (Init.IdCard.equals("")) {
			Init.ligin_from = "cexuetang";
			Intent intent = new Intent(ZiwoguanliActivity.this,
					LoginActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		} else {
			Intent intent = new Intent(ZiwoguanliActivity.this,
					XuetangDetailsActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		}
	}

	public void xinlv(View v) {
		Animation Anim_Alpha = AnimationUtils.loadAnimation(this,
				R.anim.alpha_action);
		v.startAnimation(Anim_Alpha);
		if (Init.IdCard.equals("")) {
			Init.ligin_from = "cexinlv";
			Intent intent = new Intent(ZiwoguanliActivity.this,
					LoginActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		} else {
			Intent intent = new Intent(ZiwoguanliActivity.this,
					XinlvDetailsActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Closes the screen with the same slide animation as the back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 返回键关闭当前页面
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
		}
		return super.onKeyDown(keyCode, event);
	}

}
