/*
 * Loads and shows one visit record. loadData fills every text view with a placeholder, then a
 * worker thread splits Init.record_info into five identifiers and sends a SOAP request carrying an
 * XML string to Init.SERVICE_URL. It reads the reply's fields by path through XmlUtil. Results are
 * posted back to the UI thread, where each drug and each examine becomes an inflated row whose tag
 * holds its comma-joined fields. Tapping a row copies that tag into Init.medical_info or
 * Init.check_info before starting MedicalProfile or CheckProfile, so those screens get their data
 * through the shared Init fields and not through intent extras.
 */
package com.quateza.healthyFiles;

import android.content.Intent;
import android.os.Bundle;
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

/**
 * Views are bound by id, not by field name: nianliang is tied to R.id.tel, lianxidianhua to
 * R.id.yuyueriqi and jiuzhenshijian to R.id.status. The click attributes name back and refresh,
 * the two public methods below that take a View.
 */
public class RecordInfo extends QuatezaActivity {
	/**
	 * check and zhiliaochufang are row containers that each load empties and then refills with one
	 * row per examine or drug.
	 */
	@QuatezaViewInject(id = R.id.check)
	LinearLayout check;
	@QuatezaViewInject(id = R.id.zhiliaochufang)
	LinearLayout zhiliaochufang;
	@QuatezaViewInject(id = R.id.name)
	TextView xingming;
	@QuatezaViewInject(id = R.id.sex)
	TextView xingbie;
	@QuatezaViewInject(id = R.id.tel)
	TextView nianliang;
	@QuatezaViewInject(id = R.id.yuyueriqi)
	TextView lianxidianhua;
	@QuatezaViewInject(id = R.id.zhenduanmingcheng)
	TextView zhenduanmingcheng;
	@QuatezaViewInject(id = R.id.jiuzhenkeshi)
	TextView jiuzhenkeshi;
	@QuatezaViewInject(id = R.id.status)
	TextView jiuzhenshijian;
	@QuatezaViewInject(id = R.id.zhusu)
	TextView zhusu;
	@QuatezaViewInject(id = R.id.jiwangshi)
	TextView jiwangshi;
	@QuatezaViewInject(id = R.id.guominshi)
	TextView guominshi;
	@QuatezaViewInject(id = R.id.jiazushi)
	TextView jiazushi;
	@QuatezaViewInject(id = R.id.tiwen)
	TextView tiwen;
	@QuatezaViewInject(id = R.id.maibo)
	TextView maibo;
	@QuatezaViewInject(id = R.id.xinlv)
	TextView xinlv;
	@QuatezaViewInject(id = R.id.xueya)
	TextView xueya;
	@QuatezaViewInject(id = R.id.kangfujihua)
	TextView kangfujihua;

	@QuatezaViewInject(click = "back", id = R.id.about_back)
	Button back;
	@QuatezaViewInject(click = "refresh", id = R.id.refresh)
	Button refresh;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout is set before loadData runs, because loadData writes to the injected views
		// straight away.
		setContentView(R.layout.main_tab_doctor_info);

