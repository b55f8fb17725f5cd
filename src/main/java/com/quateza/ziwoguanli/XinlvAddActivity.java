/*
 * Lets the user enter one heart-rate reading and submits it to the SOAP web service as a
 * self-management record with submit type 3, the type the heart-rate details screen keeps. The
 * view-injection annotations bind the buttons to back, which closes the screen, and ok, which
 * validates the text on the UI thread. ok then sends the request on a new thread and reports the
 * outcome with toasts posted through runOnUiThread. On success this screen finishes itself; the
 * details screen shows the new reading only after its own refresh.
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

public class XinlvAddActivity extends QuatezaActivity{
	/**
	 * Bound to the layout's username view, which on this screen holds the heart-rate text.
	 */
	@QuatezaViewInject(id =  R.id.username)
	EditText heartRateInput;
	@QuatezaViewInject(click = "back",id =  R.id.back)
	Button back;
	@QuatezaViewInject(click = "ok",id =  R.id.ok)
	Button ok;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xinlvadd);	
	}
	public void back(View view){
		Animation Anim_Alpha = AnimationUtils.loadAnimation(this, R.anim.alpha_action);
	    view.startAnimation(Anim_Alpha);
		finish();	
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}
	public void ok(View view){
		Animation Anim_Alpha = AnimationUtils.loadAnimation(this, R.anim.alpha_action);
	    view.startAnimation(Anim_Alpha);
	    // Empty text is caught first, so parseInt never sees "". Both bounds are inclusive: 0 and
	    // 200 pass, while 201 and -1 get the range message.
	    if(heartRateInput.getText().toString().equals(""))
		{
			Toast.makeText(XinlvAddActivity.this, "请输入心率",Toast.LENGTH_LONG).show();
		}
	    else if(Integer.parseInt(heartRateInput.getText().toString())>200||Integer.parseInt(heartRateInput.getText().toString())<0){
	    	Toast.makeText(XinlvAddActivity.this, "请输入合法的心率值（0-200）",Toast.LENGTH_LONG).show();
	    }
		else{
			// The dialog is cancelable because the last argument is true. Cancelling only hides
			// it; the worker thread keeps running and still shows its toast.
			final ProgressDialog dialog = ProgressDialog.show(this, "",
					"正在加载，请稍后 …", true, true);//创建ProgressDialog对象
			new Thread() {
				public void run() {
					HttpTransportSE ht = new HttpTransportSE(Init.SERVICE_URL);
					SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
							SoapEnvelope.VER12);
					SoapObject request = new SoapObject(Init.SERVICE_NS, Init.methodName);
					// The reading goes into SUBMIT_CONTENT exactly as typed, next to the global ID
					// card number from Init.
					request.addProperty("xmlString",
							"<Body><Request OperType='PALM_SELF_MANAGE'><ID_CARD>"+Init.IdCard+"</ID_CARD><SUBMIT_TYPE>3</SUBMIT_TYPE><SUBMIT_CONTENT>"+heartRateInput.getText()+"</SUBMIT_CONTENT></Request></Body>");
					envelope.bodyOut = request;
					try {
						ht.call(null, envelope);
						// A null response skips both branches and shows no toast; only the final
						// dismiss runs.
						if (envelope.getResponse() != null) {
							
							SoapObject server = (SoapObject) envelope.bodyIn;
							String responseString = server.getProperty(0).toString();
							System.out.println(responseString);
							String errmsg = XmlUtil.getErrorMsg(responseString);
							System.out.println("errmsg:"+errmsg);
							// An empty message from XmlUtil means the server accepted the record;
							// any other text is shown to the user as the server sent it.
							if ("".equals(errmsg)) {
								XinlvAddActivity.this.finish();
								dialog.dismiss();
								runOnUiThread(new Runnable() {
									public void run() {
										Toast.makeText(XinlvAddActivity.this, "提交成功,请刷新数据", Toast.LENGTH_LONG).show();
									}
								});
								
							}else{
								dialog.dismiss();
								runOnUiThread(new Runnable() {
									public void run() {
										Toast.makeText(XinlvAddActivity.this, errmsg, Toast.LENGTH_LONG).show();
									}
								});
							}
						}
					} catch (Exception e) {
						dialog.dismiss();
						e.printStackTrace();
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(XinlvAddActivity.this, "网络连接失败！", Toast.LENGTH_LONG).show();
							}
						});
					}
					// Reached on every path once the request has ended.
					dialog.dismiss(); 
				}
			}.start();
		}	
		
	}
	

}
