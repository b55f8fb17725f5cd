/*
 * Both network actions run on a new background thread and share one pattern. They wrap an XML
 * request string in a SOAP 1.2 call to Init.SERVICE_URL and treat an empty result from
 * XmlUtil.getErrorMsg as success. Every result is reported by a toast posted back through
 * runOnUiThread. getcode needs only the email field. reg sends the code the user received together
 * with the rest of the form, so the email request is expected to happen first.
 */
package com.quateza.login;

import android.os.Bundle;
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

/**
 * Registration screen that emails a verification code and submits the registration form over SOAP.
 * Views are bound by QuatezaViewInject, and the click names map to back, reg and getcode.
 */
public class RegistActivity extends QuatezaActivity {
	/**
	 * Required by reg and sent as ID_CARD.
	 */
	@QuatezaViewInject(id = R.id.sfzh)
	EditText sfzh;
	/**
	 * Required by reg and sent as MPhone.
	 */
	@QuatezaViewInject(id = R.id.sjhm)
	EditText sjhm;
	/**
	 * Required by reg and sent as Name.
	 */
	@QuatezaViewInject(id = R.id.name)
	EditText name;
	/**
	 * Optional and sent as WECHAT; an empty box becomes an empty element.
	 */
	@QuatezaViewInject(id = R.id.wxzh)
	EditText wxzh;
	@QuatezaViewInject(id = R.id.xnhh)
	EditText xnhh;
	@QuatezaViewInject(id = R.id.yibao)
	EditText yibao;
	/**
	 * Must equal psw2 and match the password pattern; only this field is sent as PASSWORD, and
	 * psw2 serves only for the match check.
	 */
	@QuatezaViewInject(id = R.id.psw)
	EditText psw;
	@QuatezaViewInject(id = R.id.psw2)
	EditText psw2;
	/**
	 * Read by both getcode and reg; in reg it is checked only for being non-empty.
	 */
	@QuatezaViewInject(id = R.id.email)
	EditText email;
	/**
	 * Sent as VCODE; reg requires it to be non-empty.
	 */
	@QuatezaViewInject(id = R.id.code)
	EditText code;
	@QuatezaViewInject(id = R.id.back, click = "back")
	Button back;
	@QuatezaViewInject(id = R.id.reg_btn, click = "reg")
	Button reg_btn;
	@QuatezaViewInject(id = R.id.button1, click = "getcode")
	Button getcode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regist);
	}

	// Escapes user input before it is placed into the request XML
	private static String escapeXml(String text) {
		// "&" must be replaced first, or the "&" of the entities added after it would be escaped
		// again. Example: "a<b&c" becomes "a&lt;b&amp;c".
		return text.replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;").replace("'", "&apos;")
				.replace("\"", "&quot;");
	}

	public void back(View view) {
		Animation Anim_Alpha = AnimationUtils.loadAnimation(this, R.anim.alpha_action);
		view.startAnimation(Anim_Alpha);
		
		// overridePendingTransition applies to the exit only because it is called right after
		// finish.
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);	
	}

	public void getcode(View view) {
		Animation Anim_Alpha = AnimationUtils.loadAnimation(this, R.anim.alpha_action);
		view.startAnimation(Anim_Alpha);
		
		// The empty check runs first, so a blank box gets its own message rather than the format
		// message.
		if (email.getText().toString().equals(""))
			Toast.makeText(this, "请输入邮箱地址！", Toast.LENGTH_LONG).show();
		else {
			if (!email.getText().toString().contains("@")
					|| !email.getText().toString().contains(".")) {
				Toast.makeText(this, "邮箱格式不正确！", Toast.LENGTH_LONG).show();
			} else {
				// Android refuses network calls on the main thread, so the request runs here, and
				// every toast is posted back through runOnUiThread.
				new Thread() {
					public void run() {
						HttpTransportSE ht = new HttpTransportSE(Init.SERVICE_URL);
						SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
								SoapEnvelope.VER12);
						SoapObject request = new SoapObject(Init.SERVICE_NS,
								Init.methodName);
						// OperType selects the server operation; the address is escaped so that
						// characters such as "<" cannot break the XML.
						String xmlString = "<?xml version='1.0' encoding='utf-8'?>"
								+ "<Body>" + "<Request OperType='PALM_USER_EMAIL'>"
								+ "<EMAIL>" + escapeXml(email.getText().toString())
								+ "</EMAIL>" + "</Request>" + "</Body>";
						request.addProperty("xmlString", xmlString);
						envelope.bodyOut = request;
						try {
							ht.call(null, envelope);
							// A null response ends the thread with no toast at all.
							if (envelope.getResponse() != null) {
								SoapObject result = (SoapObject) envelope.bodyIn;
								// The reply's first property is itself an XML string; getErrorMsg
								// reads it, and any non-empty message is shown to the user
								// unchanged.
								String xmlString2 = result.getProperty(0)
										.toString();
								System.out.println(xmlString2);								
								String errmsg = XmlUtil.getErrorMsg(xmlString2);
								if ("".equals(errmsg)) {
									runOnUiThread(new Runnable() {
										public void run() {
											Toast.makeText(RegistActivity.this, "已发送请求，请注意查收！",
													Toast.LENGTH_LONG).show();
										}
									});
								} else {
									runOnUiThread(new Runnable() {
										public void run() {
											Toast.makeText(RegistActivity.this, errmsg,
													Toast.LENGTH_LONG).show();
										}
									});
								}
							}

						} catch (Exception e) {
							// Any exception in the try reaches here, including a failed cast or a
							// parse error, and all of them show the same network message.
							runOnUiThread(new Runnable() {
								public void run() {
									Toast.makeText(RegistActivity.this, "网络连接失败！",
											Toast.LENGTH_LONG).show();
								}
							});
						}

					}
				}.start();
			}
		}
	}

	public void reg(View v) {
		Animation Anim_Alpha = AnimationUtils.loadAnimation(this, R.anim.alpha_action);
		v.startAnimation(Anim_Alpha);
		
		// Checks stop at the first failure: ID card, name and phone, then both passwords, email,
		// code, password match and the 6 to 12 letters-or-digits rule. wxzh, xnhh and yibao are
		// not checked and may be sent empty.
		if(sfzh.getText().toString().equals("") || name.getText().toString().equals("") || sjhm.getText().toString().equals(""))
			Toast.makeText(this, "请输入所有必填项", Toast.LENGTH_LONG).show();
		else if(psw.getText().toString().equals("")||psw2.getText().toString().equals(""))
			Toast.makeText(RegistActivity.this, "请输入所有必填项", Toast.LENGTH_LONG).show();
		else if(email.getText().toString().equals(""))
			Toast.makeText(RegistActivity.this, "请输入所有必填项", Toast.LENGTH_LONG).show();
		else if(code.getText().toString().equals(""))
			Toast.makeText(RegistActivity.this, "请输入所有必填项", Toast.LENGTH_LONG).show();
		else if (!psw.getText().toString()
				.equals(psw2.getText().toString())) {
			Toast.makeText(RegistActivity.this, "两次输入密码不一致", Toast.LENGTH_LONG).show();
		} else if (!psw.getText().toString().matches("[0-9a-zA-Z]{6,12}")) {
			Toast.makeText(RegistActivity.this, "密码必须为6至12为数字或字母！",
					Toast.LENGTH_LONG).show();
		} else {
			new Thread() {
				public void run() {
					HttpTransportSE ht = new HttpTransportSE(Init.SERVICE_URL);
					SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
							SoapEnvelope.VER12);
					SoapObject request = new SoapObject(Init.SERVICE_NS,
							Init.methodName);
					// Every field is escaped and sent, so the optional ones go out as empty
					// elements when left blank.
					String xmlString = "<?xml version='1.0' encoding='utf-8'?>"
							+ "<Body>"
							+ "<Request OperType='PALM_USER'>"
							+ "<ID_CARD>"
							+ escapeXml(sfzh.getText().toString())
							+ "</ID_CARD>"
							+ "<Name>"
							+ escapeXml(name.getText().toString())
							+ "</Name>"
							+ "<MPhone>"
							+ escapeXml(sjhm.getText().toString())
							+ "</MPhone>"
							+ "<WECHAT>"
							+ escapeXml(wxzh.getText().toString())
							+ "</WECHAT>"
							+ "<ID_XNH>"
							+ escapeXml(xnhh.getText().toString())
							+ "</ID_XNH>"
							+ "<ID_YB>"
							+ escapeXml(yibao.getText().toString())
							+ "</ID_YB>"
							+ "<PASSWORD>"
							+ escapeXml(psw.getText().toString())
							+ "</PASSWORD>"
							+ "<EMAIL>"
							+ escapeXml(email.getText().toString())
							+ "</EMAIL>"
							+ "<VCODE>"
							+ escapeXml(code.getText().toString())
							+ "</VCODE>" + "</Request>" + "</Body>";
					request.addProperty("xmlString", xmlString);
					envelope.bodyOut = request;
					try {
						ht.call(null, envelope);
						// As in getcode, a null response leaves the user with no message.
						if (envelope.getResponse() != null) {
							SoapObject result = (SoapObject) envelope.bodyIn;
							String xmlString2 = result.getProperty(0)
									.toString();
							System.out.println(xmlString2);
							String errmsg = XmlUtil.getErrorMsg(xmlString2);
							if ("".equals(errmsg)) {
								// On success the screen is finished first, and the toast is still
								// shown on the UI thread.
								RegistActivity.this.finish();
								runOnUiThread(new Runnable() {
									public void run() {
										Toast.makeText(RegistActivity.this, "注册成功！",
												Toast.LENGTH_LONG).show();
									}
								});
							} else {
								runOnUiThread(new Runnable() {
									public void run() {
										Toast.makeText(RegistActivity.this, errmsg,
												Toast.LENGTH_LONG).show();
									}
								});
							}
						}

					} catch (Exception e) {
						// Any failure in the call or in parsing the reply shows the network
						// message.
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(RegistActivity.this, "网络连接失败！",
										Toast.LENGTH_LONG).show();
							}
						});
					}
				}
			}.start();

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes the screen with the same transition as the back button but without
		// the fade; every key still goes on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
		}
		return super.onKeyDown(keyCode, event);
	}
}
