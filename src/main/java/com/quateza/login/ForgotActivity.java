/*
 * Asks the server to send a forgotten password by email. ok requires a non-empty ID card, then a
 * background thread sends it, escaped, in a SOAP xmlString request. An empty error message from
 * XmlUtil.getErrorMsg means success: the EMAIL element is read from the reply, the screen closes
 * and a toast names that address. A non-empty message is toasted as is, and any exception gives a
 * network failure toast.
 */
package com.quateza.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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

import org.dom4j.Element;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ForgotActivity extends QuatezaActivity {
	@QuatezaViewInject(click = "back", id = R.id.back)
	Button back;
	@QuatezaViewInject(click = "ok", id = R.id.ok)
	Button ok;
	@QuatezaViewInject(id = R.id.username)
	EditText username;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgot);
	}
	public void back(View view){
		Animation Anim_Alpha = AnimationUtils.loadAnimation(this,R.anim.alpha_action);  
		view.startAnimation(Anim_Alpha);
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}
	/**
	 * The only local check is that the field is not empty; no format check is made on the ID card
	 * here.
	 */
	public void ok(View view){
		Animation Anim_Alpha = AnimationUtils.loadAnimation(this,R.anim.alpha_action);  
		view.startAnimation(Anim_Alpha);
		if(username.getText().toString().equals("")){
			Toast.makeText(this,"请输入身份证号！", Toast.LENGTH_LONG).show();
		}else{
			// Network work runs on a new thread, and results reach the screen only through
			// runOnUiThread.
			new Thread() {
				public void run() {
					HttpTransportSE ht = new HttpTransportSE(Init.SERVICE_URL);
					SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
							SoapEnvelope.VER12);
					SoapObject request = new SoapObject(Init.SERVICE_NS, Init.methodName);
					// user input is escaped so it cannot break the request XML
					request.addProperty("xmlString","<?xml version='1.0' encoding='utf-8'?>"
							+"<Body>" +
							"<Request OperType='PALM_USER_PASSWORD'>" +
							"<ID_CARD>"+TextUtils.htmlEncode(username.getText().toString())+"</ID_CARD>"+
							"</Request>" +
							"</Body>");

					envelope.bodyOut = request;

					try {
						ht.call(null, envelope);
						if (envelope.getResponse() != null) {
							SoapObject result = (SoapObject) envelope.bodyIn;
							String resultxml = result.getProperty(0).toString();
							System.out.println(resultxml);
							String errmsg = XmlUtil.getErrorMsg(resultxml);
							System.out.println("errmsg:"+errmsg);
							if("".equals(errmsg)){
								// The reply is parsed with the same sequence LoginActivity uses:
								// build XmlUtil from the XML, take the root, call getElementList
								// on it, then look up paths with getBykey.
								XmlUtil xutil = new XmlUtil(resultxml);
								Element root = xutil.getRootElement();
								xutil.getElementList(root);
								String email = xutil.getBykey("/Body/Response/EMAIL");
								
								// finish is called from the worker thread before the toast is
								// posted; the toast still uses this activity as its context.
								finish();
								runOnUiThread(new Runnable() {
									public void run() {
										Toast.makeText(ForgotActivity.this, "密码已经发送至您的"+email+"邮箱", Toast.LENGTH_LONG).show();
									}
								});
							}else{
								runOnUiThread(new Runnable() {
									public void run() {
										Toast.makeText(ForgotActivity.this, errmsg, Toast.LENGTH_LONG).show();
									}
								});
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(ForgotActivity.this, "网络连接失败！", Toast.LENGTH_LONG).show();
							}
						});
					}
				}
			}.start();
		}


	}

	
	/**
	 * Opens RegistActivity and closes this screen, so going back from registration does not return
	 * here.
	 */
	public void reg(View v) {
		Animation Anim_Alpha = AnimationUtils.loadAnimation(this,R.anim.alpha_action);  
		v.startAnimation(Anim_Alpha);
		Intent intent = new Intent(this,
				RegistActivity.class);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

}
