/*
 * Lists the user's visit records, fetched from a SOAP web service. getRecord runs on a worker
 * thread: it sends a request with the shared ID card number, parses the XML reply, and splits each
 * visit field into a parallel array. For each entry of the PersonalId split it posts a row build
 * to the UI thread. Tapping a row stores that row's visit keys in Init.record_info and then opens
 * RecordInfo. onCreate and refresh both call getRecord; refresh clears the existing rows first.
 */
package com.quateza.healthyFiles;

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

/**
 * <p>
 * 功能：个人就诊信息
 * <p>
 */
public class HealthyRecode extends QuatezaActivity {
	@QuatezaViewInject(id = R.id.mother3)
	LinearLayout mother;
	@QuatezaViewInject(id = R.id.refresh, click = "refresh")
	Button refresh;
	@QuatezaViewInject(id = R.id.back, click = "back")
	Button back;

	/**
	 * Points at the most recently created activity; it is assigned in onCreate.
	 */
	public static HealthyRecode instance = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.healthy_record);
		instance = this;
		getRecord();// 连接网络，获取就诊记录
	}

	public void back(View view) {
		Animation Anim_Alpha = AnimationUtils.loadAnimation(this,
				R.anim.alpha_action);
		view.startAnimation(Anim_Alpha);
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

	public void refresh(View view) {
		Animation Anim_Alpha = AnimationUtils.loadAnimation(this,
				R.anim.alpha_action);
		view.startAnimation(Anim_Alpha);
		// Without clearing, the rows from getRecord would be added after the old ones, so every
		// visit would appear twice.
		mother.removeAllViews();
		getRecord();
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

	/**
	 * <p>
	 * 功能：连接网络，获取就诊信息
	 * <p>
	 */
	public void getRecord() {
		// Shows an indeterminate, cancelable progress dialog. Each outcome of the worker thread
		// below dismisses it.
		final ProgressDialog pd = ProgressDialog.show(this, "", "正在加载，请稍后 …",
				true, true);
		new Thread() {
			@Override
			public void run() {
				// 创建访问WebService地址的传输对象
				HttpTransportSE ht = new HttpTransportSE(Init.SERVICE_URL);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER12);
				SoapObject request = new SoapObject(Init.SERVICE_NS,
						Init.methodName);
				// The request body asks for operation JZXX_JZJL, with the ID card number as the
				// only parameter. It is sent as the xmlString property of Init.methodName in a
				// SOAP 1.2 envelope.
				String methodPara = "<?xml version='1.0' encoding='utf-8'?><Body><Request OperType='JZXX_JZJL'><IdCard>"
						+ Init.IdCard + "</IdCard></Request></Body>";// 身份证号
				request.addProperty("xmlString", methodPara);
				envelope.bodyOut = request;
				try {
					ht.call(null, envelope);// 开始调用远程服务
					if (envelope.getResponse() != null) {// 如果有服务返回的话，会在envelope.getResponse()中剖析出来
						SoapObject result = (SoapObject) envelope.bodyIn;
						// The whole reply XML arrives as the first property of the response body.
						String Return = result.getProperty(0).toString();
						System.out.println(Return);
						XmlUtil test = new XmlUtil(Return);// 创建XmlUtil对象
						Element root = test.getRootElement();// 获取xml根节点
						System.err.println("root name :" + root.getName());
						test.getElementList(root);
						String isSuccess = XmlUtil.getErrorMsg(Return);
						// An empty error message from XmlUtil means the reply holds visits;
						// anything else shows the not-found toast instead of building rows.
						if ("".equals(isSuccess)) {
							// Each value is read as one comma-joined string over all Visit
							// elements and split by index. The arrays must therefore line up:
							// entry k of every array belongs to the same visit. A comma inside a
							// value shifts every later entry of that array.
							String[] LogoUrl = test.getBykey(
									"/Body/Response/Visit/LogoUrl").split(",");
							String[] PersonnalId = test.getBykey(
									"/Body/Response/Visit/PersonalId").split(
									",");
							String[] ResidentID = test.getBykey(
									"/Body/Response/Visit/ResidentID").split(
									",");
							String[] HospitalId = test.getBykey(
									"/Body/Response/Visit/HospitalId").split(
									",");
							String[] HospitalName = test.getListBykey(
									"/Body/Response/Visit/HospitalName").split(
									",");
							String[] Type = test.getBykey(
									"/Body/Response/Visit/Type").split(",");
							String[] DiagName = test.getListBykey(
									"/Body/Response/Visit/DiagName").split(",");
							String[] Date = test.getBykey(
									"/Body/Response/Visit/Date").split(",");
							String[] ClinicId = test.getBykey(
									"/Body/Response/Visit/ClinicId")
									.split(",");
							String[] ClinicCnt = test.getBykey(
									"/Body/Response/Visit/ClinicCnt").split(
									",");
							// The number of PersonalId entries sets the row count. For example,
							// "P1,P2" builds two rows, and row 1 reads LogoUrl[1],
							// HospitalName[1], Date[1] and so on.
							int len = PersonnalId.length;
							// One row is built for each entry of the PersonalId split.
							if (len > 0) {
								for (int i = 0; i < len; i++) {
									// The loop index is copied into a final local so the Runnable
									// can capture it. Each row is built later on the UI thread,
									// which is the only thread allowed to touch mother and the
									// inflated views.
									final int k = i;
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											View hospital = getLayoutInflater()
													.inflate(
															R.layout.listitem_with_btn,
															null);
											ImageView logo = (ImageView) hospital
													.findViewById(R.id.imageView1);
											TextView hospitalName = (TextView) hospital
													.findViewById(R.id.main_title);
											TextView info = (TextView) hospital
													.findViewById(R.id.sla_title);
											Button btn = (Button) hospital
													.findViewById(R.id.list_btn);
											// The list item's button is hidden in this list; the
											// whole row handles the click instead.
											btn.setVisibility(View.GONE);
											mother.addView(hospital);
											// 开启多线程，异步加载图片
											QuatezaBitmap bm = QuatezaBitmap
													.create(HealthyRecode.this);
											// Loads the logo into a 72 by 72 view, passing bitmaps
											// decoded from the nopic and failpic drawables.
											bm.display(
													logo,
													LogoUrl[k],
													72,
													72,
													getBitmapFromResources(
															HealthyRecode.this,
															R.drawable.nopic),
													getBitmapFromResources(
															HealthyRecode.this,
															R.drawable.failpic));
											// 绑定其它数据
											hospitalName.setText(HospitalName[k]);
											info.setText("[" + Date[k] + "] "
													+ DiagName[k]);
											// Packs five keys into the tag in this order:
											// resident, hospital, type, clinic id, clinic count.
											// RecordInfo receives them in that order through
											// Init.record_info.
											String data = ResidentID[k] + ","
													+ HospitalId[k] + ","
													+ Type[k] + ","
													+ ClinicId[k] + ","
													+ ClinicCnt[k];
											hospital.setTag(data);
											hospital.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													// 绑定诊疗信息
													Init.record_info = hospital
															.getTag()
															.toString();
													Animation Anim_Alpha = AnimationUtils
															.loadAnimation(
																	HealthyRecode.this,
																	R.anim.alpha_action);
													v.startAnimation(Anim_Alpha);
													Intent intent = new Intent(
															HealthyRecode.this,
															RecordInfo.class);
													startActivity(intent);
												}
											});
										}
									});
								}
							}
						} else {
							runOnUiThread(new Runnable() {
								public void run() {
									Toast.makeText(HealthyRecode.this, "没有找到该用户的就诊信息",
											Toast.LENGTH_LONG).show();
								}
							});
						}
						pd.dismiss();
					}
				} catch (Exception e) {
					pd.dismiss();
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(HealthyRecode.this, "网络连接失败！",
									Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		}.start();
	}

	/**
	 * Decodes a drawable resource into a full Bitmap through the activity's resources. getRecord
	 * calls it twice for each row.
	 */
	public static Bitmap getBitmapFromResources(Activity act, int resId) {
		Resources res = act.getResources();
		return BitmapFactory.decodeResource(res, resId);
	}
}
