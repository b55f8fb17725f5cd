/*
 * Shows a hospital's departments in the center pane of a three-pane sliding menu, built from a
 * SOAP 'DEPT' request sent for the hospital in Init.hospital_profile. loadDeptList calls the
 * service on a background thread and rewrites the local Dept table from the reply. It then posts
 * one UI task per top-level department that inflates a row and counts its child departments in
 * that table. Each row's tag carries the comma-joined department fields. Clicks copy a tag into
 * the static Init.dept_profile before opening DateActivity or DeptProfile, or they fill the right
 * pane with child departments.
 */
package com.quateza.yuyueguahao;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.quateza.healthyAnqiu.R;
import com.quateza.models.Dept;
import com.quateza.permobile.QuatezaActivity;
import com.quateza.permobile.QuatezaDB;
import com.quateza.slidingmenu.SlidingMenu;
import com.quateza.utils.Init;
import com.quateza.utils.XmlUtil;

import java.util.List;

import org.dom4j.Element;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * 显示科室列表
 * 
 */
public class DeptActivity extends QuatezaActivity {

	/**
	 * Holds the three panes: the left menu, the top-level department list in the center and the
	 * child-department list on the right.
	 */
	SlidingMenu mSlidingMenu;
	Button back, refresh;
	ScrollView scrollView;
	LinearLayout mother;
	LinearLayout mother2;
	TextView title2;
	/**
	 * Set in onCreate to the most recently created instance and never cleared here.
	 */
	public static DeptActivity instance;
	private RelativeLayout hide;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.slidingmenu);
		instance = this;
		DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        mSlidingMenu =   (SlidingMenu) findViewById(R.id.slidingMenu);
        // Integer division runs before the multiply, so a 1080-pixel screen gives 1080/6*3 = 540
        // and a 1081-pixel screen also gives 540.
        mSlidingMenu.setAlignScreenWidth(dm.widthPixels/6*3);
        //左侧栏视图
        View leftView = getLayoutInflater().inflate(R.layout.left_menu, null);
        //右侧栏视图
        View rightView = getLayoutInflater().inflate(R.layout.right_menu, null);
        //中间视图
        View centerView = getLayoutInflater().inflate(R.layout.dept, null);
        
        // The right pane is filled on demand by a department click in loadDeptList and starts with
        // its earlier content.
        mSlidingMenu.setLeftView(leftView);
        mSlidingMenu.setRightView(rightView);
        mSlidingMenu.setCenterView(centerView);

        back = (Button) centerView.findViewById(R.id.back);
		refresh = (Button) centerView.findViewById(R.id.refresh);
		scrollView = (ScrollView) centerView.findViewById(R.id.scrollView1);
		mother = (LinearLayout) centerView.findViewById(R.id.mother);
		
		
		// These right-pane views are rebuilt each time a department that has children is clicked.
		hide = (RelativeLayout) rightView.findViewById(R.id.hide);	
		mother2 = (LinearLayout) rightView.findViewById(R.id.root2);
		title2 = (TextView) rightView.findViewById(R.id.title2);
		//隐藏右侧栏
		hide.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mSlidingMenu.showCenterView();
			}
		});
		
		
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Animation Anim_Alpha = AnimationUtils.loadAnimation(
						DeptActivity.this, R.anim.alpha_action);
				arg0.startAnimation(Anim_Alpha);
				DeptActivity.this.finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_left_out);

			}
		});
		refresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Animation Anim_Alpha = AnimationUtils.loadAnimation(
						DeptActivity.this, R.anim.alpha_action);
				arg0.startAnimation(Anim_Alpha);

				mother.removeAllViews();
				loadDeptList();

			}
		});

		// 初始化科室列表
		loadDeptList();
		
		//显示挂号提示
		showTips();
	}

	
	// 重写onKeyDown方法
			@Override
			public boolean onKeyDown(int keyCode, KeyEvent event) {				
				// 监控/拦截/屏蔽返回键
				if (keyCode == KeyEvent.KEYCODE_BACK) {					
					// The activity finishes here, and the key event is still passed on to the
					// superclass.
					finish();
					overridePendingTransition(R.anim.push_right_in,
							R.anim.push_left_out);
				}
				return super.onKeyDown(keyCode, event);
			}
			
			/**
			 * Opens GuahaoTips on top right after loadDeptList has started its background load in
			 * onCreate.
			 */
			public void showTips(){
				Intent intent = new Intent(this, GuahaoTips.class);				
				startActivity(intent);
			}
	// 显示科室列表
	public void loadDeptList() {
		// The dialog is indeterminate and cancelable, and the end of the worker thread dismisses
		// it.
		final ProgressDialog dialog = ProgressDialog.show(this, "",
				"正在加载，请稍后 …", true, true);
		mother.removeAllViews();

		// The SOAP call blocks, so it runs off the UI thread, and all view changes below are
		// posted back with runOnUiThread.
		new Thread() {
			public void run() {
				// Only the first comma-separated field of the hospital profile is used, as the
				// HospitalId in the request.
				String[] ids = Init.hospital_profile.split(",");
				HttpTransportSE ht = new HttpTransportSE(Init.SERVICE_URL);
				// The request uses a SOAP 1.2 envelope, and the XML text is sent as the single
				// 'xmlString' parameter.
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER12);
				SoapObject request = new SoapObject(Init.SERVICE_NS,
						Init.methodName);
				// 请求报文
				request.addProperty("xmlString",
						"<?xml version='1.0' encoding='utf-8'?><Body><Request OperType='DEPT'><IdCard></IdCard><HospitalId>"
								+ ids[0] + "</HospitalId></Request></Body>");
				envelope.bodyOut = request;
				SoapObject result;
				try {
					// A null SOAP action is passed, so only the endpoint URL and the method in the
					// body select the operation.
					ht.call(null, envelope);
					if (envelope.getResponse() != null) {
						// The reply's first property is read as the response XML string.
						result = (SoapObject) envelope.bodyIn;
						String responseString = result.getProperty(0)
								.toString();
						System.out.println(responseString);
						XmlUtil test = new XmlUtil(responseString);

						Element root = test.getRootElement();
						test.getElementList(root);
						// An empty error message means the reply is usable; otherwise nothing is
						// saved or drawn and only the dialog is dismissed.
						String errmsg = XmlUtil.getErrorMsg(responseString);
						if("".equals(errmsg)){
							// Each lookup yields one comma-joined value per Dept element, so the
							// six arrays are parallel and are indexed by the same row number.
							String[] HospitalId = test.getBykey(
									"/Body/Response/Dept/HospitalId").split(",");
							String[] DeptId = test.getBykey(
									"/Body/Response/Dept/DeptId").split(",");
							String[] DeptName = test.getListBykey(
									"/Body/Response/Dept/DeptName").split(",");
							String[] FatherId = test.getBykey(
									"/Body/Response/Dept/FatherId").split(",");
							String[] FatherName = test.getListBykey(
									"/Body/Response/Dept/FatherName").split(",");
							String[] Introduce = test.getListBykey(
									"/Body/Response/Dept/Introduce").split(",");
							// The row count comes from HospitalId alone, so every other array
							// needs at least this many entries; a shorter one throws into the
							// catch below.
							int rows = HospitalId.length;
							System.out.println("rows:" + rows);
							if (rows > 0) {
								// 存入数据库
								final QuatezaDB db = QuatezaDB.create(
										DeptActivity.this, "quateza.db");
								// All existing Dept rows are removed first, so the table mirrors
								// only the latest reply.
								db.deleteByWhere(Dept.class, "id<>0");
								for (int index = 0; index < rows; index++) {
									Dept d = new Dept();
									// A missing or empty FatherId is stored as the text "no".
									if (FatherId[index] != null && !FatherId[index].equals("")) {
										d.setFatherId(FatherId[index]);
									} else {
										d.setFatherId("no");
									}
									d.setFatherName(FatherName[index]);
									d.setHospitalId(HospitalId[index]);
									d.setDeptName(DeptName[index]);
									d.setDeptId(DeptId[index]);
									d.setIntroduce(Introduce[index]);
									db.save(d);

								}
								// Rows whose fatherid column holds the text 'null' become
								// top-level entries, each with its own row view in the center
								// pane.
								final List<Dept> dept = db.findAllByWhere(
										Dept.class, "fatherid='null'");
								for (int i = 0; i < dept.size(); i++) {
									// This per-iteration final copy is what the posted Runnable
									// captures.
									final Dept d = dept.get(i);
									// runOnUiThread
									DeptActivity.this
											.runOnUiThread(new Runnable() {
												public void run() {
													final View deptment = getLayoutInflater()
															.inflate(
																	R.layout.dept_item,
																	null);
													final TextView deptName = (TextView) deptment
															.findViewById(R.id.main_title);

													final TextView info = (TextView) deptment
															.findViewById(R.id.sla_title);
													final Button yuyue = (Button) deptment
															.findViewById(R.id.list_btn);
													final Button arr = (Button) deptment
															.findViewById(R.id.button_arr);
													// The introduction "no" stands for none and shows a
													// placeholder instead.
													if ("no".equals(d.getIntroduce()))
														info.setText("暂无简介");
													else
														info.setText(d.getIntroduce());

													// The tag format is
													// hospitalId,deptId,deptName,fatherId,fatherName,introduce.
													// Readers split on commas and take [1], [2] and [5];
													// the texts hold no ASCII comma (getListBykey).
													String tag = d.getHospitalId()
															+ ","
															+ d.getDeptId()
															+ ","
															+ d.getDeptName()
															+ ","
															+ d.getFatherId()
															+ ","
															+ d.getFatherName()
															+ ","
															+ d.getIntroduce();
													// The tag is the only data the click handlers below
													// read back, so they can rebuild the department
													// profile from the view.
													deptment.setTag(tag);
													mother.addView(deptment);

													// This counts child departments by tag field [1]:
													// for a tag of "h1,d7,Name,f,fn,no" the query is
													// fatherid='d7', with sqlEscapeString adding the
													// quotes and doubling any quote inside.
													List<Dept> list = db
															.findAllByWhere(
																	Dept.class,
																	"fatherid="
																			+ DatabaseUtils.sqlEscapeString(deptment
																					.getTag()
																					.toString()
																					.split(",")[1]));
													// A row with no children shows the booking button
													// and its plain name; a row with children shows the
													// arrow and a name with the count, for example
													// "Name(3)".
													if (list.size() == 0) {// 没有下级科室
														// 设置下拉箭头不可见
														arr.setVisibility(View.INVISIBLE);

														yuyue.setVisibility(View.VISIBLE);
														deptName.setText(d
																.getDeptName());
													} else {// 有下级科室
																// 设置下拉箭头可见
														arr.setVisibility(View.VISIBLE);

														yuyue.setVisibility(View.INVISIBLE);
														deptName.setText(d
																.getDeptName()
																+ "("
																+ list.size()
																+ ")");
													}
													// 科室点击事件，有下级科室则显示右侧列表，没有则进入预约页面
													deptment.setOnClickListener(new View.OnClickListener() {
														public void onClick(
																View arg0) {
															// Init.dept_profile is set before branching, so the
															// next screen always reads this row's tag.
															Init.dept_profile = deptment
																	.getTag()
																	.toString();						
															// The children are queried again at click time
															// instead of reusing the count taken when the row
															// was drawn.
															List<Dept> list = db
																	.findAllByWhere(
																			Dept.class,
																			"fatherid="
																					+ DatabaseUtils.sqlEscapeString(deptment
																							.getTag()
																							.toString()
																							.split(",")[1]));
															int number = list
																	.size();
															// A department without children goes straight to
															// DateActivity.
															if (number == 0) {// 没有下级科室，进入预约挂号页面

																Intent intent = new Intent(
																		DeptActivity.this,
																		DateActivity.class);
																startActivity(intent);
																overridePendingTransition(
																		R.anim.push_left_in,
																		R.anim.push_left_out);
																return;
															}else{
																// Tag field [2], the department name, becomes the
																// right pane's title.
																title2.setText(deptment.getTag().toString().split(",")[2]);
																// The previous child list is cleared so that
																// children of different departments never mix.
																mother2
																		.removeAllViews();
																for (int j = 0; j < list
																		.size(); j++) {
																	System.out
																			.println(list
																					.get(j)
																					.getDeptName());
																	
													                // Each child gets its own row view and a tag in the
													                // same six-field format as the top-level rows.
													                final	View item = getLayoutInflater().inflate(R.layout.right_menu_item, null);
													                mother2.addView(item);
																	Button jianjie=(Button) item.findViewById(R.id.item_btn);
																	String tag = list
																			.get(j)
																			.getHospitalId()
																			+ ","
																			+ list.get(
																					j)
																					.getDeptId()
																			+ ","
																			+ list.get(
																					j)
																					.getDeptName()
																			+ ","
																			+ list.get(
																					j)
																					.getFatherId()
																			+ ","
																			+ list.get(
																					j)
																					.getFatherName()
																			+ ","
																			+ list.get(
																					j)
																					.getIntroduce();
																	item.setTag(tag);
																	
																				
														// Clicking a child row books that child, with its
														// own tag placed in Init.dept_profile.
														item.setOnClickListener(new View.OnClickListener() {
																		
																		@Override
																		public void onClick(View v) {
																			Animation Anim_Alpha = AnimationUtils.loadAnimation(
																					DeptActivity.this, R.anim.alpha_action);
																			v.startAnimation(Anim_Alpha);
																			Init.dept_profile = item
																					.getTag().toString();
																			Intent intent = new Intent(
																					DeptActivity.this,
																					DateActivity.class);
																			startActivity(intent);
																			overridePendingTransition(
																					R.anim.push_left_in,
																					R.anim.push_left_out);
																		}
																	});
																	// The child's button opens DeptProfile instead, with
																	// that child's tag.
																	jianjie.setOnClickListener(new View.OnClickListener() {
																		
																		@Override
																		public void onClick(View v) {
																			Animation Anim_Alpha = AnimationUtils.loadAnimation(
																					DeptActivity.this, R.anim.alpha_action);
																			v.startAnimation(Anim_Alpha);
																			Init.dept_profile = item
																					.getTag().toString();
																			Intent intent = new Intent(
																					DeptActivity.this,
																					DeptProfile.class);
																			startActivity(intent);
																			overridePendingTransition(
																					R.anim.push_left_in,
																					R.anim.push_left_out);
																		}
																	});
																	TextView t = (TextView) item.findViewById(R.id.dept_name);
																	t.setText(list.get(j).getDeptName());
																	
																}
																// The right pane slides in only after it has been
																// fully filled.
																mSlidingMenu.showRightView();
															}
															
														}
													});
													// On a row without children this button opens the
													// profile screen, while a tap on the row itself goes
													// to DateActivity.
													yuyue.setOnClickListener(new View.OnClickListener() {

														public void onClick(
																View arg0) {
															Animation Anim_Alpha = AnimationUtils
																	.loadAnimation(
																			DeptActivity.this,
																			R.anim.alpha_action);
															arg0.startAnimation(Anim_Alpha);
															Init.dept_profile = deptment
																	.getTag()
																	.toString();
															Intent intent = new Intent(
																	DeptActivity.this,
																	DeptProfile.class);
															startActivity(intent);
															overridePendingTransition(
																	R.anim.push_left_in,
																	R.anim.push_left_out);
														}
													});
												}
											});

								}
							}
						}
					}

				} catch (Exception e) {
					// Any failure in the call, the parsing or the array indexing ends here and
					// shows the network-failure toast on the UI thread.
					e.printStackTrace();
					dialog.dismiss();
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(DeptActivity.this, "网络连接失败！",
									Toast.LENGTH_LONG).show();
						}
					});
				}
				// This runs after both a normal finish and a caught exception.
				dialog.dismiss();
			}
		}.start();

	}

	/**
	 * Decodes the drawable with the given resource id into a Bitmap, using the given activity's
	 * resources.
	 */
	public static Bitmap getBitmapFromResources(Activity act, int resId) {
		Resources res = act.getResources();
		return BitmapFactory.decodeResource(res, resId);
	}
}