		loadData();
	}

	/**
	 * Plays the alpha_action animation on the tapped button and closes the activity in the same
	 * call.
	 */
	public void back(View v) {
		Animation Anim_Alpha = AnimationUtils.loadAnimation(this,
				R.anim.alpha_action);
		v.startAnimation(Anim_Alpha);

		finish();

	}

	/**
	 * Rows from the previous load are not removed here; loadData removes them before adding new
	 * ones, so repeated taps don't stack rows.
	 */
	public void refresh(View v) {
		Animation Anim_Alpha = AnimationUtils.loadAnimation(this,
				R.anim.alpha_action);
		v.startAnimation(Anim_Alpha);

		loadData();
	}

	/**
	 * 加载页面数据
	 */
	public void loadData() {
		
		// These placeholders are set on the UI thread before the worker starts, so stale values
		// from an earlier load never stay visible while a request is pending.
		xingming.setText("正在加载...");
		xingbie.setText("正在加载...");
		nianliang.setText("正在加载...");
		lianxidianhua.setText("正在加载...");
		zhenduanmingcheng.setText("正在加载...");
		jiuzhenkeshi.setText("正在加载...");
		jiuzhenshijian.setText("正在加载...");
		zhusu.setText("正在加载...");
		jiwangshi.setText("正在加载...");
		guominshi.setText("正在加载...");
		jiazushi.setText("正在加载...");
		tiwen.setText("正在加载...");
		maibo.setText("正在加载...");
		xinlv.setText("正在加载...");
		xueya.setText("正在加载...");
		kangfujihua.setText("正在加载...");
		
		// The request blocks, so it runs on a plain Thread, and every view change made from inside
		// it is posted through runOnUiThread.
		new Thread() {
			public void run() {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// Runnables posted from one thread run in order, so this clearing always
						// happens before the rows added by the later post from this same thread.
						zhiliaochufang.removeAllViews();
						check.removeAllViews();
					}
				});
				
				// 0-档案编号,1-所属医院编码,2-门诊，住院,3-门诊号，住院号,4-处方编号
				final String[] parts = Init.record_info.split(",");
				// If record_info has fewer than five comma-separated parts, these index reads
				// throw. They sit before the try below, so that failure never reaches its catch.
				String ResidentID = parts[0];
				String HospitalId = parts[1];
				String JZXX_Type = parts[2];
				String ClinicId = parts[3];
				String ClinicCnt = parts[4];


				// A new transport and a SOAP 1.2 envelope are built for every load, with the
				// request object as the outgoing body.
				HttpTransportSE ht = new HttpTransportSE(Init.SERVICE_URL);
				final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER12);

				SoapObject request = new SoapObject(Init.SERVICE_NS,
						Init.methodName);

				// Values are joined into the XML as they are. For example, record_info
				// "A,H1,1,C9,5" yields
				// <ResidentID>A</ResidentID><Hospital>H1</Hospital><Type>1</Type><ClinicId>C9</ClinicId><ClinicCnt>5</ClinicCnt>.
				request.addProperty(
						"xmlString",
						"<?xml version='1.0' encoding='utf-8'?><Body><Request OperType='JZXX_CFXX'><IdCard>"
								+ Init.IdCard
								+ "</IdCard><ResidentID>"
								+ ResidentID
								+ "</ResidentID><Hospital>"
								+ HospitalId
								+ "</Hospital><Type>"
								+ JZXX_Type
								+ "</Type><ClinicId>"
								+ ClinicId
								+ "</ClinicId><ClinicCnt>"
								+ ClinicCnt
								+ "</ClinicCnt></Request></Body>");

				envelope.bodyOut = request;

				try {
					// The SOAP action is passed as null. The call blocks until the reply fills the
					// envelope; any exception from here on goes to the catch that marks every
					// field as failed.
					ht.call(null, envelope);

					// A null response skips both branches below, so the loading placeholders stay
					// on screen and no toast is shown.
					if (envelope.getResponse() != null) {

						// The first property of the incoming body is the reply XML string that is
						// handed to XmlUtil.
						SoapObject result = (SoapObject) envelope.bodyIn;
						String responseString = result.getProperty(0)
								.toString();

						System.out.println(responseString);

						String errmsg = XmlUtil.getErrorMsg(responseString);
						System.out.println("errmsg:" + errmsg);

						// Only an empty error message counts as success. Any other text is shown
						// in a toast, and the views keep their placeholders.
						if ("".equals(errmsg)) {

							XmlUtil test = new XmlUtil(responseString);
							Element root = test.getRootElement();
							System.err.println("root name :" + root.getName());
							test.getElementList(root);

							// Each value is read on the worker thread into a final local so the UI
							// Runnable below can capture it.
							final String xingming1 = test
									.getBykey("/Body/Response/Visit/Name");
							final String xingbie1 = test
									.getBykey("/Body/Response/Visit/Sex");
							final String nianling1 = test
									.getBykey("/Body/Response/Visit/Age");
							final String lianxidianhua1 = test
									.getBykey("/Body/Response/Visit/Phone");
							final String jiuzhenkeshi1 = test
									.getBykey("/Body/Response/Visit/DeptName");
							final String jiuzhenshijian1 = test
									.getBykey("/Body/Response/Visit/Date");
							final String zhusu1 = test
									.getBykey("/Body/Response/Visit/CC");
							final String jiwangshi1 = test
									.getBykey("/Body/Response/Visit/PastHistory");
							final String guominshi1 = test
									.getBykey("/Body/Response/Visit/AllergicHistory");
							final String jiazushi1 = test
									.getBykey("/Body/Response/Visit/FamilyHistory");
							final String tiwen1 = test
									.getBykey("/Body/Response/Visit/Temperature");
							final String maibo1 = test
									.getBykey("/Body/Response/Visit/Pulse");
							final String xinlv1 = test
									.getBykey("/Body/Response/Visit/HeartRate");
							final String xueya1 = test
									.getBykey("/Body/Response/Visit/BloodPressure");
							final String zhenduan1 = test
									.getBykey("/Body/Response/Visit/DiagName");
							// Each list is split on commas and matched to the others by position;
							// getListBykey turns a comma inside a text into a full-width one.
							final String[] jianchaxiangmu1 = test
									.getListBykey(
											"/Body/Response/Visit/Examines/Examine/ExamineName")
									.split(",");
							// Later rows index this array with the same i as jianchaxiangmu1, so
							// every examine list needs at least as many entries as the name list.
							final String[] jianyanzhi1 = test
									.getListBykey(
											"/Body/Response/Visit/Examines/Examine/ExamineValue")
									.split(",");
							final String[] danwei1 = test
									.getListBykey(
											"/Body/Response/Visit/Examines/Examine/ExamineUnit")
									.split(",");
							final String[] tishi1 = test
									.getListBykey(
											"/Body/Response/Visit/Examines/Examine/ExamineCue")
									.split(",");
							final String[] cankaofanwei1 = test
									.getListBykey(
											"/Body/Response/Visit/Examines/Examine/ExamineRanges")
									.split(",");
							final String[] jiaoyanfangfa1 = test
									.getListBykey(
											"/Body/Response/Visit/Examines/Examine/ExamineMethod")
									.split(",");
							final String[] yaopinmingcheng1 = test
									.getListBykey(
											"/Body/Response/Visit/Drugs/Drug/DrugName")
									.split(",");
							// guige1, yongliang1 and yongfa1 are indexed with the drug row's i, so
							// each must be at least as long as yaopinmingcheng1.
							final String[] guige1 = test.getListBykey(
									"/Body/Response/Visit/Drugs/Drug/Sp")
									.split(",");
							final String[] yongliang1 = test.getListBykey(
									"/Body/Response/Visit/Drugs/Drug/Dosage")
									.split(",");
							final String[] yongfa1 = test.getListBykey(
									"/Body/Response/Visit/Drugs/Drug/Usage")
									.split(",");
							final String kangfujihua1 = test
									.getBykey("/Body/Response/Visit/Todos");

							runOnUiThread(new Runnable() {

								@Override
								public void run() {

									xingming.setText(xingming1);
									xingbie.setText(xingbie1);
									nianliang.setText(nianling1);
									lianxidianhua.setText(lianxidianhua1);
									jiuzhenkeshi.setText(jiuzhenkeshi1);
									jiuzhenshijian.setText(jiuzhenshijian1);
									zhenduanmingcheng.setText(zhenduan1);

									// A value of "no" is shown as "-". Only these nine fields get
									// that mapping; the seven set above are shown exactly as
									// returned.
									if ("no".equals(zhusu1)) {
										zhusu.setText("-");
									} else {
										zhusu.setText(zhusu1);
									}
									if ("no".equals(jiwangshi1)) {
										jiwangshi.setText("-");
									} else {
										jiwangshi.setText(jiwangshi1);
									}
									if ("no".equals(guominshi1)) {
										guominshi.setText("-");
									} else {
										guominshi.setText(guominshi1);
									}
									if ("no".equals(jiazushi1)) {
										jiazushi.setText("-");
									} else {
										jiazushi.setText(jiazushi1);
									}
									if ("no".equals(tiwen1)) {
										tiwen.setText("-");
									} else {
										tiwen.setText(tiwen1);
									}
									if ("no".equals(maibo1)) {
										maibo.setText("-");
									} else {
										maibo.setText(maibo1);
									}
									if ("no".equals(xinlv1)) {
										xinlv.setText("-");
									} else {
										xinlv.setText(xinlv1);
									}
									if ("no".equals(xueya1)) {
										xueya.setText("-");
									} else {
										xueya.setText(xueya1);
									}
									if ("no".equals(kangfujihua1)) {
										kangfujihua.setText("-");
									} else {
										kangfujihua.setText(kangfujihua1);
									}

									// When getListBykey returns an empty string, split still
									// yields one empty element, so a single blank drug row is
									// added.
									for (int i = 0; i < yaopinmingcheng1.length; i++) {
										final int index = i;
										final View doc = getLayoutInflater()
												.inflate(
														R.layout.medical_list_center,
														null);

										TextView name = (TextView) doc
												.findViewById(R.id.medical_name);
										name.setText(yaopinmingcheng1[i]);

										// The tag order is name, guige, yongfa, yongliang, with
										// yongfa placed before yongliang. For example,
										// "X,10mg,oral,2" is what Init.medical_info receives.
										doc.setTag(yaopinmingcheng1[index]
												+ ","
												+ guige1[index]
												+ ","
												+ yongfa1[index]
												+ ","
												+ yongliang1[index]);

										// The row is added to zhiliaochufang, which was cleared
										// earlier in this load.
										zhiliaochufang.addView(doc);

										doc.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {

												Animation Anim_Alpha = AnimationUtils
														.loadAnimation(
																RecordInfo.this,
																R.anim.alpha_action);
												v.startAnimation(Anim_Alpha);

												// The tag is copied into the shared Init field
												// before the activity starts; this is the only way
												// the row's data reaches MedicalProfile, since the
												// intent has no extras.
												Init.medical_info = doc
														.getTag().toString();

												Intent intent = new Intent(
														RecordInfo.this,
														MedicalProfile.class);
												startActivity(intent);
												overridePendingTransition(
														R.anim.push_left_in,
														R.anim.push_left_out);
											}

										});

									}

									for (int i = 0; i < jianchaxiangmu1.length; i++) {
										final int index = i;
										final View doc = getLayoutInflater()
												.inflate(
														R.layout.check_list_center,
														null);

										TextView name = (TextView) doc
												.findViewById(R.id.medical_name);
										name.setText(jianchaxiangmu1[i]);

										// Six fields are joined in the order they were read, from
										// the name to jiaoyanfangfa, and this string becomes
										// Init.check_info when the row is tapped.
										doc.setTag(jianchaxiangmu1[index] + ","
												+ jianyanzhi1[index] + ","
												+ danwei1[index] + ","
												+ tishi1[index] + ","
												+ cankaofanwei1[index] + ","
												+ jiaoyanfangfa1[index]);

										// Rows are appended in reply order, after the clearing
										// posted at the start of this load.
										check.addView(doc);

										doc.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {

												Animation Anim_Alpha = AnimationUtils
														.loadAnimation(
																RecordInfo.this,
																R.anim.alpha_action);
												v.startAnimation(Anim_Alpha);

												Init.check_info = doc.getTag()
														.toString();

												Intent intent = new Intent(
														RecordInfo.this,
														CheckProfile.class);
												startActivity(intent);
												overridePendingTransition(
														R.anim.push_left_in,
														R.anim.push_left_out);
											}

										});

									}
								}
							});

						} else {
							// errmsg holds the text returned by XmlUtil.getErrorMsg and is shown
							// unchanged.
							runOnUiThread(new Runnable() {
								public void run() {
									Toast.makeText(RecordInfo.this, errmsg,
											Toast.LENGTH_LONG).show();
								}
							});
						}

					}

				} catch (Exception e) {
					// Any exception, including a parse error or a failed cast of bodyIn, sets all
					// sixteen texts to the failure message and then shows the network-failure
					// toast whatever the cause. The row containers stay empty, because they were
					// cleared first.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							xingming.setText("信息获取失败");
							xingbie.setText("信息获取失败");
							nianliang.setText("信息获取失败");
							lianxidianhua.setText("信息获取失败");
							jiuzhenkeshi.setText("信息获取失败");
							jiuzhenshijian.setText("信息获取失败");
							zhusu.setText("信息获取失败");
							jiwangshi.setText("信息获取失败");
							guominshi.setText("信息获取失败");
							jiazushi.setText("信息获取失败");
							tiwen.setText("信息获取失败");
							maibo.setText("信息获取失败");
							xinlv.setText("信息获取失败");
							xueya.setText("信息获取失败");
							kangfujihua.setText("信息获取失败");
							zhenduanmingcheng.setText("信息获取失败");
						}
					});

					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(RecordInfo.this, "网络连接失败！",
									Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		}.start();
	}
}
