/*
 * Signs a user in with ID card and password and starts a session held in static Init fields.
 * onCreate refills the form from SharedPreferences through LoadUserData; ok sends a PALM_LOGIN
 * SOAP request on a background thread behind a progress dialog. On an empty error message the
 * reply's fields are copied into Init, the remember checkbox decides whether the typed credentials
 * are saved or blanked, Init.ligin_from picks the next screen, and this screen closes. Other
 * screens read those Init fields afterwards, such as ChangePswActivity sending Init.IdCard.
 */
package com.quateza.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quateza.annotation.view.QuatezaViewInject;
import com.quateza.healthyAnqiu.R;
import com.quateza.healthyFiles.HealthyRecode;
import com.quateza.healthyFiles.PersonnalInfo;
import com.quateza.main.MainActivity;
import com.quateza.permobile.QuatezaActivity;
import com.quateza.seek.SeekActivity;
import com.quateza.utils.Init;
import com.quateza.utils.XmlUtil;
import com.quateza.yuyueguahao.ConfirmActivity;
import com.quateza.yuyueguahao.DoctorHistory;
import com.quateza.ziwoguanli.XinlvDetailsActivity;
import com.quateza.ziwoguanli.XuetangDetailsActivity;
import com.quateza.ziwoguanli.XueyaDetailsActivity;

