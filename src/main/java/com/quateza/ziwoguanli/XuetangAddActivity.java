/*
 * Lets the user enter one blood-glucose reading and submits it to the SOAP web service as a
 * self-management record with submit type 2. back closes the screen, and ok validates the text on
 * the UI thread. ok then sends the request on a new thread and reports success, a server error
 * message or a network failure through toasts posted with runOnUiThread. On success the screen
 * finishes itself. The heart-rate details screen keeps only type 3 records, so these readings
 * never appear in its list or chart.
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

public class XuetangAddActivity extends QuatezaActivity{
	@QuatezaViewInject(id =  R.id.username)
	EditText xuetang;
	@QuatezaViewInject(click = "back",id =  R.id.back)
	Button back;
	@QuatezaViewInject(click = "ok",id =  R.id.ok)
	Button ok;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xuetangadd);	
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
	    // Empty text is caught first, so the range check never parses "". Both bounds are
	    // inclusive: 0 and 60 pass, 61 is rejected. Readings may be decimal (5.6); text that is
	    // not a number gets the range message.
	    if(xuetang.getText().toString().equals(""))
		{
			Toast.makeText(XuetangAddActivity.this, "请输入血糖值",Toast.LENGTH_LONG).show();
		}
	    else if(!xuetang.getText().toString().matches("[0-9]*\\.?[0-9]+")||Double.parseDouble(xuetang.getText().toString())>60||Double.parseDouble(xuetang.getText().toString())<0){
	    	// Reached when the pattern fails or the value falls outside 0–60. The pattern takes
	    	// digits with at most one dot that has a digit after it: "5", ".5" and "5.6" pass,
	    	// while "5.", "-1" and "1e3" fail. Because || short-circuits, parseDouble only sees
	    	// text the pattern has already matched.
	    	Toast.makeText(XuetangAddActivity.this, "请输入合法的血糖值（0-60）",Toast.LENGTH_LONG).show();
	    }
		else{
			final ProgressDialog dialog = ProgressDialog.show(this, "",
					"正在加载，请稍后 …", true, true);//创建ProgressDialog对象
			new Thread() {
				public void run() {
					HttpTransportSE ht = new HttpTransportSE(Init.SERVICE_URL);
					SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
							SoapEnvelope.VER12);
					SoapObject request = new SoapObject(Init.SERVICE_NS, Init.methodName);
					// The text is sent exactly as typed, so ".5" is submitted as ".5", not
					// normalised.
					request.addProperty("xmlString",
							"<Body><Request OperType='PALM_SELF_MANAGE'><ID_CARD>"+Init.IdCard+"</ID_CARD><SUBMIT_TYPE>2</SUBMIT_TYPE><SUBMIT_CONTENT>"+xuetang.getText()+"</SUBMIT_CONTENT></Request></Body>");
					envelope.bodyOut = request;
					try {
						ht.call(null, envelope);
						// A null response skips both branches and shows no toast; only the closing
						// dismiss runs.
						if (envelope.getResponse() != null) {
							
							SoapObject server = (SoapObject) envelope.bodyIn;
							String responseString = server.getProperty(0).toString();
							System.out.println(responseString);
							String errmsg = XmlUtil.getErrorMsg(responseString);
							System.out.println("errmsg:"+errmsg);
							// An empty message from XmlUtil means the record was accepted; any
							// other text is shown to the user as the server sent it.
							if ("".equals(errmsg)) {
								XuetangAddActivity.this.finish();
								dialog.dismiss();
								runOnUiThread(new Runnable() {
									public void run() {
										Toast.makeText(XuetangAddActivity.this, "提交成功,请刷新数据", Toast.LENGTH_LONG).show();
									}
								});
								
							}else{
								dialog.dismiss();
								runOnUiThread(new Runnable() {
									public void run() {
										Toast.makeText(XuetangAddActivity.this, errmsg, Toast.LENGTH_LONG).show();
									}
								});
							}
						}
					} catch (Exception e) {
						dialog.dismiss();
						e.printStackTrace();
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(XuetangAddActivity.this, "网络连接失败！", Toast.LENGTH_LONG).show();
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
