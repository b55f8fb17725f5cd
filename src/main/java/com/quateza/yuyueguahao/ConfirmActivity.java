/*
 * Shows the booking chosen earlier, read from the comma-separated Init.doctor_profile. On confirm
 * it either blocks a user whose Init.canYuyue is false or sends a SAVE request to the SOAP service
 * on a worker thread. An empty ErrMsg in the reply counts as success and closes every earlier
 * booking screen that still has a static instance; otherwise the error text is toasted. UI work
 * from the worker is posted through runOnUiThread.
 */
package com.quateza.yuyueguahao;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.quateza.annotation.view.QuatezaViewInject;
import com.quateza.healthyAnqiu.R;
import com.quateza.permobile.QuatezaActivity;
import com.quateza.utils.Init;
import com.quateza.utils.XmlUtil;

import org.dom4j.Element;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ConfirmActivity extends QuatezaActivity{

	@QuatezaViewInject(click = "back",id = R.id.back)
	Button back;
	@QuatezaViewInject(click = "confirm",id = R.id.confirm)
	Button confirm;
	/**
	 * The field names don't match their ids; the lines in onCreate decide what each view shows.
	 */
	@QuatezaViewInject(id = R.id.name)
	TextView yuyuejigou;
	@QuatezaViewInject(id = R.id.sex)
	TextView yuyuekeshi;
	@QuatezaViewInject(id = R.id.yuyueriqi)
	TextView yuyueriqi;
	@QuatezaViewInject(id = R.id.wubie)
	TextView yuyuewubie;
	@QuatezaViewInject(id = R.id.tel)
	TextView yuyueyisheng;
	@QuatezaViewInject(id = R.id.shenfenzhenghao)
	TextView shenfenzhenghao;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confirm);

		// doctor_profile must have at least 13 comma-separated items, because confirm reads index
		// 12, and fewer throw ArrayIndexOutOfBoundsException. Here items 1, 3, 4 and 11 fill the
		// text views.
		String[] com=Init.doctor_profile.split(",");
		shenfenzhenghao.setText(Init.IdCard);
		yuyuejigou.setText(com[1]);
		yuyuekeshi.setText(com[3]);
		yuyueyisheng.setText(com[4]);
		yuyueriqi.setText(com[11]);
		// Any value but am, including an empty one, shows as afternoon. The change stays in this
		// local array, and confirm splits the profile again, so the request carries the raw value.
		if(com[7].equals("am")){
			com[7]="上午";
		}else{
			com[7]="下午";
		}
		yuyuewubie.setText(com[7]);

	}

	/**
	 * finish() runs right after the fade starts, and the slide pair gives the backward transition.
	 */
	public void back(View v){

		Animation Anim_Alpha = AnimationUtils.loadAnimation(ConfirmActivity.this, R.anim.alpha_action);
		v.startAnimation(Anim_Alpha);

		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

	//转义XML特殊字符
	private static String escapeXml(String s){
		// String.valueOf turns null into the text null. The & is replaced first so the entities
		// added afterwards are not escaped again, e.g. a<b&c becomes a&lt;b&amp;c.
		return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("'", "&apos;").replace("\"", "&quot;");
	}

	public void confirm(View v){

		Animation Anim_Alpha = AnimationUtils.loadAnimation(ConfirmActivity.this, R.anim.alpha_action);
		v.startAnimation(Anim_Alpha);
		// Both dialog buttons close this screen; the positive one first opens GuahaoTips.
		if(!Init.canYuyue){
			
			//预约是否可用标记值，如果可用执行预约，不可用不执行预约并提示，可跳转至预约须知页面。
			AlertDialog.Builder adBuilder  = new AlertDialog.Builder(ConfirmActivity.this);  
			adBuilder.setTitle("提示");    
			adBuilder.setMessage("对不起！由于多次爽约，此帐号暂时无法预约，请查看预约须知获取更多帮助，再次感谢您的使用");   
			adBuilder.setPositiveButton("预约须知", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

					startActivity(new Intent(ConfirmActivity.this,GuahaoTips.class));
					finish();

				}
			});
			adBuilder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					finish();

				}
			});
			adBuilder.show();
		}else{
			// Indeterminate and cancelable by the user; it is dismissed at the end of run() on
			// every path.
			final ProgressDialog dialog = ProgressDialog.show(ConfirmActivity.this,
					"", "正在加载，请稍后 …", true, true);
			new Thread() {
				public void run() {

					String[] com=Init.doctor_profile.split(",");

					//请求webservice
					HttpTransportSE ht = new HttpTransportSE(Init.SERVICE_URL);
					SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
							SoapSerializationEnvelope.VER12);
					SoapObject request = new SoapObject(Init.SERVICE_NS,Init.methodName);
					// Items 0, 2, 12, 11, 6 and 7 of doctor_profile plus the ID card number go
					// into the request, each escaped so stray markup cannot break the XML.
					request.addProperty("xmlString", "<?xml version='1.0' encoding='utf-8'?><Body><Request OperType='SAVE'><IdCard>"+escapeXml(Init.IdCard)+"</IdCard><HospitalId>"+escapeXml(com[0])+"</HospitalId><DeptId>"+escapeXml(com[2])+
							"</DeptId><DoctorId>"+escapeXml(com[12])+"</DoctorId><OrderDate>"+escapeXml(com[11])+"</OrderDate><WeekDay>"+escapeXml(com[6])+"</WeekDay><AmPm>"+escapeXml(com[7])+"</AmPm></Request></Body>");
					envelope.bodyOut = request;
					try {
						ht.call(null, envelope);// 发送请求

						// A null response shows no message; the dialog is still closed below.
						if (envelope.getResponse() != null) {
							SoapObject result = (SoapObject) envelope.bodyIn;
							String responseString = result.getProperty(0).toString();
							System.out.println(responseString);
							//解析webservice返回的xml数据
							XmlUtil test=new XmlUtil(responseString);  	
							Element root=test.getRootElement();				//获取根节点
							test.getElementList(root);						//获取所有信息
							// Empty text, including when the reply has no Response element, counts
							// as success.
							String errmsg=XmlUtil.getErrorMsg(responseString);
							if("".equals(errmsg)){

								// Closing the selection screens through their static instances
								// means that leaving this screen does not return to the booking
								// flow.
								if(DoctorActivity.instance != null) {
									DoctorActivity.instance.finish();
								}
								if(DateActivity.instance != null) {
									DateActivity.instance.finish();
								}
								if(DeptActivity.instance != null) {
									DeptActivity.instance.finish();
								}
								if(HospitalActivity.instance != null) {
									HospitalActivity.instance.finish();
								}
								if(DoctorProfile.instance != null) {
									DoctorProfile.instance.finish();
								}
								if(DeptProfile.instance != null) {
									DeptProfile.instance.finish();
								}
								if(HospitalProfile.instance != null) {
									HospitalProfile.instance.finish();
								}
								finish();
								// Toasts are posted to the UI thread because this code runs on the
								// worker thread.
								runOnUiThread(new Runnable() {
									public void run() {
										Toast.makeText(ConfirmActivity.this, "预约成功！", Toast.LENGTH_LONG).show();
									}
								});
							}else{
								dialog.dismiss();
								runOnUiThread(new Runnable() {
									public void run() {
										Toast.makeText(ConfirmActivity.this, errmsg, Toast.LENGTH_LONG).show();
									}
								});
							}
						}
					} catch (Exception e) {
						// Any network or parsing exception ends here and shows a
						// connection-failure toast.
						dialog.dismiss();
						e.printStackTrace();
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(ConfirmActivity.this, "网络连接失败！", Toast.LENGTH_LONG).show();
							}
						});
					}
					dialog.dismiss();
				}
			}.start();

		}
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes with the slide transition, and the event still goes to super
		// afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);

		}
		return super.onKeyDown(keyCode, event);
	}


}
