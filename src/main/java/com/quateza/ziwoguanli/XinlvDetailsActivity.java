/*
 * Shows the user's heart-rate history as a list of rows and a line chart, both filled from one
 * SOAP query for all self-management records. lineView sets up the chart renderer, then starts a
 * worker thread that fetches the records and keeps those with submit type 3. For each kept record
 * the thread posts a Runnable to the UI thread that inflates a list row and adds a chart point and
 * x label; a final Runnable builds the chart view. These Runnables run in the order they were
 * posted, so the chart is created only after every point has been added. refresh clears both
 * containers and calls lineView again, which replaces the series, renderer and dataset fields.
 */
package com.quateza.ziwoguanli;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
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

import java.util.Vector;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.dom4j.Element;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class XinlvDetailsActivity extends QuatezaActivity {
	@QuatezaViewInject(id =  R.id.mother)
	LinearLayout mother;
	@QuatezaViewInject(click = "back",id =  R.id.back)
	Button back;
	@QuatezaViewInject(click = "refresh",id =  R.id.refresh)
	Button refresh;
	@QuatezaViewInject(click = "add",id =  R.id.button1)
	Button add;
	
	/*图标部分成员变量*/
	XYSeries series;//用于显示心率
	XYSeries seriesTwo;//辅助曲线，取值-1000，不在可见范围内
	private XYMultipleSeriesDataset mDataset;
	private XYMultipleSeriesRenderer mRenderer;
	@QuatezaViewInject(id =  R.id.chart)
	LinearLayout chart;
	
	//判断是否采集完成
	static boolean isfinish=false;
	/**
	 * Parallel arrays from the last successful query, split on commas; entry i of each belongs to
	 * the same record. They are static, so every instance of this screen shares them.
	 */
	static String[] SUBMIT_TYPE;
	static String[] SUBMIT_CONTENT;
	static String[] SUBMIT_TIME;
	
	//图标横坐标
	int	pointIndex = 1;
	
	@QuatezaViewInject(id =  R.id.textView1)
	TextView title;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xinlv_details);
		title.setText("测心率");
		//添加曲线图表
		lineView();
		
		
		
		
	}
	/**
	 * Opens the entry screen. A new reading appears here only after refresh, because lineView runs
	 * only from onCreate and refresh.
	 */
	public void add(View view){
		Animation Anim_Alpha = AnimationUtils.loadAnimation(this, R.anim.alpha_action);
		view.startAnimation(Anim_Alpha);
		Intent intent = new Intent(XinlvDetailsActivity.this,
				XinlvAddActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}
	public void back(View view){
		Animation Anim_Alpha = AnimationUtils.loadAnimation(this, R.anim.alpha_action);
		view.startAnimation(Anim_Alpha);
		finish();	
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}
	public void refresh(View view) {
		Animation Anim_Alpha = AnimationUtils.loadAnimation(this, R.anim.alpha_action);
		view.startAnimation(Anim_Alpha);
		// Both containers must be emptied first. lineView only appends rows and a new chart view,
		// so without this each refresh would stack another copy of the list and chart.
		mother.removeAllViews();
		chart.removeAllViews();
		lineView();
		
	
	}
		
	//处理返回键
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {	
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);		
       }
		return super.onKeyDown(keyCode, event);

	}
	
	//初始化图表
	public void lineView(){		
		mDataset = new XYMultipleSeriesDataset();
		series = new XYSeries("心率");
		seriesTwo = new XYSeries("");
		mRenderer = new XYMultipleSeriesRenderer();
		mRenderer.setOrientation(XYMultipleSeriesRenderer.Orientation.HORIZONTAL);
		
		mRenderer.setXTitle("");
		mRenderer.setYTitle("");
		mRenderer.setAxisTitleTextSize(30);
		mRenderer.setAxesColor(Color.GRAY);
		mRenderer.setLabelsTextSize(20);
		mRenderer.setLegendTextSize(30);
		mRenderer.setPointSize(10); 
		
		// The y axis is fixed at 0–200, the range the entry screen accepts. The visible x range
		// ends at 5.
		mRenderer.setYAxisMin(0);
		mRenderer.setYAxisMax(200);
		mRenderer.setYLabels(5);
		mRenderer.setXAxisMax(5);
		mRenderer.setShowGrid(true);
		mRenderer.setGridColor(0xffcccccc);//添加网格线
		mRenderer.setXLabels(0);//x轴自己添加，需要设置为0，否则会显示数字
		mRenderer.setMargins(new int[]{20, 30, 65, 20});//设置四周间距
		
		//设置第一条曲线的表现
		XYSeriesRenderer r = new XYSeriesRenderer();
		r.setColor(Color.BLUE);
		r.setPointStyle(PointStyle.DIAMOND);
		r.setFillPoints(true);
		r.setDisplayChartValues(true);//在图上显示值
		r.setChartValuesSpacing(10);//显示值的间距
		r.setChartValuesTextSize(25);//显示值的文字大小
		r.setLineWidth(3f);
		// Renderers pair with series by order. This blue renderer draws series and the grey one
		// below draws seriesTwo, matching the order of the addSeries calls further down.
		mRenderer.addSeriesRenderer(r);
		
		//设置第二条曲线的表现
		XYSeriesRenderer rTwo = new XYSeriesRenderer();
		rTwo.setColor(Color.GRAY);
		rTwo.setPointStyle(PointStyle.DIAMOND);
		rTwo.setFillPoints(true);
		rTwo.setDisplayChartValues(true);
		rTwo.setChartValuesSpacing(10);
		rTwo.setChartValuesTextSize(25);
		rTwo.setLineWidth(3f);
		mRenderer.addSeriesRenderer(rTwo);
		
		mRenderer.setApplyBackgroundColor(true);
		mRenderer.setBackgroundColor(Color.argb(0, 220, 228, 234));
		mRenderer.setMarginsColor(Color.argb(0, 220, 228, 234));
		
		//初始化网络请求,获取历史监测数据
		final ProgressDialog myDialog = ProgressDialog.show(this, "",
				"正在加载，请稍后 …", true, true);//创建ProgressDialog对象
		new Thread() {
			public void run() {
				HttpTransportSE ht = new HttpTransportSE(Init.SERVICE_URL);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER12);
				SoapObject request = new SoapObject(Init.SERVICE_NS, Init.methodName);
				// 指定WebService的命名空间和调用的方法名
				request.addProperty("xmlString",
						"<?xml version='1.0' encoding='utf-8'?><Body><Request OperType='SELECT_SELF_MANAGE'><ID_CARD>"
								+ Init.IdCard + "</ID_CARD></Request></Body>");
				envelope.bodyOut = request;
				try {
					ht.call(null, envelope);
					if (envelope.getResponse() != null) {
						
						SoapObject server = (SoapObject) envelope.bodyIn;
						String responseString = server.getProperty(0).toString();
						System.out.println(responseString);
						String errmsg = XmlUtil.getErrorMsg(responseString);
						System.out.println("errmsg:"+errmsg);
						//无数据时跳过解析
						if (!responseString.equals("<?xml version='1.0' encoding='utf-8'?><Body><Response ErrMsg=''></Response></Body>")) {
							// Reached only when the reply differs from the server's exact
							// empty-result string; any other difference, even in whitespace, leads
							// to parsing.
							if ("".equals(errmsg)) {
								XmlUtil util = new XmlUtil(responseString);
								Element root = util.getRootElement();
								// 获取所有元素列表
								util.getElementList(root);

								// Each field comes back as one comma-separated string under
								// /Body/Response and is split into a parallel array.
								SUBMIT_TYPE = util.getBykey("/Body/Response/" + "SUBMIT_TYPE").split(",");
								SUBMIT_CONTENT = util.getBykey("/Body/Response/" + "SUBMIT_CONTENT").split(",");
								SUBMIT_TIME = util.getBykey("/Body/Response/" + "SUBMIT_TIME").split(",");
								
								myDialog.dismiss();
								
								final Vector<String> SUBMIT_CONTENT2 = new Vector<String>();
								final Vector<String> SUBMIT_TIME2 = new Vector<String>();
								
								//将相应的数据筛选并添加到列表中区									
								for(int i=0;i<SUBMIT_TIME.length;i++){									
									// The loop runs to SUBMIT_TIME.length but reads SUBMIT_TYPE
									// and SUBMIT_CONTENT at the same i, so all three lists must
									// have the same length. Only type "3" records, the type the
									// heart-rate add screen submits, are kept.
									if(SUBMIT_TYPE[i].equals("3")){
										SUBMIT_CONTENT2.add(SUBMIT_CONTENT[i]);
										SUBMIT_TIME2.add(SUBMIT_TIME[i]);

									}								
								}
								//添加曲线图标各点数据
								// Reset before the rows are posted, so every point starts from 1 even after a
								// refresh.
								pointIndex = 1;
								for(int i=0;i<SUBMIT_TIME2.size();i++)
								{
									System.out.println("i::::"+i);
									// i is copied into a final local because the Runnable runs
									// later on the UI thread, after the loop has moved on.
									final int index = i;
									runOnUiThread(new Runnable(){
										public void run(){
											View view = getLayoutInflater().inflate(R.layout.xuetang_listitem, null);
											TextView riqi = (TextView) view.findViewById(R.id.riqi);
											TextView xueya = (TextView) view.findViewById(R.id.xueya);
											riqi.setText(SUBMIT_TIME2.get(index).toString());
											xueya.setText(SUBMIT_CONTENT2.get(index)+"次/分");

											mother.addView(view);
											
											// The chart reads the filtered lists from the end.
											// With three records, pointIndex 1, 2 and 3 read
											// entries 2, 1 and 0, so x=1 plots the last record
											// returned, while the list rows keep the returned
											// order. Slashes are stripped from the value before it
											// is parsed as a double.
											series.add(pointIndex, Double.parseDouble((SUBMIT_CONTENT2.get(SUBMIT_CONTENT2.size()-pointIndex).toString()).replaceAll("/", "")));
											seriesTwo.add(pointIndex,-1000);
											// The x label is the first 11 characters of the
											// matching time string, taken from the same reversed
											// position as the value.
											mRenderer.addXTextLabel(pointIndex, SUBMIT_TIME2.get(SUBMIT_TIME2.size()-pointIndex).toString().substring(0, 11));
											pointIndex++;
										}
									});
									
								}
								
								// The series join the dataset while their points are still queued.
								// This works because the chart view is built by a Runnable that is
								// posted after all the row Runnables.
								mDataset.addSeries(series);
								mDataset.addSeries(seriesTwo);
								isfinish = true;
							}else{
								
								myDialog.dismiss();
								runOnUiThread(new Runnable() {
									public void run() {
										Toast.makeText(XinlvDetailsActivity.this, errmsg, Toast.LENGTH_LONG).show();
									}
								});
							}
						}
					}
				} catch (Exception e) {
					myDialog.dismiss();
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(XinlvDetailsActivity.this, "网络连接失败！", Toast.LENGTH_LONG).show();
						}
					});
				}
				myDialog.dismiss();
				// Reached on every path. After an empty reply, an error or a failure the dataset
				// has no series; any exception while building the chart is swallowed, leaving the
				// chart area empty.
				runOnUiThread(new Runnable(){
					public void run(){
						try{
							GraphicalView mChartView = (GraphicalView) ChartFactory.getLineChartView(XinlvDetailsActivity.this, mDataset, mRenderer);
							mChartView.setBackgroundColor(Color.WHITE);
							chart.addView(mChartView);
						}
						catch(Exception e)
						{
							
						}
						
					}
				});
				
			}
		}.start();
 
	
	}
		
	
}
