/*
 * Lists health news items from the SOAP service, keeping only those whose classification equals
 * Init.sort, and opens NewsDetailsActivity for a tapped item. load runs the call on a background
 * thread behind a progress dialog and splits the comma-separated fields of the XML reply into
 * parallel arrays. It then posts one runnable per item to the UI thread, which inflates the row
 * and adds it only if it matches. Tapping a row stores its comma-joined tag in the static
 * Init.news, which NewsDetailsActivity reads. refresh clears the rows and calls load again.
 */
package com.quateza.news;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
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

public class NewsMainActivity extends QuatezaActivity {

	@QuatezaViewInject(id = R.id.news_root)
	LinearLayout mother;
	@QuatezaViewInject(id = R.id.back, click = "back")
	Button back;
	@QuatezaViewInject(id = R.id.refresh, click = "refresh")
	Button refresh;
	
	/**
	 * Set in onCreate to the most recently created instance; nothing here clears it.
	 */
	public static  NewsMainActivity instance;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_main);
		instance=this;
		load();
	}

	public void back(View view) {
		Animation Anim_Alpha = AnimationUtils.loadAnimation(this,
				R.anim.alpha_action);
		view.startAnimation(Anim_Alpha);
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

	// 刷新按钮
	public void refresh(View view) {
		Animation Anim_Alpha = AnimationUtils.loadAnimation(this,
				R.anim.alpha_action);
		view.startAnimation(Anim_Alpha);
		// load only appends rows, so the old ones are removed first to avoid duplicates.
		mother.removeAllViews();
		load();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	// 加载健康资讯列表
	public void load() {
		// The dialog is indeterminate and cancelable and is dismissed from the worker thread.
		final ProgressDialog dialog = ProgressDialog.show(this, "",
				"正在加载，请稍后 …", true, true);
		new Thread() {
			@Override
			public void run() {
				// 第一步：创建HttpTransportSE对象，传进WebService服务器地址
				HttpTransportSE ht = new HttpTransportSE(Init.SERVICE_URL);

				// SOAP 1.2 request whose xmlString body carries only OperType
				// PALM_HEALTH_INFOMATION and no other parameters.
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER12);
				// 创建SoapObject对象，传进命名空间与调用方法名称
				SoapObject request = new SoapObject(Init.SERVICE_NS,
						Init.methodName);
				// 二：添加传递的参数
				// 名是xmlString
				request.addProperty(
						"xmlString",
						"<?xml version='1.0' encoding='utf-8'?>"
								+ "<Body>"
								+ "<Request OperType='PALM_HEALTH_INFOMATION'>"
								+ "</Request>" + "</Body>");
				envelope.bodyOut = request;
				try {
					// 第五步：调用WebService
					ht.call(null, envelope);
					if (envelope.getResponse() != null) {
						SoapObject result = (SoapObject) envelope.bodyIn;
						String temp = result.getProperty(0).toString();
						System.out.println("健康资讯：" + temp);
						XmlUtil test = new XmlUtil(temp);
						Element rootElement = test.getRootElement();
						test.getElementList(rootElement);
						String error = XmlUtil.getErrorMsg(temp);
						if ("".equals(error)) {
							// These are parallel arrays indexed up to TITLE.length, so CONTENT,
							// TIME, PIC and CLASSIFICATION each need at least that many entries.
							final String[] TITLE = test.getListBykey(
									"/Body/Response/TITLE").split(",");
							final String[] CONTENT = test.getListBykey(
									"/Body/Response/CONTENT").split(",");
							final String[] TIME = test.getBykey(
									"/Body/Response/TIME").split(",");
							final String[] PIC = test.getBykey(
									"/Body/Response/PIC").split(",");
							final String[] CLASSIFICATION = test
									.getBykey("/Body/Response/CLASSIFICATION")
									.split(",");
							// Only a reply whose text matches this string exactly skips the rows;
							// any difference in spacing or quoting still enters the loop.
							if (!temp
									.equals("<?xml version='1.0' encoding='utf-8'?><Body><Response ErrMsg=''></Response></Body>")) {
								for (int i = 0; i < TITLE.length; i++) {
									// The inner class can only capture a final local, so i is
									// copied into ii.
									final int ii = i;
									// One runnable is posted per item, and the rows are added in
									// the order the runnables were posted.
									NewsMainActivity.this.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											final View item = NewsMainActivity.this.getLayoutInflater()
													.inflate(
															R.layout.news_item,
															null);
											// The tag uses the order title, content, time,
											// picture, which is the order NewsDetailsActivity
											// splits Init.news by.
											String tag = TITLE[ii] + ","
													+ CONTENT[ii] + ","
													+ TIME[ii] + "," + PIC[ii];
											item.setTag(tag);
											TextView main = (TextView) item
													.findViewById(R.id.main_title);
											TextView sla = (TextView) item
													.findViewById(R.id.sla_title);
											main.setText(TITLE[ii]);
											sla.setText(TIME[ii]);
											item.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													// 动画效果
													Animation Anim_Alpha = AnimationUtils
															.loadAnimation(
																	NewsMainActivity.this,
																	R.anim.alpha_action);
													v.startAnimation(Anim_Alpha);
													Init.news = item.getTag()
															.toString();
													Intent intent = new Intent(
															NewsMainActivity.this,
															NewsDetailsActivity.class);
													NewsMainActivity.this
															.startActivity(intent);
													NewsMainActivity.this
															.overridePendingTransition(
																	R.anim.push_left_in,
																	R.anim.push_left_out);
												}
											});
											// Every row is inflated and given a listener, but it
											// is added only when its classification equals
											// Init.sort. For example, with Init.sort "2" and
											// CLASSIFICATION "1,2", only the second item appears.
											if (CLASSIFICATION[ii]
													.equals(Init.sort)) {
												mother.addView(item);
											}
										}
									});
								}
							}
						} else {
							// The service returned an error message, so no rows are built and the
							// "nothing found" toast is shown.
							dialog.dismiss();
							runOnUiThread(new Runnable() {
								public void run() {
									Toast.makeText(NewsMainActivity.this, "没有找到相关信息", Toast.LENGTH_LONG)
											.show();
								}
							});
						}
					}
					// Runs after both success and the error branch, so on errors the dialog is
					// dismissed twice.
					dialog.dismiss();
				} catch (Exception e) {
					// Catches any failure in the call or the parsing. Exceptions inside the posted
					// row runnables happen later on the UI thread and are not caught here.
					dialog.dismiss();
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(NewsMainActivity.this, "网络连接失败！", Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		}.start();
	}

}
