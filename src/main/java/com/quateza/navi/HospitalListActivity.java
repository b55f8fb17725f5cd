/*
 * Shows a list of hospitals fetched from a SOAP web service and opens RoutePlanDemo for the row
 * the user taps. onCreate and refresh both call loadHospitialList. That method shows a progress
 * dialog, makes the call on a new background thread and parses the XML reply with XmlUtil. It then
 * posts one runnable to the UI thread that inflates a row per hospital into the mother layout. A
 * tapped row copies its comma-joined tag into the static Init.hospital_profile before starting
 * RoutePlanDemo, so that string is how the chosen hospital reaches the next screen.
 */
package com.quateza.navi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quateza.annotation.view.QuatezaViewInject;
import com.quateza.healthyAnqiu.R;
import com.quateza.permobile.QuatezaActivity;
import com.quateza.permobile.QuatezaBitmap;
import com.quateza.utils.Init;
import com.quateza.utils.XmlUtil;

import org.dom4j.Element;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class HospitalListActivity extends QuatezaActivity {

	@QuatezaViewInject(id = R.id.mother)
	LinearLayout mother;
	@QuatezaViewInject(id = R.id.back,click = "back")
	Button back;
	@QuatezaViewInject(id = R.id.refresh,click = "refresh")
	Button refresh;
	
	/**
	 * Set in onCreate to the most recently created instance; nothing in this class clears it.
	 */
	public static HospitalListActivity instance;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hospital);
		instance=this;
		loadHospitialList();
	}
	
	/**
	 * Click handler named by the annotation on the back field; overridePendingTransition runs
	 * after finish so that the slide animation applies to this exit.
	 */
	public void back(View view){
		Animation Anim_Alpha = AnimationUtils.loadAnimation(this,
				R.anim.alpha_action);
		view.startAnimation(Anim_Alpha);
		// 销毁Activity 也就是俗称的关闭界面
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}
	//刷新按钮
		public void refresh(View view) {
			Animation Anim_Alpha = AnimationUtils.loadAnimation(this,
					R.anim.alpha_action);
			view.startAnimation(Anim_Alpha);
			// loadHospitialList only appends rows, so the old ones are removed first; without this
			// a refresh would list each hospital twice.
			mother.removeAllViews();
			loadHospitialList();
		}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes with the same slide as the back button, and the event is still
		// passed on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 销毁Activity 也就是俗称的关闭界面
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public void loadHospitialList(){
		// The two true arguments make the dialog indeterminate and cancelable; the worker thread
		// dismisses it at the end of run on every path.
		final ProgressDialog dialog = ProgressDialog.show(this, "",  
		         "正在加载，请稍后 …", true,true);
		// The network call runs off the UI thread; every view change below goes back through
		// runOnUiThread.
		new Thread() {
			@Override	
			public void run() {
		// 第一步：创建HttpTransportSE对象，传进WebService服务器地址
		HttpTransportSE ht = new HttpTransportSE(Init.SERVICE_URL);
		// SOAP 1.2 request with a single xmlString property; OperType HOSPITAL selects the
		// hospital list and IdCard is sent empty.
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
		// 创建SoapObject对象，传进命名空间与调用方法名称
		SoapObject request = new SoapObject(Init.SERVICE_NS, Init.methodName);
		// 二：添加传递的参数
		// 名是xmlString 
		request.addProperty(
				"xmlString",
				"<?xml version='1.0' encoding='utf-8'?>" +
		"<Body>" +
		"<Request OperType='HOSPITAL'>" +
        "<IdCard></IdCard>"+
        "</Request>" +
		"</Body>");
		// The call passes null as the SOAP action, so only the namespace and method name in the
		// request identify the operation.
		envelope.bodyOut = request;
		try {
			// 第五步：调用WebService
			ht.call(null, envelope);
			// 第六步：使用getResponse方法获得WebService方法的返回结果。
			if (envelope.getResponse() != null) {
				// The first property of the reply body holds the XML text that is parsed below.
				SoapObject result = (SoapObject) envelope.bodyIn;
				// result.getProperty()这个返回的就是调用WebService方法后返回的结果值
				String temp = result.getProperty(0).toString();

				System.out.println(temp);

				XmlUtil test = new XmlUtil(temp);
				Element rootElement = test.getRootElement();
				test.getElementList(rootElement);
				// An empty error message means success; any other value leads to the "not found"
				// toast.
				String error = XmlUtil.getErrorMsg(temp);
				if ("".equals(error)) {
					// Each field is a comma-separated list, and the four arrays are indexed by the
					// same i, so the other three need at least as many entries as HospitalId. For
					// example, "3,7" gives rows 2, and an empty text still gives one entry because
					// split keeps a lone empty string.
					final String[] HospitalId = test.getBykey(
							"/Body/Response/HospitalId").split(",");
					final String[] HospitalName = test.getListBykey(
							"/Body/Response/HospitalName").split(",");
					final String[] Introduce = test.getListBykey(
							"/Body/Response/Introduce").split(",");
					final String[] LogoUrl = test.getBykey(
							"/Body/Response/LogoUrl").split(",");
					final int rows = HospitalId.length;
					if (rows > 0) {
						// The whole list is built inside this one runnable on the UI thread.
						HospitalListActivity.this.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								for (int i = 0; i < rows; i++) {
									final View item = getLayoutInflater()
											.inflate(R.layout.listitem_with_btn, null);
									// The order id, name, introduce, logo is what ends up in
									// Init.hospital_profile; getListBykey keeps commas out of the
									// texts, so the fields stay in place.
									String tag = HospitalId[i] + "," + HospitalName[i]
											+ "," + Introduce[i] + "," + LogoUrl[i];
									// The click listener reads the row's data back from this tag
									// instead of the arrays, so each row carries its own values.
									item.setTag(tag);
									TextView main_title = (TextView) item
											.findViewById(R.id.main_title);
									TextView sla_title = (TextView) item
											.findViewById(R.id.sla_title);
									ImageView logo = (ImageView) item
											.findViewById(R.id.imageView1);
									Button btn=(Button)item.findViewById(R.id.list_btn);
									// The row layout's button is hidden, which leaves the whole
									// row as the click target.
									btn.setVisibility(View.GONE);
									item.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											// 动画效果
											Animation Anim_Alpha = AnimationUtils
													.loadAnimation(
															HospitalListActivity.this,
															R.anim.alpha_action);
											v.startAnimation(Anim_Alpha);
											// The profile is stored before RoutePlanDemo starts,
											// because that screen gets its data from this static
											// field and not from the intent.
											Init.hospital_profile=item.getTag().toString();
											Intent intent = new Intent(
													HospitalListActivity.this,
													RoutePlanDemo.class);
											startActivity(intent);
											HospitalListActivity.this
													.overridePendingTransition(
															R.anim.push_left_in,
															R.anim.push_right_out);
										}
									});

									main_title.setText(HospitalName[i]);
									// The service sends "no" when there is no introduction, and
									// the row then shows placeholder text instead.
									if (Introduce[i].equals("no")) {
										sla_title.setText("暂无简介");
									} else {
										sla_title.setText(Introduce[i]);
									}
									QuatezaBitmap bitmap = QuatezaBitmap
											.create(HospitalListActivity.this);
									// Passes the row's LogoUrl, the values 72 and 72, and the
									// nopic and failpic drawables, which are decoded again for
									// every row.
									bitmap.display(
											logo,
											LogoUrl[i],
											72,
											72,
											getBitmapFromResources(
													HospitalListActivity.this,
													R.drawable.nopic),
											getBitmapFromResources(
													HospitalListActivity.this,
													R.drawable.failpic));
									mother.addView(item);
								}
							}
						});

					}
				} else {
					// Error path; the dialog is closed here and again after the try block.
					dialog.dismiss();
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(HospitalListActivity.this, "没有找到可预约的医疗机构", Toast.LENGTH_LONG)
									.show();
						}
					});
				}
			}
		} catch (Exception e) {
			// Catches any exception thrown before the rows are posted. Exceptions inside the
			// posted runnable happen later on the UI thread and do not reach this block.
			dialog.dismiss();
			e.printStackTrace();
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(HospitalListActivity.this, "网络连接失败！", Toast.LENGTH_LONG).show();
				}
			});
		}
		// Reached on every path, including a null response, so the dialog never stays open; on the
		// error and exception paths this is a second dismiss.
		dialog.dismiss();
			}
		}.start();
	}

	/**
	 * Decodes a drawable resource into a Bitmap through the activity's Resources; the list rows
	 * use it for their two image arguments.
	 */
	public static Bitmap getBitmapFromResources(Activity act, int resId) {
		Resources res = act.getResources();
		return BitmapFactory.decodeResource(res, resId);
	}
}
