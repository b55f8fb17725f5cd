/*
 * Shows one medicine's details. onCreate splits the comma-separated Init.medical_info, puts field
 * 0 in the title and fields 1 to 3 into labelled lines, and shows "no" as "-". Back handling
 * matches the other detail screens.
 */
package com.quateza.healthyFiles;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.quateza.annotation.view.QuatezaViewInject;
import com.quateza.healthyAnqiu.R;
import com.quateza.permobile.QuatezaActivity;
import com.quateza.utils.Init;

/**
 * <p>
 * 功能：显示药品介绍
 * <p>
 */
public class MedicalProfile extends QuatezaActivity {
	@QuatezaViewInject(id = R.id.titleTXT)
	TextView title;
	@QuatezaViewInject(id = R.id.txt)
	TextView txt;
	@QuatezaViewInject(id = R.id.back, click = "back")
	Button back;// 返回

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile);
		// Needs at least four fields and ignores any beyond index 3. For example,
		// "Aspirin,100mg,oral,no" shows usage oral and dosage "-". No fallback text is set here.
		String[] temp = Init.medical_info.split(",");
		// 设置标题
		title.setText(temp[0]);
		// 查检是否为“no”
		if (temp[1].equals("no")) {
			temp[1] = "-";
		}
		if (temp[2].equals("no")) {
			temp[2] = "-";
		}
		if (temp[3].equals("no")) {
			temp[3] = "-";
		}

		txt.setText("规格：" + temp[1] + "\n\n用法：" + temp[2] + "\n\n用量：" + temp[3]);
	}

	public void back(View v) {
		Animation Anim_Alpha = AnimationUtils.loadAnimation(this,
				R.anim.alpha_action);
		// The button animation is started just before finish, and the slide transition replaces
		// the default exit animation.
		v.startAnimation(Anim_Alpha);
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}
	
	/*
	 * 手机返回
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
