/*
 * Shows the open appointment dates for one hospital department as a grid of four-box rows, and
 * lets the user pick a date before moving on to DoctorActivity. loadDate reads the hospital and
 * department ids from Init.dept_profile and sends an ORDERDATE request through a ksoap2 call on a
 * worker thread. It parses the XML reply into four parallel comma-separated lists and posts one UI
 * runnable per row of four dates. Each box carries a "HospitalId,DeptId,OrderDate,OrderFlag" tag.
 * Clicking a box copies that tag into the shared Init.date_profile, which the next screen reads.
 * The refresh button clears the grid and runs the same load again.
 */
package com.quateza.yuyueguahao;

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

public class DateActivity extends QuatezaActivity {
	
	 /**
	  * Holds the most recently created DateActivity. It is assigned only in onCreate and is not
	  * cleared anywhere in this class.
	  */
	 public static DateActivity instance = null;  
	 
	 /**
	  * Container that receives one inflated date_item row per group of four dates. refresh empties
	  * it before reloading.
	  */
	 @QuatezaViewInject(id = R.id.date_root)
	 LinearLayout mother;
	 
	 /**
	  * Its click value matches the back(View) method below, which fades the button and closes the
	  * screen.
	  */
	 @QuatezaViewInject(id = R.id.back, click = "back")
	 Button back;
	 
	 /**
	  * Its click value matches the refresh(View) method below, which rebuilds the grid from a new
	  * server reply.
	  */
	 @QuatezaViewInject(id = R.id.refresh, click = "refresh")
	 Button refresh;
		
	
	 /**
	  * The layout is set before loadDate, because the rows that loadDate posts are added to the
	  * date_root container from that layout.
	  */
	 @Override
       public void onCreate(Bundle savedInstanceState) {
               super.onCreate(savedInstanceState);
               setContentView(R.layout.date);
               instance = this;
               loadDate() ;
      }
	  /**
	   * Plays the alpha fade on the pressed button, then finishes the activity using the same
	   * slide pair as the hardware back key in onKeyDown.
	   */
	  public void back(View view){   
	         Animation  Anim_Alpha = AnimationUtils.loadAnimation(this, R.anim.alpha_action);
	         view.startAnimation(Anim_Alpha);      
	         finish();
	         // This is called right after finish() so that the slide animations replace the
	         // default close transition.
	         overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	  }
	 
