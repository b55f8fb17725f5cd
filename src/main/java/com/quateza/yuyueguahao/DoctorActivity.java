/*
 * Loads the doctors bookable for the hospital, department and date held in Init.date_profile and
 * shows them on two swipeable pages, experts and normal doctors. loadDoctor sends a DOCTOR SOAP
 * request on a background thread, splits each response field into parallel arrays, and posts one
 * UI task per doctor that builds a row and adds it to mother1 or mother2. Each row's tag packs
 * that doctor's fields into one comma string, which is copied into Init.doctor_profile when the
 * row or its button is tapped. The row tap then routes to login, a full-quota toast or
 * ConfirmActivity. refresh empties both pages before reloading, because loadDoctor only appends.
 */
package com.quateza.yuyueguahao;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.quateza.annotation.view.QuatezaViewInject;
import com.quateza.healthyAnqiu.R;
import com.quateza.login.LoginActivity;
import com.quateza.permobile.QuatezaActivity;
import com.quateza.permobile.QuatezaBitmap;
import com.quateza.utils.Init;
import com.quateza.utils.XmlUtil;

import org.dom4j.Element;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class DoctorActivity extends QuatezaActivity {
	/**
	 * Set to the most recently created instance in onCreate.
	 */
	public static DoctorActivity instance;
	@QuatezaViewInject(id = R.id.viewFlipper)
	ViewFlipper viewFlipper;
	/**
	 * Each click value below matches the name of a public method in this class that takes a View:
	 * normal, pro, refresh and back.
	 */
	@QuatezaViewInject(id = R.id.putong, click = "normal")
	Button normal;
	@QuatezaViewInject(id = R.id.zhuanjia, click = "pro")
	Button pro;
	@QuatezaViewInject(id = R.id.refresh, click = "refresh")
	Button refresh;
	@QuatezaViewInject(id = R.id.back, click = "back")
	Button back;
	/**
	 * Row containers of the expert page (flipper child 0) and the normal page (child 1);
	 * loadDoctor fills them and refresh clears them.
	 */
	private LinearLayout mother1;
	private LinearLayout mother2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor);
		instance = this;
		// 专家
		View view = LayoutInflater.from(this).inflate(R.layout.doctor_pro, null);
		// The expert page is added first, so it is index 0 and the normal page is index 1; pro and
		// normal depend on these indexes.
		viewFlipper.addView(view);
		// 普通
		View view2 = LayoutInflater.from(this).inflate(R.layout.doctor_normal,
				null);
		viewFlipper.addView(view2);
		viewFlipper.setDisplayedChild(0);
		viewFlipper.setInAnimation(this, R.anim.push_left_in);
		viewFlipper.setOutAnimation(this, R.anim.push_left_out);
		// Both page layouts use the same container id, so the lookup runs on each inflated page; a
		// lookup on the activity would return only one of them.
		mother1 = (LinearLayout) view.findViewById(R.id.mother);
		mother2 = (LinearLayout) view2.findViewById(R.id.mother);
		loadDoctor();
	}

	/**
	 * Fades the tapped button, closes the screen and slides back with the same transition the
	 * hardware back key uses.
	 */
	public void back(View view) {
		Animation Anim_Alpha = AnimationUtils.loadAnimation(this,
				R.anim.alpha_action);
		view.startAnimation(Anim_Alpha);
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

	/**
	 * Shows the expert page with a leftward slide and marks the left tab as selected (white text)
	 * and the right tab as unselected (blue text); normal does the mirror image.
	 */
	public void pro(View view) {
		viewFlipper.setDisplayedChild(0);
		viewFlipper.setInAnimation(this, R.anim.push_left_in);
		viewFlipper.setOutAnimation(this, R.anim.push_left_out);
		pro.setBackgroundResource(R.drawable.qb_group_header_lefttab_selected);
		pro.setTextColor(this.getResources().getColor(R.color.white));
		normal.setBackgroundResource(R.drawable.qb_group_header_righttab_normal);
		normal.setTextColor(this.getResources().getColor(R.color.ios7_blue));
	}

	public void normal(View view) {
		viewFlipper.setDisplayedChild(1);
		viewFlipper.setInAnimation(this, R.anim.push_right_in);
		viewFlipper.setOutAnimation(this, R.anim.push_right_out);
		pro.setBackgroundResource(R.drawable.qb_group_header_lefttab_normal);
		pro.setTextColor(this.getResources().getColor(R.color.ios7_blue));
		normal.setBackgroundResource(R.drawable.qb_group_header_righttab_selected);
		normal.setTextColor(this.getResources().getColor(R.color.white));
	}

	public void refresh(View view) {
		Animation Anim_Alpha = AnimationUtils.loadAnimation(this,
				R.anim.alpha_action);
		view.startAnimation(Anim_Alpha);
		// Clears both pages first; without this, the reload would append a second copy of every
		// row.
		mother1.removeAllViews();
		mother2.removeAllViews();
		loadDoctor();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes with the custom transition but still passes the event on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Decodes a new Bitmap from a drawable resource on each call; loadDoctor calls it twice for
	 * every row.
	 */
	public static Bitmap getBitmapFromResources(Activity act, int resId) {
		Resources res = act.getResources();
		return BitmapFactory.decodeResource(res, resId);
	}

	/**
	 * The network call runs on a new thread because Android forbids network access on the main
	 * thread; views are only touched inside runOnUiThread. The dialog is cancelable and is
	 * dismissed when the reply is handled or an error occurs.
	 */
	public void loadDoctor() {
		final ProgressDialog dialog = ProgressDialog.show(this, "",
				"正在加载，请稍后 …", true, true);
		new Thread() {
			@Override
			public void run() {
				// Expects at least three comma fields, in the order hospital id, department id and
				// order date, as they are placed into the request below.
				String[] com1 = Init.date_profile.split(","); 
				HttpTransportSE ht = new HttpTransportSE(Init.SERVICE_URL);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
				SoapObject request = new SoapObject(Init.SERVICE_NS, Init.methodName);
				// The service takes one xmlString property that holds a DOCTOR request built from
				// the user's IdCard and the three chosen values.
				request.addProperty("xmlString", "<?xml version='1.0' encoding='utf-8'?><Body><Request OperType='DOCTOR'><IdCard>"
								  							  + Init.IdCard +"</IdCard><HospitalId>"
								  							  + com1[0] +"</HospitalId><DeptId>"
								  							  + com1[1] +"</DeptId><OrderDate>"
								  							  + com1[2] +"</OrderDate></Request></Body>"); 
				envelope.bodyOut = request;
				try {
					ht.call(null, envelope);
					// When getResponse returns null, the reply handling below is skipped.
					if (envelope.getResponse() != null) {
						SoapObject result = (SoapObject) envelope.bodyIn;
						String s;
						s = result.getProperty(0).toString();
						System.out.println(s);
						XmlUtil test = new XmlUtil(s);
						Element root = test.getRootElement();
						test.getElementList(root);
						// An empty error message means success; any other text leads to the "no
						// doctor found" toast instead of a list.
						String errmsg = XmlUtil.getErrorMsg(s);
						if("".equals(errmsg))
						{
							// These arrays are read in parallel, so entry i of each one belongs to
							// the same doctor. The texts are read with getListBykey, so a comma
							// inside one does not split it.
							String[] HospitalId=test.getBykey("/Body/Response/Doctor/HospitalId").split(",");//医院代码
							String[] HospitalName=test.getListBykey("/Body/Response/Doctor/HospitalName").split(",");//医院名称
							String[] DeptId=test.getBykey("/Body/Response/Doctor/DeptId").split(",");//科室代码
							String[] DeptName=test.getListBykey("/Body/Response/Doctor/DeptName").split(",");//科室名称
							String[] DoctorName=test.getListBykey("/Body/Response/Doctor/DoctorName").split(",");//医生名称
							String[] DoctorID=test.getBykey("/Body/Response/Doctor/DoctorId").split(",");//医生ID
							String[] Introduce=test.getListBykey("/Body/Response/Doctor/Introduce").split(",");//名医简介
							String[] OrderDate=test.getBykey("/Body/Response/Doctor/OrderDate").split(",");//预约日期
							String[] WeekDay=test.getBykey("/Body/Response/Doctor/WeekDay").split(",");//星期
							String[] AmPm=test.getBykey("/Body/Response/Doctor/AmPm").split(",");//上下午
							String[] Titles=test.getListBykey("/Body/Response/Doctor/Titles").split(",");//医生职称
							String[] OperableNum=test.getBykey("/Body/Response/Doctor/OperableNum").split(",");//可预约数
							String[] SurplusNum=test.getBykey("/Body/Response/Doctor/SurplusNum").split(",");
							String[] Expert=test.getBykey("/Body/Response/Doctor/Expert").split(",");
							// The row count comes from HospitalId alone, so every other array must
							// have at least this many entries, or the UI task throws
							// ArrayIndexOutOfBoundsException.
							int rows=HospitalId.length;
							if(rows>0)
							{
								for (int index = 0; index < rows; index++) {
									// Copied to a final local so that each posted Runnable reads
									// its own index.
									final int ii=index;
									// One UI task is posted per doctor; they run in posting order,
									// so rows appear in response order.
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											// 加载列表项布局文件
											final View item = getLayoutInflater().inflate(R.layout.listitem_with_btn, null);
											// The tag has 13 comma fields in this order: 0
											// HospitalId, 1 HospitalName, 2 DeptId, 3 DeptName, 4
											// DoctorName, 5 Introduce, 6 WeekDay, 7 AmPm, 8
											// Titles, 9 OperableNum, 10 SurplusNum, 11 OrderDate,
											// 12 DoctorID. The texts hold no ASCII comma, so the
											// fields stay in place.
											String tag=HospitalId[ii]+","+HospitalName[ii]+","+DeptId[ii]+","+DeptName[ii]+","+DoctorName[ii]+","+Introduce[ii]+","+
												        WeekDay[ii]+","+AmPm[ii]+","+Titles[ii]+","+OperableNum[ii]+","+SurplusNum[ii]+","+OrderDate[ii]+","+DoctorID[ii];
											item.setTag(tag);
											// Expert "0" puts the row on the normal page; any
											// other value, including an empty one, puts it on the
											// expert page.
											if(Expert[ii].equals("0")){
												mother2.addView(item);
											}else{
												mother1.addView(item);
											}
											TextView name = (TextView) item.findViewById(R.id.main_title);
											TextView sla_title = (TextView) item.findViewById(R.id.sla_title);
											ImageView img = (ImageView) item.findViewById(R.id.imageView1);
											Button btn = (Button) item.findViewById(R.id.list_btn);
											QuatezaBitmap bm = QuatezaBitmap.create(DoctorActivity.this);
											bm.display(img, "www.baidu.com", 72, 72,getBitmapFromResources(DoctorActivity.this,R.drawable.qb_pubaccount_browser_account),
													getBitmapFromResources(DoctorActivity.this,R.drawable.qb_pubaccount_browser_account));
											name.setText(DoctorName[ii]);
											String zhicheng=Titles[ii];
											// A title of "no" is shown as a normal ticket; any
											// other title is shown as given.
											if(zhicheng.equals("no")){
												zhicheng="普通号";  
											}
											String wubie;
											// The comparison ignores case, so "AM" and "am" both
											// give morning, and anything else gives afternoon.
											// Example: Titles "no", WeekDay "Mon", AmPm "PM",
											// SurplusNum "3" yields "普通号 Mon 下午 剩余:3".
											if(AmPm[ii].toLowerCase().equals("am")){
												wubie="上午";
											}else{
												wubie="下午";
											}
											sla_title.setText(zhicheng+" "+WeekDay[ii]+" "+wubie+" 剩余:"+SurplusNum[ii]);
											// The button only opens DoctorProfile with this row's
											// tag; unlike a row tap, it checks neither login nor
											// remaining quota.
											btn.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
														Animation Anim_Alpha = AnimationUtils.loadAnimation(DoctorActivity.this,R.anim.alpha_action);
														v.startAnimation(Anim_Alpha);
														Init.doctor_profile=item.getTag().toString();
														Intent intent = new Intent(DoctorActivity.this, DoctorProfile.class);
														startActivity(intent);
														overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
												}
											});
											
											// Order of checks: login first, then quota. With an
											// empty IdCard the quota is never looked at; a tag
											// whose eleventh field is "0" shows the full toast;
											// any other text, such as "3", opens ConfirmActivity.
											item.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
														Animation Anim_Alpha = AnimationUtils.loadAnimation(DoctorActivity.this,R.anim.alpha_action);
														v.startAnimation(Anim_Alpha);
														Init.doctor_profile=item.getTag().toString();
														// field 10 of the tag is SurplusNum
														if(Init.IdCard.equals(""))
														{
															// Records this screen as the origin before
															// LoginActivity opens.
															Init.ligin_from="doctor_activity";
															Intent intent = new Intent(DoctorActivity.this,LoginActivity.class);
															startActivity(intent);
															overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
														}else{
															// This is an exact string match, so only "0" counts
															// as full.
															if(Init.doctor_profile.split(",")[10].equals("0")){
																Toast.makeText(DoctorActivity.this, "对不起，此医生已经预约满额", Toast.LENGTH_LONG).show();
															}else{
																Intent intent = new Intent(DoctorActivity.this,ConfirmActivity.class);
																startActivity(intent);
																overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
															}
														}
												}
											});
										}
									});
								}
							}
						}else{
							dialog.dismiss();
							runOnUiThread(new Runnable() {
								public void run() {
									Toast.makeText(DoctorActivity.this, "没有找到相关医生信息", Toast.LENGTH_LONG).show();
								}
							});
						}
						dialog.dismiss();
					}
				} catch (Exception e) {
					// Any failure in the call, the cast or the XML parsing ends up here and is
					// reported as a network failure.
					dialog.dismiss();
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(DoctorActivity.this, "网络连接失败！", Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		}.start();
	}
}