import org.dom4j.Element;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class LoginActivity extends QuatezaActivity {
	@QuatezaViewInject(click = "back", id = R.id.back)
	Button back;
	@QuatezaViewInject(click = "ok", id = R.id.ok)
	Button ok;
	@QuatezaViewInject(click = "reg", id = R.id.reg)
	TextView reg;
	@QuatezaViewInject(click = "forgot", id = R.id.forgot)
	TextView forgot;
	@QuatezaViewInject(id = R.id.username)
	EditText username;
	@QuatezaViewInject(id = R.id.psw)
	EditText password;
	/**
	 * Read after a successful login to choose SaveUserData or UnSaveUserData, and ticked by
	 * LoadUserData when stored credentials exist.
	 */
	@QuatezaViewInject(id = R.id.remeber2)
	CheckBox remeber;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		// Fills the form from stored preferences as the screen opens.
		LoadUserData();
	}

	public void back(View view) {
		Animation Anim_Alpha = AnimationUtils.loadAnimation(this,
				R.anim.alpha_action);
		view.startAnimation(Anim_Alpha);
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

	/**
	 * Unlike back and reg, this exit keeps the default transition; the login screen is closed, so
	 * leaving ForgotActivity does not come back here.
	 */
	public void forgot(View view) {
		Animation Anim_Alpha = AnimationUtils.loadAnimation(this,
				R.anim.alpha_action);
		view.startAnimation(Anim_Alpha);
		Intent intent = new Intent(this, ForgotActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * No local validation is done, so empty fields are sent as they are. The dialog is
	 * indeterminate and cancelable, and the worker thread dismisses it.
	 */
	public void ok(View view) {
		final ProgressDialog dialog = ProgressDialog.show(this, "",
				"正在加载，请稍后 …", true, true);
		new Thread() {
			public void run() {
				HttpTransportSE ht = new HttpTransportSE(Init.SERVICE_URL);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER12);
				SoapObject request = new SoapObject(Init.SERVICE_NS,
						Init.methodName);
				// user input is escaped so it cannot break the request XML
				request.addProperty("xmlString",
						"<?xml version='1.0' encoding='utf-8'?>"
								+ "<Body>"
								+ "<Request OperType='PALM_LOGIN'>"
								+ "<IdCard>"
								+ TextUtils.htmlEncode(username.getText().toString())
								+ "</IdCard><Password>"
								+ TextUtils.htmlEncode(password.getText().toString()) + "</Password></Request>"
								+ "</Body>");

				envelope.bodyOut = request;

				try {
					ht.call(null, envelope);
					if (envelope.getResponse() != null) {
						SoapObject result = (SoapObject) envelope.bodyIn;
						String resultxml = result.getProperty(0).toString();
						System.out.println(resultxml);
						String errmsg = XmlUtil.getErrorMsg(resultxml);
						System.out.println("errmsg:" + errmsg);
						// Success is an empty error message; only then is the reply parsed into
						// session fields.
						if ("".equals(errmsg)) {
							XmlUtil xutil = new XmlUtil(resultxml);
							Element root = xutil.getRootElement();
							xutil.getElementList(root);
							String idcard = xutil.getBykey("/Body/Response/ID_CARD");
							String name = xutil.getBykey("/Body/Response/NAME");
							String phone = xutil.getBykey("/Body/Response/MPHONE");
							String WECHAT = xutil.getBykey("/Body/Response/WECHAT");
							String ID_XNH = xutil.getBykey("/Body/Response/ID_XNH");
							String ID_YB = xutil.getBykey("/Body/Response/ID_YB");
							String EMAIL = xutil.getBykey("/Body/Response/EMAIL");
							// Only ORDER_STATUS is trimmed before comparing: " 0 " gives canYuyue
							// true, while "1" or "2" give false.
							String status = xutil.getBykey("/Body/Response/ORDER_STATUS").trim();
							// These static fields are the session: PersonalActivity displays them
							// and ChangePswActivity sends Init.IdCard, until
							// PersonalActivity.logout clears IdCard.
							Init.IdCard = idcard;
							Init.Name = name;
							Init.Phone = phone;
							Init.WECHAT = WECHAT;
							Init.ID_XNH = ID_XNH;
							Init.ID_YB = ID_YB;
							Init.EMAIL = EMAIL;
							Init.canYuyue = status.equals("0");
							// The checkbox is read only after the server accepts the login, so
							// only credentials that worked are stored.
							if (remeber.isChecked()) {
								SaveUserData();
							} else {
								UnSaveUserData();
							}
							// Each test compares Init.ligin_from with a different literal, so at
							// most one branch runs; for example "cexuetang" opens
							// XuetangDetailsActivity. "main" starts nothing and only changes
							// MainActivity.user's background, and an unmatched value just closes
							// the login.
							if (Init.ligin_from.equals("doctor_activity")) {
								Intent intent = new Intent(LoginActivity.this,
										ConfirmActivity.class);
								startActivity(intent);
							}
							if (Init.ligin_from.equals("yuyue_main")) {
								Intent intent = new Intent(LoginActivity.this,
										DoctorHistory.class);
								startActivity(intent);
							}
							if (Init.ligin_from.equals("jiuzhenjilu")) {
								Intent intent = new Intent(LoginActivity.this,
										HealthyRecode.class);
								startActivity(intent);
							}
							if (Init.ligin_from.equals("gerenxinxi")) {
								Intent intent = new Intent(LoginActivity.this,
										PersonnalInfo.class);
								startActivity(intent);
							}
							if (Init.ligin_from.equals("jiankangzixun")) {
								Intent intent = new Intent(LoginActivity.this,
										SeekActivity.class);
								startActivity(intent);
							}
							if (Init.ligin_from.equals("liangxueya")) {
								Intent intent = new Intent(LoginActivity.this,
										XueyaDetailsActivity.class);
								startActivity(intent);
							}
							if (Init.ligin_from.equals("cexuetang")) {
								Intent intent = new Intent(LoginActivity.this,
										XuetangDetailsActivity.class);
								startActivity(intent);
							}
							if (Init.ligin_from.equals("cexinlv")) {
								Intent intent = new Intent(LoginActivity.this,
										XinlvDetailsActivity.class);
								startActivity(intent);
							}
							if (Init.ligin_from.equals("main")) {
								// MainActivity.user is a view, so its background is changed on the
								// UI thread.
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										MainActivity.user
												.setBackgroundResource(R.drawable.lg);
									}
								});
							}
							// The dialog is not dismissed here; the dismiss call at the end of run
							// covers this path.
							finish();
						} else {
							dialog.dismiss();
							runOnUiThread(new Runnable() {
								public void run() {
									Toast.makeText(LoginActivity.this, errmsg,
											Toast.LENGTH_LONG).show();
								}
							});
						}
					}
				} catch (Exception e) {
					dialog.dismiss();
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(LoginActivity.this, "网络连接失败！", Toast.LENGTH_LONG)
									.show();
						}
					});
				}
				// Reached after the success, server error and caught exception paths alike, so the
				// dialog closes in each of them.
				dialog.dismiss();
			}
		}.start();

	}

	public void reg(View v) {
		Animation Anim_Alpha = AnimationUtils.loadAnimation(this,
				R.anim.alpha_action);
		v.startAnimation(Anim_Alpha);
		Intent intent = new Intent(this, RegistActivity.class);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

	/**
	 * Stores isSave with the typed ID card and password in the "PREFS_NAME" preferences; commit
	 * writes them before returning.
	 */
	private void SaveUserData() {
		SharedPreferences sp = getSharedPreferences("PREFS_NAME", MODE_PRIVATE); // 获得SharedPreferences对象。
		SharedPreferences.Editor spEd = sp.edit(); // 获得编辑器对象
		spEd.putBoolean("isSave", true);
		spEd.putString("name", username.getText().toString());
		spEd.putString("password", password.getText().toString());
		spEd.commit(); // 别忘る提交！
	}

	/**
	 * Leaves isSave true but blanks both strings, so LoadUserData finds nothing to restore and the
	 * checkbox stays unticked.
	 */
	private void UnSaveUserData() {
		SharedPreferences sp = getSharedPreferences("PREFS_NAME", MODE_PRIVATE); // 获得SharedPreferences对象。
		SharedPreferences.Editor spEd = sp.edit(); // 获得编辑器对象
		spEd.putBoolean("isSave", true);
		spEd.putString("name", "");
		spEd.putString("password", "");
		spEd.commit(); // 别忘る提交！
	}

	/**
	 * Restores only when isSave is true and at least one stored string is non-empty. After
	 * SaveUserData with "123" and "abc", both fields fill and the box is ticked; after
	 * UnSaveUserData both are "" and the form stays empty.
	 */
	private void LoadUserData() {
		SharedPreferences sp = getSharedPreferences("PREFS_NAME", MODE_PRIVATE); // 获得SharedPreferences对象。
		boolean b = sp.getBoolean("isSave", false); // 数据是否加载。
		if (b) {
			String s1 = sp.getString("name", ""); // 数据加载成功。
			String s2 = sp.getString("password", ""); // 数据加载成功。
			if (!"".equals(s1) || !"".equals(s2)) {
				username.setText(s1); // 用户名
				password.setText(s2); // 密码
				remeber.setChecked(true);
			}
		}
	}

}
