/*
 * Lists the current user's appointment orders and lets each one be cancelled. refresh sends a
 * QUERYORDER SOAP request for Init.IdCard on a background thread, splits the response fields into
 * parallel arrays and, on the UI thread, rebuilds the mother3 container with one row per order.
 * Each row's cancel button carries hospital id, doctor id and order date in its tag. A tap sends
 * CANCELORDER with those values on another thread and removes that row only when the reply has an
 * empty error message. Errors from the service are shown as toasts with the service's own text.
 */
package com.quateza.yuyueguahao;

import android.app.ProgressDialog;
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

public class DoctorHistory extends QuatezaActivity {
	/**
	 * Set to the most recently created instance in onCreate.
	 */
	public static DoctorHistory instance;
	@QuatezaViewInject(id = R.id.refresh, click = "refresh")
	Button refresh;
	@QuatezaViewInject(id = R.id.back, click = "back")
	Button back;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_history);
		instance = this;
		// Calls the no-argument refresh directly, since there is no tapped view to animate.
		refresh();
	}

	/**
	 * Refresh button handler: fades the button, then reloads through the no-argument refresh.
	 */
	public void refresh(View v) {
		Animation Anim_Alpha = AnimationUtils.loadAnimation(this,
				R.anim.alpha_action);
		v.startAnimation(Anim_Alpha);
		refresh();
	}

	public void back(View v) {
		Animation Anim_Alpha = AnimationUtils.loadAnimation(this,
				R.anim.alpha_action);
		v.startAnimation(Anim_Alpha);
		finish();
	}

	/**
	 * Runs the query off the main thread because Android forbids network access there; all view
	 * changes go through runOnUiThread.
	 */
	public void refresh() {
		final ProgressDialog dialog = ProgressDialog.show(this, "",
				"正在加载，请稍后 …", true, true);
		new Thread() {
			@Override
			public void run() {
				HttpTransportSE ht = new HttpTransportSE(Init.SERVICE_URL);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
				SoapObject request = new SoapObject(Init.SERVICE_NS, Init.methodName);
				request.addProperty("xmlString","<?xml version='1.0' encoding='utf-8'?><Body><Request OperType='QUERYORDER'><IdCard>"
												+ Init.IdCard + "</IdCard></Request></Body>");
				envelope.bodyOut = request;
				try {
					ht.call(null, envelope);
					// When getResponse returns null, nothing is shown and the dialog is dismissed
					// at the end of run.
					if (envelope.getResponse() != null) {
						SoapObject result = (SoapObject) envelope.bodyIn;
						String resultXML = result.getProperty(0).toString();
						System.out.println(resultXML);
						String errmsg = XmlUtil.getErrorMsg(resultXML);
						System.out.println("errmsg:"+errmsg);
						// A non-empty error message is shown word for word in the else branch
						// below.
						if("".equals(errmsg))
						{
							XmlUtil util = new XmlUtil(resultXML);
							Element root = util.getRootElement();
							util.getElementList(root);
							// These arrays are parallel: entry j of each belongs to the same
							// order, and the row loop below runs over HospitalId's length.
							String[] HospitalId=util.getBykey("/Body/Response/Orders/Order/HospitalId").split(",");
							String[] DeptId=util.getBykey("/Body/Response/Orders/Order/DeptId").split(",");
							String[] DoctorId=util.getBykey("/Body/Response/Orders/Order/DoctorId").split(",");
							String[] Hospital=util.getListBykey("/Body/Response/Orders/Order/Hospital").split(",");
							String[] Dept=util.getListBykey("/Body/Response/Orders/Order/Dept").split(",");
							String[] Doctor=util.getListBykey("/Body/Response/Orders/Order/Doctor").split(",");
							String[] OrderDate=util.getBykey("/Body/Response/Orders/Order/OrderDate").split(",");
							String[] WeekDay=util.getBykey("/Body/Response/Orders/Order/WeekDay").split(",");
							String[] AmPm=util.getBykey("/Body/Response/Orders/Order/AmPm").split(",");
							String[] Cancel=util.getBykey("/Body/Response/Orders/Order/Cancel").split(",");
							// "No orders" is detected only by an exact match of the whole reply
							// text; a reply that differs in any character goes to the list branch.
							if( resultXML.equals("<?xml version='1.0' encoding='utf-8'?><Body><Response ErrMsg=''><Orders></Orders></Response></Body>"))
							{
								dialog.dismiss();
								runOnUiThread(new Runnable() {
									public void run() {
										Toast.makeText(DoctorHistory.this, "没有找到预约记录", Toast.LENGTH_LONG).show();
									}
								});
							}else{
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										//成功
										final LinearLayout mother = (LinearLayout) findViewById(R.id.mother3);
										// Emptied before rebuilding, so repeated refreshes do not
										// stack duplicate rows.
										mother.removeAllViews();
										for(int j=0;j<HospitalId.length;j++){
											final View doc = getLayoutInflater().inflate(R.layout.doctor_history_item, null);
											mother.addView(doc);
											TextView a=(TextView)doc.findViewById(R.id.riqi);
											a.setText("日期："+OrderDate[j]);
											TextView b=(TextView)doc.findViewById(R.id.jigoumimngcheng);
											b.setText(Hospital[j]);
											TextView c=(TextView)doc.findViewById(R.id.keshimingcheng);
											c.setText(Dept[j]);
											TextView d=(TextView)doc.findViewById(R.id.yishengmingcheng);
											d.setText(Doctor[j]);
											TextView e=(TextView)doc.findViewById(R.id.xingqi);
											e.setText(WeekDay[j]);
											TextView f=(TextView)doc.findViewById(R.id.wubie);
											f.setText(AmPm[j]);
											final Button button1=(Button)doc.findViewById(R.id.button1);
											// Example: HospitalId "12", DoctorId "34" and a date D
											// give the tag "12,34,D"; the cancel thread splits it
											// back into com1[0], com1[1] and com1[2].
											button1.setTag(HospitalId[j]+","+DoctorId[j]+","+OrderDate[j]);
											button1.setOnClickListener(new View.OnClickListener() {
												public void onClick(View v) {
														Animation Anim_Alpha = AnimationUtils.loadAnimation(DoctorHistory.this,R.anim.alpha_action);
														v.startAnimation(Anim_Alpha);
														new Thread() {
															@Override
															public void run() {
																// The tag is read inside the thread; it depends on
																// none of the query's arrays, so the later request
																// has everything it needs.
																String[] com1 = button1.getTag().toString().split(",");
																try {
																	HttpTransportSE ht = new HttpTransportSE(Init.SERVICE_URL);
																	SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
																	SoapObject request = new SoapObject(Init.SERVICE_NS, Init.methodName);
																	request.addProperty("xmlString","<?xml version='1.0' encoding='utf-8'?><Body><Request OperType='CANCELORDER'><IdCard>"
																									+ Init.IdCard +"</IdCard><HospitalId>"
																									+ com1[0] +"</HospitalId><DoctorId>"
																									+ com1[1] +"</DoctorId><OrderDate>"
																									+ com1[2] +"</OrderDate></Request></Body>");
																	envelope.bodyOut = request;
																	// The cancel result is handled independently of the
																	// list query; a failure here leaves the row in
																	// place.
																	ht.call(null, envelope);	
																	if (envelope.getResponse() != null) {
																		SoapObject result = (SoapObject) envelope.bodyIn;
																		String resultXML = result.getProperty(0).toString();
																		System.out.println(resultXML);
																		String errmsg = XmlUtil.getErrorMsg(resultXML);
																		System.out.println("errmsgerrmsg:"+errmsg);
																		if("".equals(errmsg))
																		{
																			runOnUiThread(new Runnable() {
																				@Override
																				public void run() {
																					// Removes only the row that was captured for this
																					// button; the other rows stay as loaded.
																					mother.removeView(doc);
																					Toast.makeText(DoctorHistory.this, "取消成功", Toast.LENGTH_LONG).show();
																				}
																			});
																		}else{
																			runOnUiThread(new Runnable() {
																				public void run() {
																					// On failure the service's own message is shown and
																					// the row is kept.
																					Toast.makeText(DoctorHistory.this, errmsg, Toast.LENGTH_LONG).show();
																				}
																			});
																		}
																	}
																} catch (Exception e) {
																	// Network or parsing failures during cancel only
																	// show a toast; the list is not changed.
																	e.printStackTrace();
																	runOnUiThread(new Runnable() {
																		public void run() {
																			Toast.makeText(DoctorHistory.this, "网络连接失败！", Toast.LENGTH_LONG).show();
																		}
																	});
																}
															}
														}.start();
												}
											});
										}
									}
								});
							}
						} else {
							dialog.dismiss();
							runOnUiThread(new Runnable() {
								public void run() {
									Toast.makeText(DoctorHistory.this, errmsg, Toast.LENGTH_LONG).show();
								}
							});
						}
					}
				} catch (Exception e) {
					dialog.dismiss();
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(DoctorHistory.this, "网络连接失败！", Toast.LENGTH_LONG).show();
						}
					});
				}
				// Reached after the success, error and exception paths alike, so the dialog is
				// closed even when the branches above have already dismissed it.
				dialog.dismiss();
			}
		}.start();
	}
}
