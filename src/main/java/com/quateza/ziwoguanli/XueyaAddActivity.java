/*
 * Collects two whole numbers from text fields, checks their range and order, and submits them as
 * one type 1 self-management record through the SOAP service. ok validates on the UI thread, then
 * shows a progress dialog and sends the request on a new thread. Results reach the user through
 * toasts posted back with runOnUiThread. The record content is the two values joined by a slash,
 * sent with the card number held in Init.
 */
package com.quateza.ziwoguanli;

import android.app.ProgressDialog;
import android.os.Bundle;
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

public class XueyaAddActivity extends QuatezaActivity {

	/**
	 * First value; it sets the upper limit for the second.
	 */
	@QuatezaViewInject(id = R.id.username)
	EditText firstValueInput;

	@QuatezaViewInject(id = R.id.psw)
	EditText secondValueInput;

	@QuatezaViewInject(click = "back", id = R.id.back)
	Button back;

	@QuatezaViewInject(click = "ok", id = R.id.ok)
	Button ok;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xueyaadd);

	}

	public void back(View v) {
		Animation Anim_Alpha = AnimationUtils.loadAnimation(this,
				R.anim.alpha_action);
		v.startAnimation(Anim_Alpha);

		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

	/**
	 * Validation runs on the UI thread, and only input that passes opens the dialog and starts the
	 * worker thread.
	 */
	public void ok(View v) {
		Animation Anim_Alpha = AnimationUtils.loadAnimation(this,
				R.anim.alpha_action);
		v.startAnimation(Anim_Alpha);
		// Both fields must be non-empty; otherwise a toast asks for both values and nothing is
		// sent.
		if (!firstValueInput.getText().toString().equals("")
				&& !secondValueInput.getText().toString().equals("")) {

			// Accepted input: first value from 0 to 200 and second from 0 up to the first. For example,
			// 120 and 80 passes while 80 and 120 fails. parseInt takes whole numbers only, so text
			// like "12.5" throws here.
			if (Integer.parseInt(firstValueInput.getText().toString()) <=200
					&& Integer.parseInt(firstValueInput.getText().toString()) >=0 && Integer.parseInt(secondValueInput.getText().toString()) >= 0 && Integer.parseInt(
							secondValueInput.getText().toString()) <= Integer
							.parseInt(firstValueInput.getText().toString())) {

				final ProgressDialog dialog = ProgressDialog.show(
						XueyaAddActivity.this, "", "正在加载，请稍后 …", true, true);

				new Thread() {
					public void run() {
						HttpTransportSE ht = new HttpTransportSE(
								Init.SERVICE_URL);

						SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
								SoapEnvelope.VER12);
						SoapObject request = new SoapObject(Init.SERVICE_NS,
								Init.methodName);

						// Content is sent as first/second, for example 120/80, with record type 1;
						// the field texts are read here on the worker thread.
						request.addProperty(
								"xmlString",
								"<Body>"
										+ "<Request OperType='PALM_SELF_MANAGE'>"
										+ "<ID_CARD>"
										+ Init.IdCard
										+ "</ID_CARD>"
										+ "<SUBMIT_TYPE>1</SUBMIT_TYPE>"
										+ "<SUBMIT_CONTENT>"
										+ firstValueInput.getText()
										+ "/"
										+ secondValueInput.getText()
										+ "</SUBMIT_CONTENT>"
										+ "</Request>" + "</Body>");

						envelope.bodyOut = request;

						try {
							ht.call(null, envelope);
							if (envelope.getResponse() != null) {
								SoapObject v = (SoapObject) envelope.bodyIn;
								String xmlStr = v.getProperty(0).toString();

								System.out.println(xmlStr);

								String errmsg = XmlUtil.getErrorMsg(xmlStr);
								System.out.println("errmsg:" + errmsg);

								// An empty error message means the server accepted the record; the
								// screen closes and a toast asks the user to refresh the data.
								if ("".equals(errmsg)) {
									finish();
									dialog.dismiss();
									runOnUiThread(new Runnable() {
										public void run() {
											Toast.makeText(XueyaAddActivity.this,
													"提交成功,请刷新数据", Toast.LENGTH_LONG)
													.show();
										}
									});

								}else{
									// The server's error message is shown as it is.
									dialog.dismiss();
									runOnUiThread(new Runnable() {
										public void run() {
											Toast.makeText(XueyaAddActivity.this, errmsg,
													Toast.LENGTH_LONG).show();
										}
									});
								}
							}
						} catch (Exception e) {
							// Any exception during the call or parsing shows a network-failure
							// toast.
							dialog.dismiss();
							e.printStackTrace();
							runOnUiThread(new Runnable() {
								public void run() {
									Toast.makeText(XueyaAddActivity.this, "网络连接失败！",
											Toast.LENGTH_LONG).show();
								}
							});
						}

						// Reached on every path, including a null response, where no toast is
						// shown at all.
						dialog.dismiss();
					}
				}.start();
			} else {
				// Shown when the values are out of range or the second exceeds the first.
				Toast.makeText(XueyaAddActivity.this, "请输入合法的血压值（0-200）",
						Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(XueyaAddActivity.this, "请输入收缩压和舒张压",
					Toast.LENGTH_LONG).show();
		}
	}
}
