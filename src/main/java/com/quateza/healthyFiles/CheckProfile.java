/*
 * Shows one medicine's details. onCreate splits the comma-separated Init.check_info, puts field 0
 * in the title and fields 1 to 5 into a labelled text block, and shows any field equal to "no" as
 * "-". If parsing fails at any point, a fixed title and all-dash text are shown instead. The
 * on-screen back button and the hardware back key both finish the activity with the same slide
 * transition.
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
 * 功能：显示检查介绍
 * <p>
 */
public class CheckProfile extends QuatezaActivity {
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
		try {
			// Needs at least six fields. For "Glucose,no,mmol/L,no,3.9-6.1,no" the title is
			// Glucose, and the value, hint and method lines show "-".
			String[] temp = Init.check_info.split(",");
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
			if (temp[4].equals("no")) {
				temp[4] = "-";
			}
			if (temp[5].equals("no")) {
				temp[5] = "-";
			}

			txt.setText("检验值：" + temp[1] + "\n\n单位：" + temp[2] + "\n\n提示："
					+ temp[3] + "\n\n参考范围：" + temp[4] + "\n\n校验方法：" + temp[5]);
		} catch (Exception ex) {
			title.setText("检查项目");
			txt.setText("检验值：-\n\n单位：-\n\n提示：-\n\n参考范围：-\n\n校验方法：-");
		}
	}

	public void back(View v) {
		Animation Anim_Alpha = AnimationUtils.loadAnimation(this,
				R.anim.alpha_action);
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
