/*
 * Lists the hospitals returned by the SOAP service as inflated rows inside the mother layout.
 * loadHospitialList shows a progress dialog and calls the service on a worker thread. It splits
 * four comma-separated lists from the response and posts one runnable that builds a row per
 * HospitalId. Each row's tag joins id, name, introduction and logo URL with commas. Tapping the
 * row or its button copies that tag into Init.hospital_profile, then opens DeptActivity or
 * HospitalProfile. refresh clears the rows and loads the list again.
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
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class HospitalActivity extends QuatezaActivity {
	@QuatezaViewInject(id = R.id.mother)
	LinearLayout mother;
	@QuatezaViewInject(click = "back", id = R.id.back)
	Button back;
	@QuatezaViewInject(click = "refresh", id = R.id.refresh)
	Button refresh;
	/**
	 * Assigned in onCreate to the most recently created HospitalActivity.
	 */
	public static HospitalActivity instance;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hospital);
		instance=this;
		loadHospitialList();
	}
	
	public void back(View v){
		Animation Anim_Alpha = AnimationUtils.loadAnimation(this,
				R.anim.alpha_action);
		v.startAnimation(Anim_Alpha);
		finish();
		overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
	}
	
	public void refresh(View v){
		Animation Anim_Alpha = AnimationUtils.loadAnimation(this,
				R.anim.alpha_action);
		v.startAnimation(Anim_Alpha);
		// Removes the old rows first, because loadHospitialList only appends and would otherwise
		// show every hospital twice.
		mother.removeAllViews();
		loadHospitialList();
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public void loadHospitialList() {
		// Cancellable; the dismiss at the end of run() closes it on every path out of the worker.
		final ProgressDialog dialog = ProgressDialog.show(this,"", "正在加载，请稍后 …", true,true); 
		new Thread() {
			@Override
			public void run() {
				//通过服务地址创建HttpTransportSE对象
				HttpTransportSE ht = new HttpTransportSE(Init.SERVICE_URL);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER12);
				SoapObject request = new SoapObject(Init.SERVICE_NS,Init.methodName);
				String body = "<?xml version='1.0' encoding='utf-8'?>" +
						"<Body><Request OperType='HOSPITAL'><IdCard></IdCard></Request></Body>";
				request.addProperty("xmlString", body);
				envelope.bodyOut = request;
				try{
					ht.call(null, envelope);
					if(envelope.getResponse() != null) {
						SoapObject resultObj = (SoapObject)envelope.bodyIn;
						String responseString =  resultObj.getProperty(0).toString();
						System.out.println(responseString);
						XmlUtil test= new XmlUtil(responseString);
						Element root = test.getRootElement();
						test.getElementList(root);
						String errmsg=XmlUtil.getErrorMsg(responseString);
						if ("".equals(errmsg)){
							// The four lists are parallel: index i of each describes the same
							// hospital. rows comes from HospitalId alone, so every other list
							// needs at least as many entries. A value that contains a comma adds
							// an entry and shifts the ones after it. For example, HospitalId "3,7"
							// gives rows 2 and reads entries 0 and 1 of the other lists.
							final String[] HospitalId=test.getBykey("/Body/Response/HospitalId").split(",");
							final String[] HospitalName=test.getListBykey("/Body/Response/HospitalName").split(",");
							final String[] Introduce=test.getListBykey("/Body/Response/Introduce").split(",");
							final String[] LogoUrl=test.getBykey("/Body/Response/LogoUrl").split(",");
							final int rows=HospitalId.length;
							if(rows>0){
								
								// Rows are built on the UI thread; the runnable captures the final
								// arrays and rows.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										for(int i=0;i<rows;i++){
											//获取LayoutInflater对象inflater
							                final View item =  getLayoutInflater().inflate(R.layout.listitem_with_btn, null);
							                // HospitalProfile reads the tag's fields by index 0 to
							                // 3 in the order id, name, introduction, logo URL, so
							                // changing the order here means changing it there.
							                item.setTag(HospitalId[i]+","+HospitalName[i]+","+Introduce[i]+","+LogoUrl[i]);
											TextView main_title= (TextView)item.findViewById(R.id.main_title);
											TextView sla_title = (TextView)item.findViewById(R.id.sla_title);
											ImageView logo = (ImageView)item.findViewById(R.id.imageView1);
											Button list_btn= (Button)item.findViewById(R.id.list_btn);
											
											// The button opens the hospital's profile, while the
											// row click below goes straight to DeptActivity; both
											// first store this row's tag.
											list_btn.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(final View v) {
													Animation Anim_Alpha = AnimationUtils.loadAnimation(HospitalActivity.this,
															R.anim.alpha_action);
													v.startAnimation(Anim_Alpha);
													// item is the final row captured in this iteration,
													// so each listener stores its own row's tag.
													Init.hospital_profile=item.getTag().toString();
													Intent intent = new Intent(HospitalActivity.this,HospitalProfile.class);
											        HospitalActivity.this.startActivity(intent);
											        overridePendingTransition(R.anim.push_left_in,R.anim.push_right_out);
												}
											});
											item.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(final View v) {
													Animation Anim_Alpha = AnimationUtils.loadAnimation(HospitalActivity.this,
															R.anim.alpha_action);
													v.startAnimation(Anim_Alpha);
													Init.hospital_profile=item.getTag().toString();
													Intent intent = new Intent(HospitalActivity.this,DeptActivity.class);
											        HospitalActivity.this.startActivity(intent);
											        overridePendingTransition(R.anim.push_left_in,R.anim.push_right_out);
												}
											});
											main_title.setText(HospitalName[i]);
											// The literal "no" marks a missing introduction and
											// shows placeholder text instead.
											if(Introduce[i].equals("no")){
												sla_title.setText("暂无简介");
											}else{
												sla_title.setText(Introduce[i]);
											}
											QuatezaBitmap bm = QuatezaBitmap.create(HospitalActivity.this);
									        // Loads LogoUrl[i] into the row's image at 72 by 72
									        // and passes bitmaps decoded from the nopic and
									        // failpic drawables. A new QuatezaBitmap is created
									        // for every row.
									        bm.display(logo,LogoUrl[i], 72, 72,
									                 getBitmapFromResources(HospitalActivity.this, R.drawable.nopic),
									                 getBitmapFromResources(HospitalActivity.this, R.drawable.failpic));
											mother.addView(item);
										}
									}
								});
							}
						}else{
							// A non-empty error message closes the dialog and shows a toast
							// instead of rows.
							dialog.dismiss();
							runOnUiThread(new Runnable() {
								public void run() {
									Toast.makeText(HospitalActivity.this, "没有找到可预约的医疗机构", Toast.LENGTH_LONG).show();
								}
							});
						}
					}
				}catch(Exception e){
					// Any exception from the call or from parsing on this thread lands here and
					// shows a network-failure toast.
					dialog.dismiss();
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(HospitalActivity.this, "网络连接失败！", Toast.LENGTH_LONG).show();
						}
					});
				}
				// Runs on every path. On success it closes the dialog right after the row-building
				// runnable is posted, possibly before the rows appear. A null response ends here
				// with no rows and no message.
				dialog.dismiss();
			}
		}.start();	
	}
	
	   /**
	    * Decodes a drawable through the activity's Resources. It is called twice per row, so each
	    * row decodes its own pair of bitmaps.
	    */
	   public static Bitmap getBitmapFromResources(Activity act, int resId) {

		    Resources res = act.getResources();

		    return BitmapFactory.decodeResource(res, resId);

		}

}
