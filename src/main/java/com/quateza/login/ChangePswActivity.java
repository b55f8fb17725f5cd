/*
 * Lets a signed-in user change their password. reg checks the three fields locally, then a
 * background thread sends a SOAP request whose xmlString carries Init.IdCard with the old and new
 * passwords. XmlUtil.getErrorMsg decides the outcome: an empty message closes the screen with a
 * success toast, any other text is toasted as is, and an exception gives a network failure toast.
 * Init.IdCard must already hold the session's ID card, which LoginActivity sets on a successful
 * login.
 */
package com.quateza.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.quateza.annotation.view.QuatezaViewInject;
import com.quateza.healthyAnqiu.R;
import com.quateza.permobile.QuatezaActivity;
import com.quateza.utils.Init;
import com.quateza.utils.XmlUtil;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ChangePswActivity extends QuatezaActivity {
	@QuatezaViewInject(click = "back", id = R.id.back)
	Button back;
	@QuatezaViewInject(id = R.id.psw1)
	EditText psw1;
	@QuatezaViewInject(id = R.id.psw2)
	EditText psw2;
	@QuatezaViewInject(id = R.id.psw3)
	EditText psw3;
	@QuatezaViewInject(click = "reg", id = R.id.reg_btn)
	Button reg_btn;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changepsw);
		
	}
	/**
	 * Fades the pressed button, closes the screen and calls overridePendingTransition right after
	 * finish so the slide applies to this exit.
	 */
	public void back(View view){
		Animation Anim_Alpha = AnimationUtils.loadAnimation(this,R.anim.alpha_action);  
		view.startAnimation(Anim_Alpha);
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}
	/**
	 * Checks stop at the first failure: any empty field, then the confirmation (psw3) differing
	 * from the new password (psw2), then the format rule. psw1, the old password, is only checked
	 * for being non-empty.
	 */
	public void reg(View v) {
		Animation Anim_Alpha = AnimationUtils.loadAnimation(this,R.anim.alpha_action);  
		v.startAnimation(Anim_Alpha);
		if(psw1.getText().toString().equals("")||psw2.getText().toString().equals("")||psw3.getText().toString().equals("")){
			Toast.makeText(this, "请输入所有必填项", Toast.LENGTH_LONG).show();
		}else{
			if(!psw3.getText().toString().equals(psw2.getText().toString())){
				Toast.makeText(this, "两次输入新密码不一致", Toast.LENGTH_LONG).show();
			}else{
				// matches needs the whole string to fit: "abc123" passes, "abc12" fails on length
				// five and "abc_123" fails on the underscore.
				if(!psw2.getText().toString().matches("[0-9a-zA-Z]{6,12}")){
					Toast.makeText(this, "密码必须为6至12为数字或字母！", Toast.LENGTH_LONG).show();
				}else{
					// The SOAP call runs off the main thread because Android rejects network I/O
					// there; every toast is posted back with runOnUiThread.
					new Thread() {
						public void run() {
							HttpTransportSE ht = new HttpTransportSE(Init.SERVICE_URL);
							SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
									SoapEnvelope.VER12);
							SoapObject request = new SoapObject(Init.SERVICE_NS, Init.methodName);
							// user input is escaped so it cannot break the request XML
							request.addProperty("xmlString","<?xml version='1.0' encoding='utf-8'?>"
									+"<Body>" +
									"<Request OperType='PALM_USER_UPDATE_PASSWORD'>" +
									"<ID_CARD>"+Init.IdCard+"</ID_CARD>"+
									"<PASSWORD>"+TextUtils.htmlEncode(psw1.getText().toString())+"</PASSWORD>" +
									"<NEWPASSWORD>"+TextUtils.htmlEncode(psw2.getText().toString())+"</NEWPASSWORD>" +
									"</Request>" +
									"</Body>");

							envelope.bodyOut = request;

							try {
								ht.call(null, envelope);
								// Only a non-null response is read; property 0 of the incoming
								// body is taken as the reply XML string.
								if (envelope.getResponse() != null) {
									SoapObject result = (SoapObject) envelope.bodyIn;
									String resultxml = result.getProperty(0).toString();
									System.out.println(resultxml);
									
									String errmsg = XmlUtil.getErrorMsg(resultxml);

									// An empty error message is the success signal.
									if("".equals(errmsg)){
											finish();
											runOnUiThread(new Runnable() {
												public void run() {
													Toast.makeText(ChangePswActivity.this, "密码修改成功！", Toast.LENGTH_LONG).show();
												}
											});
									}else{
										runOnUiThread(new Runnable() {
											public void run() {
												Toast.makeText(ChangePswActivity.this,errmsg, Toast.LENGTH_LONG).show();
											}
										});
									}
								}
							} catch (Exception e) {
								// Any exception in the call or in reading the reply, not only a
								// connection failure, ends here with the same toast.
								runOnUiThread(new Runnable() {
									public void run() {
										Toast.makeText(ChangePswActivity.this, "网络连接失败！", Toast.LENGTH_LONG).show();
									}
								});
							}
						}
					}.start();
				}

			}

		}




	}

	/**
	 * The back key leaves with the same slide transition as the back button, and the event still
	 * goes on to the superclass.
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