	 /**
	  * The old rows are removed first; otherwise the new rows would be appended below the old grid
	  * instead of replacing it.
	  */
	 public void refresh(View view){
         Animation  Anim_Alpha = AnimationUtils.loadAnimation(this, R.anim.alpha_action);
         view.startAnimation(Anim_Alpha);
         mother.removeAllViews();
         loadDate();
	 }
	 /**
	  * For the back key, it finishes with the right/left slide pair and then still passes the
	  * event to the superclass. Other keys go straight to the superclass.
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
	          * Blocks only the worker thread; onCreate and refresh return at once. Every view
	          * change is posted with runOnUiThread, and the progress dialog is dismissed on both
	          * the success and the exception paths.
	          */
	         public void loadDate() {
	      	   // The dialog is indeterminate and cancelable, so the user can dismiss it with back
	      	   // while the request is still running.
	      	   final ProgressDialog dialog = ProgressDialog.show(this, "",
					"正在加载，请稍后 …", true, true);

	          // The SOAP call blocks on the network, so it runs on a plain Thread instead of the
	          // UI thread.
	          new Thread() {
        	@Override
        	public void run() {
        		//把dept_profile里存的HospitalId，DeptId拿出来。
        		String [] com =Init.dept_profile.split(",");
        		//新建HttpTransportSE对象
                 HttpTransportSE ht = new HttpTransportSE(Init.SERVICE_URL);
                 //webService配置信息
                 SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
                 // The namespace and method name both come from Init, so this screen shares the
                 // single web-service entry point that Init configures.
                 SoapObject request = new SoapObject(Init.SERVICE_NS,Init.methodName);
                 // The whole request goes as one string property named xmlString. IdCard is sent
                 // empty, and com[0]/com[1] are spliced in as plain text, which requires
                 // dept_profile to hold at least two comma-separated fields.
                 request.addProperty("xmlString","<?xml version='1.0' encoding='utf-8'?><Body>"
        		+"<Request OperType='ORDERDATE'>"
        		  +"<IdCard></IdCard>"
        		  +"<HospitalId>"+com[0]+"</HospitalId>"
        		  +"<DeptId>"+com[1]+"</DeptId>"
        		+"</Request>"
        	  +"</Body>");
                 // The request must be attached as the outgoing body before ht.call, or the
                 // envelope would be sent without the ORDERDATE payload.
                 envelope.bodyOut = request;
                 // Any exception from the call or from parsing on this thread lands in the catch
                 // below, which dismisses the dialog and reports a network failure.
                 try {
                	 //传具体的配置信息进行请求。
                  ht.call(null,envelope);
                  // With a null response nothing is drawn and no toast is shown. Control falls
                  // through to dialog.dismiss() with the grid left empty.
                  if(envelope.getResponse()!=null){
        		  SoapObject result=(SoapObject)envelope.bodyIn;
        		  // The reply XML is read as the first property of the incoming body.
        		  String responseString = result.getProperty(0).toString();
        		 
        	      // Writes the raw reply XML to standard output.
        	      System.out.println(responseString);
        	      XmlUtil test=new XmlUtil(responseString);
        	      Element root = test.getRootElement();
        	      test.getElementList(root);
        	      // An empty error message counts as success. Any other value skips the grid and
        	      // shows the "no bookable dates found" toast in the else branch below.
        	      String errmsg = XmlUtil.getErrorMsg(responseString);
             	   if("".equals(errmsg)){
             		   // The four lists are parallel: the same index i in HospitalId, DeptId,
             		   // OrderDate and OrderFlag describes one date box. The other three must have
             		   // at least as many entries as HospitalId, because they are indexed up to
             		   // total-1.
             		   final String[] HospitalId = test.getBykey("/Body/Response/Date/HospitalId").split(",");
             		   final String[] DeptId = test.getBykey("/Body/Response/Date/DeptId").split(",");
             		   
             		   
             		   final String[] OrderDate = test.getBykey("/Body/Response/Date/OrderDate").split(",");
             		   final String[] OrderFlag = test.getBykey("/Body/Response/Date/OrderFlag").split(",");
             		   
             		   // The number of boxes comes only from the HospitalId list.
             		   final int total = HospitalId.length;
             		   if(total>0){
             			   // total == 7 的话安排2个row,有3个出现,last-row-No =7 - (2-1)*4=3
             			   	int row;
             				// row is total divided by four, rounded up. For example, total 8 gives
             				// 2 rows, and total 9 gives 8/4+1 = 3 rows.
             				if(total%4==0){
             					row = total / 4 ;
             				}else{
             					row = total / 4 +1 ;
             				}
             				// The count of boxes in the final row, from 1 to 4. For total 8: row
             				// 2, so 8-(2-1)*4 = 4, a full row. For total 9: row 3, so 9-2*4 = 1.
             				final int last_row_number = total - (row -1) * 4;
             			
             			// Row i covers the flat indices i*4 to i*4+3. The runnables are queued on
             			// the UI thread in loop order, so the rows appear top to bottom in server
             			// order.
             			for (int i = 0; i < row;  i++){
         					final int ii = i;
         					final int roww = row;
         			//因为date要用ii(因为for loop中),所以变成final
         					runOnUiThread(new Runnable() {
         						@Override
         						public void run() {
         					
         							// Each row comes from date_item, which holds four boxes (date1
         							// to date4), each with a month label (monthN) and a day label
         							// (noN).
         							View date_view = getLayoutInflater().inflate(R.layout.date_item, null);
         							mother.addView(date_view);
         							final LinearLayout date1 = (LinearLayout) date_view.findViewById(R.id.date1);
         							final LinearLayout date2 = (LinearLayout) date_view.findViewById(R.id.date2);
         							final LinearLayout date3 = (LinearLayout) date_view.findViewById(R.id.date3);
         							final LinearLayout date4 = (LinearLayout) date_view.findViewById(R.id.date4);
         							
         							final TextView month1 = (TextView) date_view.findViewById(R.id.month1);
         							final TextView month2 = (TextView) date_view.findViewById(R.id.month2);
         							final TextView month3 = (TextView) date_view.findViewById(R.id.month3);
         							final TextView month4 = (TextView) date_view.findViewById(R.id.month4);
         							
         							final TextView no1 = (TextView) date_view.findViewById(R.id.no1);
         							final TextView no2 = (TextView) date_view.findViewById(R.id.no2);
         							final TextView no3 = (TextView) date_view.findViewById(R.id.no3);
         							final TextView no4 = (TextView) date_view.findViewById(R.id.no4);
         							
         				/*	每行四个盒子，先处理最后一行。
         				 *最后一行只有一个盒子， 就把第2,3,4给隐藏了， 给1设置监听。
         				   最后一行有两个盒子， 就把第3,4给隐藏， 给1,2设置监听。
         				   最后一行有3个盒子， 就把第4给隐藏， 给1,2,3设置监听。
         				   其他行有4个盒子， 就不用隐藏， 给1,2，3,4设置监听。
         				  */
         							
         					if (ii == roww -1 && last_row_number < 4){
         						// A final row with one box uses only index ii*4. For total 5: row
         						// 2, last_row_number 1, so row 1 shows only index 4.
         						if(last_row_number == 1) {
         							date2.setVisibility(View.INVISIBLE);
         							date3.setVisibility(View.INVISIBLE);
         							date4.setVisibility(View.INVISIBLE);
         							
         							month2.setVisibility(View.INVISIBLE);
         							month3.setVisibility(View.INVISIBLE);
         							month4.setVisibility(View.INVISIBLE);
         							
         							no2.setVisibility(View.INVISIBLE);
         							no3.setVisibility(View.INVISIBLE);
         							no4.setVisibility(View.INVISIBLE);
	
         							
         							// For an OrderDate laid out as yyyy-MM-dd, characters 0–6 are
         							// the year and month. The hyphen becomes 年 and 月 is appended
         							// to form the month label.
         							String m1 = OrderDate[ii*4 + 0].substring(0, 7).replaceAll("-", "年")+"月";
     								
     								// Everything from index 8 onward, the day part after the
     								// second hyphen, becomes the box's large number.
     								String d1 = OrderDate[ii*4 + 0].substring(8, OrderDate[ii*4 + 0].length());
     								
     								month1.setText(m1);
     								
     								no1.setText(d1);
     								
     								// An OrderFlag of "1" marks the date as full. The box only
     								// gets the yy_no background here; it stays clickable, and the
     								// listener shows a toast instead of moving on.
     								if(OrderFlag[ii*4 + 0] .equals("1")){
     										date1.setBackgroundResource(R.drawable.yy_no);
     									}
     								
     					//因为监听，要点击盒子带进HospitalId，DeptId, OrderDate,OrderFlag. 所以要把它放进盒子的tag标记里
         					String tag1 = HospitalId[ii*4 + 0]+","+
         						    	  DeptId[ii*4 + 0]+","
         						    	  +OrderDate[ii*4 + 0]+","
         						    	  +OrderFlag[ii*4 + 0]; 		    
         						    	 // The tag holds the four fields in a fixed order, and
         						    	 // each listener relies on that order: field 3 is read as
         						    	 // OrderFlag.
         						    	 date1.setTag(tag1);
     								//由于下一个action要用到date1,所以变成final
         								   date1.setOnClickListener(new View.OnClickListener() {
         									
         									@Override
         									public void onClick(View v) {
         										Animation  Anim_Alpha = AnimationUtils.loadAnimation(DateActivity.this, R.anim.alpha_action);
         								         v.startAnimation(Anim_Alpha);
         								     
         									// date_profile is overwritten before the flag is
         									// checked, so clicking a full date still replaces the
         									// previous selection.
         									Init.date_profile = date1.getTag().toString();//HospitalId，DeptId,OrderDate,OrderFlag
        								if(Init.date_profile.split(",")[3].equals("1")){ // 如果date_profile的属性OrderFlag是1，
     												// A full date keeps the user on this screen with a
     												// long toast.
     												Toast.makeText(DateActivity.this, "对不起，该日期已经预约满额", Toast.LENGTH_LONG).show();
    											}
         								else{
    											// This activity is not finished here, so pressing
    											// back on the doctor screen returns to this grid.
    											Intent doctorIntent = new Intent(DateActivity.this,DoctorActivity.class);
         										startActivity(doctorIntent);
         										
         								         overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
     								     }
         									         									
         								  }
         								});
        								
        							}
         						// A final row with two boxes uses indices ii*4 and ii*4+1. For
         						// total 6: row 2, last_row_number 2, so row 1 shows indices 4 and
         						// 5.
         						if(last_row_number == 2) {
         							date3.setVisibility(View.INVISIBLE);
         							date4.setVisibility(View.INVISIBLE);
         							
         							month3.setVisibility(View.INVISIBLE);
         							month4.setVisibility(View.INVISIBLE);
         							
         							no3.setVisibility(View.INVISIBLE);
         							no4.setVisibility(View.INVISIBLE);
         							
         							String m1 = OrderDate[ii*4 + 0].substring(0, 7).replaceAll("-", "年")+"月";
     								String m2 = OrderDate[ii*4 + 1].substring(0,7).replaceAll("-", "年")+"月";
     								
     								String d1 = OrderDate[ii*4 + 0].substring(8, OrderDate[ii*4 + 0].length());
     								String d2 = OrderDate[ii*4 + 1].substring(8, OrderDate[ii*4 + 1].length());
     								
     								month1.setText(m1);
     								month2.setText(m2);
     								
     								no1.setText(d1);
     								no2.setText(d2);
     								
     								if(OrderFlag[ii*4 + 0] .equals("1")){
     										date1.setBackgroundResource(R.drawable.yy_no);
     									}
     								if(OrderFlag[ii*4 + 1] .equals("1")){
     										date2.setBackgroundResource(R.drawable.yy_no);
     								}
     								
     					//因为监听，要点击盒子带进HospitalId，DeptId, OrderDate,OrderFlag
         					String tag1 = HospitalId[ii*4 + 0]+","+
         						    	  DeptId[ii*4 + 0]+","
         						    	  +OrderDate[ii*4 + 0]+","
         						    	  +OrderFlag[ii*4 + 0]; 		    
         						    	 date1.setTag(tag1);
         						    	 
 								     
         						    	// The second box's tag has the same four-field layout,
         						    	// taken from index ii*4+1.
         						    	String tag2 = HospitalId[ii*4 + 1]+","+
       						    	  DeptId[ii*4 + 1]+","
       						    	  +OrderDate[ii*4 + 1]+","
       						    	  +OrderFlag[ii*4 + 1]; 		    
       						    	 date2.setTag(tag2);
       						    	 
         						//由于下一个action要用到date1,所以变成final
         							date1.setOnClickListener(new View.OnClickListener() {
         							
         							@Override
         							public void onClick(View v) {
         								Animation  Anim_Alpha = AnimationUtils.loadAnimation(DateActivity.this, R.anim.alpha_action);
         						         v.startAnimation(Anim_Alpha);
         						     
         							Init.date_profile = date1.getTag().toString();
								if(Init.date_profile.split(",")[3].equals("1")){
										Toast.makeText(DateActivity.this, "对不起，该日期已经预约满额", Toast.LENGTH_LONG).show();
									}else{
									Intent doctorIntent = new Intent(DateActivity.this,DoctorActivity.class);
         										startActivity(doctorIntent);
         										
         										overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
         								
         								     }
         									         									
         								  }
         								});
         							// Same flow as the first box's listener, except that it reads
         							// date2's own tag, so each box stores the fields of its own
         							// date.
         							date2.setOnClickListener(new View.OnClickListener() {
     									
     									@Override
     									public void onClick(View v) {
     										Animation  Anim_Alpha = AnimationUtils.loadAnimation(DateActivity.this, R.anim.alpha_action);
     								         v.startAnimation(Anim_Alpha);
     								         Init.date_profile = date2.getTag().toString();
     								         if(Init.date_profile.split(",")[3].equals("1")){
     												Toast.makeText(DateActivity.this, "对不起，该日期已经预约满额", Toast.LENGTH_LONG).show();
     											}else{
     											Intent doctorIntent = new Intent(DateActivity.this,DoctorActivity.class);
     												startActivity(doctorIntent);
     												overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
     												}
     											}
          								});
         						
         							}
         					// A final row with three boxes uses indices ii*4 to ii*4+2. For total
         					// 7: row 2, last_row_number 3, so row 1 shows indices 4, 5 and 6.
         					if(last_row_number == 3) {
         							date4.setVisibility(View.INVISIBLE);
         							
         							month4.setVisibility(View.INVISIBLE);
         							
         							no4.setVisibility(View.INVISIBLE);
         							
         							String m1 = OrderDate[ii*4 + 0].substring(0, 7).replaceAll("-", "年")+"月";
     								String m2 = OrderDate[ii*4 + 1].substring(0,7).replaceAll("-", "年")+"月";
     								String m3 = OrderDate[ii*4 + 2].substring(0, 7).replaceAll("-", "年")+"月";
     								
     								String d1 = OrderDate[ii*4 + 0].substring(8, OrderDate[ii*4 + 0].length());
     								String d2 = OrderDate[ii*4 + 1].substring(8, OrderDate[ii*4 + 1].length());
     								String d3 = OrderDate[ii*4 + 2].substring(8, OrderDate[ii*4 + 2].length());
     								
     								month1.setText(m1);
     								month2.setText(m2);
     								month3.setText(m3);
     								
     								no1.setText(d1);
     								no2.setText(d2);
     								no3.setText(d3);
     								
     								if(OrderFlag[ii*4 + 0] .equals("1")){
     										date1.setBackgroundResource(R.drawable.yy_no);
     									}
     								if(OrderFlag[ii*4 + 1] .equals("1")){
     										date2.setBackgroundResource(R.drawable.yy_no);
     								}
     								if(OrderFlag[ii*4 + 2] .equals("1")){
     										date3.setBackgroundResource(R.drawable.yy_no);
     								}
     								
     					//因为监听，要点击盒子带进HospitalId，DeptId, OrderDate,OrderFlag
         					String tag1 = HospitalId[ii*4 + 0]+","+
         						    	  DeptId[ii*4 + 0]+","
         						    	  +OrderDate[ii*4 + 0]+","
         						    	  +OrderFlag[ii*4 + 0]; 		    
         						    	 date1.setTag(tag1);
 								     
         						    	String tag2 = HospitalId[ii*4 + 1]+","+
       						    	  DeptId[ii*4 + 1]+","
       						    	  +OrderDate[ii*4 + 1]+","
       						    	  +OrderFlag[ii*4 + 1]; 		    
       						    	 date2.setTag(tag2);
       						    	 
         						    	String tag3 = HospitalId[ii*4 + 2]+","+
       						    	  DeptId[ii*4 + 2]+","
       						    	  +OrderDate[ii*4 + 2]+","
       						    	  +OrderFlag[ii*4 + 2]; 		    
       						    	 date3.setTag(tag3);
         						//由于下一个action要用到date1,所以变成final
         							date1.setOnClickListener(new View.OnClickListener() {
         							
         							@Override
         							public void onClick(View v) {
         								Animation  Anim_Alpha = AnimationUtils.loadAnimation(DateActivity.this, R.anim.alpha_action);
         						         v.startAnimation(Anim_Alpha);
         						     
         							Init.date_profile = date1.getTag().toString();
								if(Init.date_profile.split(",")[3].equals("1")){
									Toast.makeText(DateActivity.this, "对不起，该日期已经预约满额", Toast.LENGTH_LONG).show();
								}else{
     								Intent doctorIntent = new Intent(DateActivity.this,DoctorActivity.class);
         										startActivity(doctorIntent);
         										
         										overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
										}
         									         									
         								  }
         								});
         							// Same flow as the date1 listener, but driven by date2's tag
         							// from index ii*4+1.
         							date2.setOnClickListener(new View.OnClickListener() {
     									
     									@Override
     									public void onClick(View v) {
     										Animation  Anim_Alpha = AnimationUtils.loadAnimation(DateActivity.this, R.anim.alpha_action);
     								         v.startAnimation(Anim_Alpha);
     								         Init.date_profile = date2.getTag().toString();
     								         if(Init.date_profile.split(",")[3].equals("1")){
     												Toast.makeText(DateActivity.this, "对不起，该日期已经预约满额", Toast.LENGTH_LONG).show();
     											}else{
     											Intent doctorIntent = new Intent(DateActivity.this,DoctorActivity.class);
     												startActivity(doctorIntent);
     												overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
     												}
     											}
 										});
     								// Same flow, driven by date3's tag from index ii*4+2.
     								date3.setOnClickListener(new View.OnClickListener() {
     								
     									@Override
     									public void onClick(View v) {
     										Animation  Anim_Alpha = AnimationUtils.loadAnimation(DateActivity.this, R.anim.alpha_action);
     								         v.startAnimation(Anim_Alpha);
     								         Init.date_profile = date3.getTag().toString();
     								         if(Init.date_profile.split(",")[3].equals("1")){
     												Toast.makeText(DateActivity.this, "对不起，该日期已经预约满额", Toast.LENGTH_LONG).show();
     											}else{
    											Intent doctorIntent = new Intent(DateActivity.this,DoctorActivity.class);
													startActivity(doctorIntent);
													overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
									}
									}
								});
         						
         							}
         						}else if(total >= 4){
          						//不是最后一行 ----> 四个盒子都显示
         				String m1 = OrderDate[ii*4 + 0].substring(0, 7).replaceAll("-", "年")+"月";
							// This branch fills a row that shows all four boxes: every row except
							// a final row with fewer than four dates. For total 7, row 0 takes
							// indices 0 to 3 here.
							String m2 = OrderDate[ii*4 + 1].substring(0,7).replaceAll("-", "年")+"月";
							String m3 = OrderDate[ii*4 + 2].substring(0, 7).replaceAll("-", "年")+"月";
							String m4 = OrderDate[ii*4 + 3].substring(0, 7).replaceAll("-", "年")+"月";
							
							String d1 = OrderDate[ii*4 + 0].substring(8, OrderDate[ii*4 + 0].length());
							String d2 = OrderDate[ii*4 + 1].substring(8, OrderDate[ii*4 + 1].length());
							String d3 = OrderDate[ii*4 + 2].substring(8, OrderDate[ii*4 + 2].length());
							String d4 = OrderDate[ii*4 + 3].substring(8, OrderDate[ii*4 + 3].length());
							
							month1.setText(m1);
							month2.setText(m2);
							month3.setText(m3);
							month4.setText(m4);
							
							no1.setText(d1);
							no2.setText(d2);
							no3.setText(d3);
							no4.setText(d4);
							
							
							
							// Each of the four boxes is checked on its own, so full and open dates
							// can sit side by side in one row.
							if(OrderFlag[ii*4 + 0] .equals("1")){
									date1.setBackgroundResource(R.drawable.yy_no);
								}
							if(OrderFlag[ii*4 + 1] .equals("1")){
								date2.setBackgroundResource(R.drawable.yy_no);
							}
							if(OrderFlag[ii*4 + 2] .equals("1")){
								date3.setBackgroundResource(R.drawable.yy_no);
							}
							if(OrderFlag[ii*4 + 3] .equals("1")){
                				date4.setBackgroundResource(R.drawable.yy_no);
							}
							
							// As in the short-row cases, each tag is built from its own index,
							// ii*4 plus the box position.
							String tag1 = HospitalId[ii*4 + 0]+","+
	    	                          DeptId[ii*4 + 0]+","
	    	                    		  +OrderDate[ii*4 + 0]+","
	    	                    		  +OrderFlag[ii*4 + 0]; 		    
	                 date1.setTag(tag1);
							
							String tag2 = HospitalId[ii*4 + 1]+","+
						DeptId[ii*4 + 1]+","
						+OrderDate[ii*4 + 1]+","
						+OrderFlag[ii*4 + 1]; 		    
						date2.setTag(tag2);
						
							String tag3 = HospitalId[ii*4 + 2]+","+
						    	  DeptId[ii*4 + 2]+","
						    	  +OrderDate[ii*4 + 2]+","
						    	  +OrderFlag[ii*4 + 2]; 		    
						    	 date3.setTag(tag3);   
							
							String tag4 = HospitalId[ii*4+3]+","+
						    	  DeptId[ii*4 + 3]+","
						    	  +OrderDate[ii*4 + 3]+","
						    	  +OrderFlag[ii*4 + 3]; 		    
						    	 date4.setTag(tag4);
							
							// Four listeners follow, one per box. They differ only in which box's
							// tag they read into Init.date_profile.
							date1.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									Animation  Anim_Alpha = AnimationUtils.loadAnimation(DateActivity.this, R.anim.alpha_action);
							         v.startAnimation(Anim_Alpha);
							     
								Init.date_profile = date1.getTag().toString();
						if(Init.date_profile.split(",")[3].equals("1")){
											Toast.makeText(DateActivity.this, "对不起，该日期已经预约满额", Toast.LENGTH_LONG).show();
									}else{
									Intent doctorIntent = new Intent(DateActivity.this,DoctorActivity.class);
												startActivity(doctorIntent);
												
												overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
										
										     }
												         									
										  }
										});
							date2.setOnClickListener(new View.OnClickListener() {
										
										@Override
										public void onClick(View v) {
											Animation  Anim_Alpha = AnimationUtils.loadAnimation(DateActivity.this, R.anim.alpha_action);
									         v.startAnimation(Anim_Alpha);
									         Init.date_profile = date2.getTag().toString();
									         if(Init.date_profile.split(",")[3].equals("1")){
												Toast.makeText(DateActivity.this, "对不起，该日期已经预约满额", Toast.LENGTH_LONG).show();
											}else{
									Intent doctorIntent = new Intent(DateActivity.this,DoctorActivity.class);
												startActivity(doctorIntent);
												overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
												}
											}
								});
							
							date3.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									Animation  Anim_Alpha = AnimationUtils.loadAnimation(DateActivity.this, R.anim.alpha_action);
							         v.startAnimation(Anim_Alpha);
							         Init.date_profile = date3.getTag().toString();
							         if(Init.date_profile.split(",")[3].equals("1")){
										Toast.makeText(DateActivity.this, "对不起，该日期已经预约满额", Toast.LENGTH_LONG).show();
									}else{
									Intent doctorIntent = new Intent(DateActivity.this,DoctorActivity.class);
										startActivity(doctorIntent);
										overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
									}
								}
							});
							
							date4.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									Animation  Anim_Alpha = AnimationUtils.loadAnimation(DateActivity.this, R.anim.alpha_action);
							         v.startAnimation(Anim_Alpha);
							         Init.date_profile = date4.getTag().toString();
							         if(Init.date_profile.split(",")[3].equals("1")){
										Toast.makeText(DateActivity.this, "对不起，该日期已经预约满额", Toast.LENGTH_LONG).show();
									}else{
									Intent doctorIntent = new Intent(DateActivity.this,DoctorActivity.class);
										startActivity(doctorIntent);
										overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
									}
								}
							});
         						}else{
          				if(total == 1){
          						date2.setVisibility(View.INVISIBLE);
								date3.setVisibility(View.INVISIBLE);
								date4.setVisibility(View.INVISIBLE);
								
								month2.setVisibility(View.INVISIBLE);
								month3.setVisibility(View.INVISIBLE);
								month4.setVisibility(View.INVISIBLE);
								
								no2.setVisibility(View.INVISIBLE);
								no3.setVisibility(View.INVISIBLE);
								no4.setVisibility(View.INVISIBLE);
								
								String m1 = OrderDate[ii*4 + 0].substring(0, 7).replaceAll("-", "年")+"月";
								
								String d1 = OrderDate[ii*4 + 0].substring(8, OrderDate[ii*4 + 0].length());
								
								month1.setText(m1);
								
								
								no1.setText(d1);
								
								
								
								if(OrderFlag[ii*4 + 0] .equals("1")){
									date1.setBackgroundResource(R.drawable.yy_no);
								}
								
								String tag1 = HospitalId[ii*4 + 0]+","+
			    	                          DeptId[ii*4 + 0]+","
			    	                    		  +OrderDate[ii*4 + 0]+","
			    	                    		  +OrderFlag[ii*4 + 0]; 		    
			                 date1.setTag(tag1);
								
								date1.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										Animation  Anim_Alpha = AnimationUtils.loadAnimation(DateActivity.this, R.anim.alpha_action);
								         v.startAnimation(Anim_Alpha);
								     
									Init.date_profile = date1.getTag().toString();
							if(Init.date_profile.split(",")[3].equals("1")){
												Toast.makeText(DateActivity.this, "对不起，该日期已经预约满额", Toast.LENGTH_LONG).show();
										}else{
										Intent doctorIntent = new Intent(DateActivity.this,DoctorActivity.class);
													startActivity(doctorIntent);
													
													overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
											
											     }
													         									
											  }
											});
          				}
					if(total == 2) {
	 						// 只有盒子1,2， 3,4隐藏
							date3.setVisibility(View.INVISIBLE);
							date4.setVisibility(View.INVISIBLE);
							
							month3.setVisibility(View.INVISIBLE);
							month4.setVisibility(View.INVISIBLE);
							
							no3.setVisibility(View.INVISIBLE);
							no4.setVisibility(View.INVISIBLE);
							
							String m1 = OrderDate[ii*4 + 0].substring(0, 7).replaceAll("-", "年")+"月";
							String m2 = OrderDate[ii*4 + 1].substring(0,7).replaceAll("-", "年")+"月";
							
							String d1 = OrderDate[ii*4 + 0].substring(8, OrderDate[ii*4 + 0].length());
							String d2 = OrderDate[ii*4 + 1].substring(8, OrderDate[ii*4 + 1].length());
							
							month1.setText(m1);
							month2.setText(m2);
							
							
							no1.setText(d1);
							no2.setText(d2);
							
							
							
							if(OrderFlag[ii*4 + 0] .equals("1")){
								date1.setBackgroundResource(R.drawable.yy_no);
							}
							if(OrderFlag[ii*4 + 1] .equals("1")){
								date2.setBackgroundResource(R.drawable.yy_no);
						}
						
						String tag1 = HospitalId[ii*4 + 0]+","+
	    	                          DeptId[ii*4 + 0]+","
	    	                    		  +OrderDate[ii*4 + 0]+","
	    	                    		  +OrderFlag[ii*4 + 0]; 		    
	                 date1.setTag(tag1);
						
						String tag2 = HospitalId[ii*4 + 1]+","+
					DeptId[ii*4 + 1]+","
					+OrderDate[ii*4 + 1]+","
					+OrderFlag[ii*4 + 1]; 		    
					date2.setTag(tag2);
						
						date1.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Animation  Anim_Alpha = AnimationUtils.loadAnimation(DateActivity.this, R.anim.alpha_action);
						         v.startAnimation(Anim_Alpha);
						     
							Init.date_profile = date1.getTag().toString();
					if(Init.date_profile.split(",")[3].equals("1")){
										Toast.makeText(DateActivity.this, "对不起，该日期已经预约满额", Toast.LENGTH_LONG).show();
								}else{
								Intent doctorIntent = new Intent(DateActivity.this,DoctorActivity.class);
											startActivity(doctorIntent);
											
											overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
									
									     }
											         									
									  }
									});
						date2.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										Animation  Anim_Alpha = AnimationUtils.loadAnimation(DateActivity.this, R.anim.alpha_action);
								         v.startAnimation(Anim_Alpha);
								         Init.date_profile = date2.getTag().toString();
								         if(Init.date_profile.split(",")[3].equals("1")){
											Toast.makeText(DateActivity.this, "对不起，该日期已经预约满额", Toast.LENGTH_LONG).show();
										}else{
								Intent doctorIntent = new Intent(DateActivity.this,DoctorActivity.class);
											startActivity(doctorIntent);
											overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
											}
										}
							});
						
          				}
  						if(total == 3){
  						//只有盒子1,2,3
							date4.setVisibility(View.INVISIBLE);
							
							month4.setVisibility(View.INVISIBLE);
							
							no4.setVisibility(View.INVISIBLE);
							
							String m1 = OrderDate[ii*4 + 0].substring(0, 7).replaceAll("-", "年")+"月";
							String m2 = OrderDate[ii*4 + 1].substring(0,7).replaceAll("-", "年")+"月";
							String m3 = OrderDate[ii*4 + 2].substring(0, 7).replaceAll("-", "年")+"月";
							
							String d1 = OrderDate[ii*4 + 0].substring(8, OrderDate[ii*4 + 0].length());
							String d2 = OrderDate[ii*4 + 1].substring(8, OrderDate[ii*4 + 1].length());
							String d3 = OrderDate[ii*4 + 2].substring(8, OrderDate[ii*4 + 2].length());
							
							month1.setText(m1);
							month2.setText(m2);
							month3.setText(m3);
							
							no1.setText(d1);
							no2.setText(d2);
							no3.setText(d3);
							
							if(OrderFlag[ii*4 + 0] .equals("1")){
								date1.setBackgroundResource(R.drawable.yy_no);
							}
							if(OrderFlag[ii*4 + 1] .equals("1")){
								date2.setBackgroundResource(R.drawable.yy_no);
						}
							if(OrderFlag[ii*4 + 2] .equals("1")){
								date3.setBackgroundResource(R.drawable.yy_no);
						}
						
						String tag1 = HospitalId[ii*4 + 0]+","+
	    	                          DeptId[ii*4 + 0]+","
	    	                    		  +OrderDate[ii*4 + 0]+","
	    	                    		  +OrderFlag[ii*4 + 0]; 		    
	                 date1.setTag(tag1);
						
						String tag2 = HospitalId[ii*4 + 1]+","+
					DeptId[ii*4 + 1]+","
					+OrderDate[ii*4 + 1]+","
					+OrderFlag[ii*4 + 1]; 		    
					date2.setTag(tag2);
					
						String tag3 = HospitalId[ii*4 + 2]+","+
					    	  DeptId[ii*4 + 2]+","
					    	  +OrderDate[ii*4 + 2]+","
					    	  +OrderFlag[ii*4 + 2]; 		    
					    	 date3.setTag(tag3);   
						
						date1.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Animation  Anim_Alpha = AnimationUtils.loadAnimation(DateActivity.this, R.anim.alpha_action);
						         v.startAnimation(Anim_Alpha);
						     
							Init.date_profile = date1.getTag().toString();
					if(Init.date_profile.split(",")[3].equals("1")){
										Toast.makeText(DateActivity.this, "对不起，该日期已经预约满额", Toast.LENGTH_LONG).show();
								}else{
								Intent doctorIntent = new Intent(DateActivity.this,DoctorActivity.class);
											startActivity(doctorIntent);
											
											overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
									
									     }
											         									
									  }
									});
						date2.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										Animation  Anim_Alpha = AnimationUtils.loadAnimation(DateActivity.this, R.anim.alpha_action);
								         v.startAnimation(Anim_Alpha);
								         Init.date_profile = date2.getTag().toString();
								         if(Init.date_profile.split(",")[3].equals("1")){
											Toast.makeText(DateActivity.this, "对不起，该日期已经预约满额", Toast.LENGTH_LONG).show();
										}else{
								Intent doctorIntent = new Intent(DateActivity.this,DoctorActivity.class);
											startActivity(doctorIntent);
											overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
											}
										}
							});
						
						date3.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Animation  Anim_Alpha = AnimationUtils.loadAnimation(DateActivity.this, R.anim.alpha_action);
						         v.startAnimation(Anim_Alpha);
						         Init.date_profile = date3.getTag().toString();
						         if(Init.date_profile.split(",")[3].equals("1")){
									Toast.makeText(DateActivity.this, "对不起，该日期已经预约满额", Toast.LENGTH_LONG).show();
								}else{
								Intent doctorIntent = new Intent(DateActivity.this,DoctorActivity.class);
									startActivity(doctorIntent);
									overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
								}
							}
						});
								
					}
         						}
         					}  	  
         				});
             		   }
             		   }
		} else {
             		   // The Toast is posted to the UI thread because this code is running on the
             		   // worker thread.
             		   runOnUiThread(new Runnable() {
             		   	public void run() {
             		   		Toast.makeText(DateActivity.this, "没有找到可预约的日期", Toast.LENGTH_LONG).show();
             		   	}
             		   });
             	   			}
    	 		}
    		 // This runs as soon as the row runnables are queued, so the dialog can close before
    		 // every row has been drawn.
    		 dialog.dismiss();
           }catch (Exception e) {
        	   // The dialog is dismissed here as well, so a failed call does not leave the spinner
        	   // on screen.
        	   dialog.dismiss();
      		e.printStackTrace();
      	    // Any exception thrown on this thread shows the same "network connection failed"
      	    // message, whether the cause was the network or the parsing. Code inside the row
      	    // runnables runs later on the UI thread, outside this try.
      	    runOnUiThread(new Runnable() {
      	    	public void run() {
      	    		Toast.makeText(DateActivity.this, "网络连接失败！", Toast.LENGTH_LONG).show();
      	    	}
      	    });
      	}
                 }
          }.start();
      	}
	   
	
}
