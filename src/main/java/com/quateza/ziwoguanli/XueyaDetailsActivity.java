/*
 * Shows a user's stored records of type "1" as a scrolling list and as a two-line chart. lineView
 * sets up a static renderer and dataset, then starts a worker thread that sends one SOAP request
 * carrying Init.IdCard, splits the comma-separated SUBMIT_TYPE, SUBMIT_CONTENT and SUBMIT_TIME
 * fields of the reply, and keeps only the type "1" rows. Each kept row is posted to the UI thread,
 * where it is inflated into the list and becomes one point on each series. A runnable posted after
 * those builds the chart from whatever the dataset holds. refresh clears both containers and
 * repeats the whole load.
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

public class XueyaDetailsActivity extends QuatezaActivity {

	/**
	 * Each field is bound to its layout view by the injection annotation; the click attribute
	 * names the handler method called on tap.
	 */
	@QuatezaViewInject(id = R.id.textView1)
	TextView title;
	@QuatezaViewInject(click = "add", id = R.id.button1)
	Button add;
	@QuatezaViewInject(click = "back", id = R.id.back)
	Button back;
	@QuatezaViewInject(click = "refresh", id = R.id.refresh)
	Button refresh;
	@QuatezaViewInject(id = R.id.mother)
	LinearLayout mother;
	@QuatezaViewInject(id = R.id.chart)
	LinearLayout chart;

	/**
	 * Static, so one instance is shared by every instance of this activity; lineView replaces it
	 * on each call.
	 */
	private static XYMultipleSeriesDataset mDataset;
	private static XYMultipleSeriesRenderer mRenderer;
	static XYSeries series;
	static XYSeries seriesTwo; // 舒张压

	/**
	 * Parallel arrays from the reply: position i in each one describes the same record.
	 */
	static String[] SUBMIT_TYPE;
	static String[] SUBMIT_CONTENT;
	static String[] SUBMIT_TIME;
	/**
	 * The 1-based x position of the next chart point, also used to count back from the end of the
	 * filtered list.
	 */
	static int pointIndex = 1;
	static boolean isfinish = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xueya_details);

		title.setText(Init.title);
		lineView();
	}

	public void add(View v) {
		Animation Anim_Alpha = AnimationUtils.loadAnimation(this,
				R.anim.alpha_action);
		v.startAnimation(Anim_Alpha);
		Intent intent = new Intent(XueyaDetailsActivity.this,
				XueyaAddActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}

	public void back(View v) {
		Animation Anim_Alpha = AnimationUtils.loadAnimation(this,
				R.anim.alpha_action);
		v.startAnimation(Anim_Alpha);
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

	public void refresh(View v) {
		Animation Anim_Alpha = AnimationUtils.loadAnimation(this,
				R.anim.alpha_action);
		v.startAnimation(Anim_Alpha);
		// Both containers are emptied first, because lineView only appends rows and a chart view
		// and would otherwise show them twice.
		mother.removeAllViews();
		chart.removeAllViews();
		lineView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 返回键关闭当前页面
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
		}
		// The event still reaches the superclass after the activity has been finished.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Builds a fresh renderer and dataset, shows a progress dialog, and leaves the loading and
	 * drawing to a background thread and the UI runnables it posts.
	 */
	public void lineView() {
		mDataset = new XYMultipleSeriesDataset();
		series = new XYSeries("收缩压");
		seriesTwo = new XYSeries("舒张压");
		mRenderer = new XYMultipleSeriesRenderer();
		// 有关对图表的渲染可参看api文档
		mRenderer.setOrientation(XYMultipleSeriesRenderer.Orientation.HORIZONTAL);
		mRenderer.setXTitle("");
		mRenderer.setYTitle("");
		mRenderer.setAxisTitleTextSize(30);
		mRenderer.setAxesColor(Color.GRAY);
		mRenderer.setLabelsTextSize(20);
		mRenderer.setLegendTextSize(30);
		mRenderer.setPointSize(10f);
		// The y range is fixed at 50 to 260, so larger or smaller values are drawn outside the
		// visible range.
		mRenderer.setYAxisMin(50);
		mRenderer.setYAxisMax(260);
		mRenderer.setYLabels(10);
		mRenderer.setXAxisMax(5);
		mRenderer.setShowGrid(true);
		mRenderer.setGridColor(Color.LTGRAY);
		// Zero numeric x labels, so only the date labels added through addXTextLabel appear under
		// the points.
		mRenderer.setXLabels(0);
		mRenderer.setMargins(new int[] { 20, 30, 65, 20 });
		// Renderers are matched to series by order: this first one styles series and rTwo styles
		// seriesTwo.
		XYSeriesRenderer r = new XYSeriesRenderer();
		r.setColor(Color.BLUE);
		r.setPointStyle(PointStyle.DIAMOND);
		r.setFillPoints(true);
		r.setDisplayChartValues(true);
		r.setChartValuesSpacing(10);
		r.setChartValuesTextSize(25);
		r.setLineWidth(3f);
		mRenderer.addSeriesRenderer(r);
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
		// Alpha 0 makes the background and margin colours fully transparent.
		mRenderer.setBackgroundColor(Color.argb(0, 220, 228, 234));
		mRenderer.setMarginsColor(Color.argb(0, 220, 228, 234));

		// The final true makes the dialog cancelable by the user.
		final ProgressDialog dialog = ProgressDialog.show(
				XueyaDetailsActivity.this, "", "正在加载，请稍后 …", true, true);
		new Thread() {

			@Override
			public void run() {
				// 调用webservice接口
				StringBuffer sb = new StringBuffer();
				// 创建httpTransportSE对象，传递WebService服务器地址
				HttpTransportSE ht = new HttpTransportSE(Init.SERVICE_URL);
				// 创建SoapSerializationEnvelope对象，同时指定soap版本号
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER12);

				// 创建SoapObject对象
				SoapObject soapObject = new SoapObject(Init.SERVICE_NS,
						Init.methodName);
				// The request asks for the records of the ID card stored in Init.IdCard.
				sb.append("<?xml version='1.0' encoding='utf-8'?><Body><Request OperType='SELECT_SELF_MANAGE'><ID_CARD>"
						+ Init.IdCard + "</ID_CARD></Request></Body>");

				// 将要向服务器传递的参数对象加入
				soapObject.addProperty("xmlString", sb.toString());

				// 将SoapObject对象设置为SoapSerializationEnvelope对象的传出SOAP报文
				envelope.bodyOut = soapObject;

				try {
					// 使用call方法调用WebService方法
					ht.call(null, envelope);
					// With a null response nothing is parsed, and the chart is later built from an
					// empty dataset.
					if (envelope.getResponse() != null) {
						SoapObject result = (SoapObject) envelope.bodyIn;
						// 使用getProperty()方法获得WebService返回的结果
						String strResult = result.getProperty(0).toString();
						System.out.println(strResult);
						String errmsg = XmlUtil.getErrorMsg(strResult);
						System.out.println("errmsg:" + errmsg);
						// A reply equal to this empty response skips parsing and the error toast
						// alike.
						if (!strResult
								.equals("<?xml version='1.0' encoding='utf-8'?><Body><Response ErrMsg=''></Response></Body>")) {
							// An empty error message counts as success; anything else is shown as
							// a toast.
							if ("".equals(errmsg)) {
								XmlUtil xmlUtil = new XmlUtil(strResult);
								Element el = xmlUtil.getRootElement();
								xmlUtil.getElementList(el);
								SUBMIT_TYPE = xmlUtil
										.getBykey(
												"/Body/Response/SUBMIT_TYPE")
										.split(",");
								SUBMIT_CONTENT = xmlUtil
										.getBykey(
												"/Body/Response/SUBMIT_CONTENT")
										.split(",");
								SUBMIT_TIME = xmlUtil.getBykey(
										"/Body/Response/SUBMIT_TIME").split(
										",");
								dialog.dismiss();
								final Vector SUBMIT_CONTENT2 = new Vector<String>();
								final Vector SUBMIT_TIME2 = new Vector<String>();
								// 只保留类型为1（血压）的记录
								for (int i = 0; i < SUBMIT_TIME.length; i++) {
									if (SUBMIT_TYPE[i].equals("1")) {
										SUBMIT_CONTENT2.add(SUBMIT_CONTENT[i]);
										SUBMIT_TIME2.add(SUBMIT_TIME[i]);
									}
								}
								// One runnable per row, so each list row and chart point is added
								// on the UI thread.
								// Reset before the rows are posted, so every point starts from 1 even after a
								// refresh.
								pointIndex = 1;
								for(int i=0;i<SUBMIT_TIME2.size();i++)
								{
									// The runnable needs a final copy of the loop index.
									final int index=i;
									XueyaDetailsActivity.this
									.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											View view = getLayoutInflater()
													.inflate(
															R.layout.xueya_listitem,
															null);
											final TextView riqi = (TextView) view
													.findViewById(R.id.riqi);
											final TextView xueya = (TextView) view
													.findViewById(R.id.xueya);

											// List rows keep the server order, while chart points
											// are taken from the end of the list.
											riqi.setText(SUBMIT_TIME2.get(
													index)
													.toString());
											xueya.setText(SUBMIT_CONTENT2
													.get(
															index)
													.toString()
													+ "mmHg");
											mother.addView(view);
											System.out.println("总大小："
													+ SUBMIT_TIME.length
													+ "   当前大小："
													+ pointIndex);

											// 图表按时间正序，从列表末尾取值；格式为"收缩压/舒张压"
											try {
												// Worked example with three kept rows: pointIndex 1
												// reads entry 2, pointIndex 3 reads entry 0; a
												// content of "120/80" adds 120.0 here and 80.0 to
												// seriesTwo.
												series.add(
														pointIndex,
														Double.parseDouble(SUBMIT_CONTENT2
																.get(SUBMIT_CONTENT2
																		.size()
																		- pointIndex)
																.toString()
																.split("/")[0]));
											} catch (Exception e) {
												e.printStackTrace();
												// A value that will not parse is plotted as 0.0, so
												// the list and the chart keep the same number of
												// entries.
												series.add(pointIndex, 0.0);
											}
											// Content without a "/" makes index 1 go out of range,
											// which ends up here as 0.0.
											try {
												seriesTwo
														.add(pointIndex,
																Double.parseDouble(SUBMIT_CONTENT2
																		.get(SUBMIT_CONTENT2
																				.size()
																				- pointIndex)
																		.toString()
																		.split("/")[1]));
											} catch (Exception e) {
												e.printStackTrace();
												seriesTwo.add(pointIndex, 0.0);
											}

											// The x label is the first 11 characters of the time
											// belonging to the same entry as the point.
											mRenderer
													.addXTextLabel(
															pointIndex,
															SUBMIT_TIME2
																	.get(SUBMIT_CONTENT2
																			.size()
																			- pointIndex)
																	.toString()
																	.substring(
																			0,
																			11));
											pointIndex++;

										}
									});
								}
								// Both series join the dataset now; their points are filled in
								// when the posted runnables run on the UI thread.
								mDataset.addSeries(series);
								mDataset.addSeries(seriesTwo);
								isfinish = true;
							} else {
								dialog.dismiss();
								runOnUiThread(new Runnable() {
									public void run() {
										Toast.makeText(XueyaDetailsActivity.this,
												errmsg, Toast.LENGTH_LONG).show();
									}
								});
							}
						}

					}
				} catch (Exception e) {
					// Network, SOAP and parsing failures all end here with a generic toast.
					dialog.dismiss();
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(XueyaDetailsActivity.this, "网络连接失败！",
									Toast.LENGTH_LONG).show();
						}
					});
				}
				// Reached on every path; the chart is built from whatever series the dataset holds.
				dialog.dismiss();
				// runOnUiThread from this worker thread posts to the queue, so this runs after
				// every row runnable posted above.
				XueyaDetailsActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {

						try {
							GraphicalView mChartView = ChartFactory
									.getLineChartView(
											XueyaDetailsActivity.this,
											mDataset, mRenderer);
							mChartView.setBackgroundColor(Color.WHITE);
							chart.addView(mChartView);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}

		}.start();

	}
}
