/*
 * Fetches a user's blood-sugar records from a SOAP service and shows them both as dated rows in
 * mmol/L and as a line chart. lineView sets up the chart renderer, shows a progress dialog and
 * starts a worker thread. That thread queries records by Init.IdCard, keeps only entries of type 2
 * and queues one UI task per record; each task adds a row, a chart point and an x label. A final
 * queued UI task wraps the dataset in a chart view. refresh empties both containers and repeats
 * the whole load, and the parsed arrays, datasets and point counter are static, so every instance
 * shares them.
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

public class XuetangDetailsActivity extends QuatezaActivity {

	@QuatezaViewInject(id = R.id.textView1)
	TextView title;

	@QuatezaViewInject(id = R.id.mother)
	LinearLayout mother;

	@QuatezaViewInject(id = R.id.chart)
	LinearLayout chart;

	@QuatezaViewInject(click = "back", id = R.id.back)
	Button back;

	@QuatezaViewInject(click = "add", id = R.id.button1)
	Button add;

	@QuatezaViewInject(click = "refresh", id = R.id.refresh)
	Button refresh;

	/**
	 * Comma-split lists from the latest response, aligned by position: entry i of each array
	 * describes one record, and each load overwrites them.
	 */
	static String[] SUBMIT_TIME;
	static String[] SUBMIT_CONTENT;
	static String[] SUBMIT_TYPE;

	final Vector SUBMIT_CONTENT2 = new Vector();
	final Vector SUBMIT_TIME2 = new Vector();

	static boolean isfinish = false;
	/**
	 * Next x position on the chart; the queued row tasks read and advance it once per record, so
	 * it has to be 1 before they run.
	 */
	static int pointIndex = 1;

	/**
	 * Rebuilt by every lineView call, so a refresh starts with no old points or x labels.
	 */
	private static XYMultipleSeriesDataset mDataset;
	private static XYMultipleSeriesRenderer mRenderer;
	static XYSeries series;
	static XYSeries seriesTwo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xuetang_details);

		title.setText("测血糖");

		// Returns at once; the rows and the chart fill in later from the worker thread.
		lineView();
	}

	public void add(View v) {
		Animation Anim_Alpha = AnimationUtils.loadAnimation(this,
				R.anim.alpha_action);
		v.startAnimation(Anim_Alpha);

		Intent intent = new Intent(this, XuetangAddActivity.class);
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

	/**
	 * Both containers are emptied first because lineView only appends rows and a new chart view.
	 */
	public void refresh(View v) {
		Animation Anim_Alpha = AnimationUtils.loadAnimation(this,
				R.anim.alpha_action);
		v.startAnimation(Anim_Alpha);

		mother.removeAllViews();
		chart.removeAllViews();
		lineView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
		}
		return super.onKeyDown(keyCode, event);

	}

	/**
	 * Must run on the UI thread, since it shows a dialog; the network call and parsing happen on
	 * the started thread.
	 */
	public void lineView() {
		mDataset = new XYMultipleSeriesDataset();
		series = new XYSeries("血糖值");
		seriesTwo = new XYSeries("");
		mRenderer = new XYMultipleSeriesRenderer();
		mRenderer.setOrientation(XYMultipleSeriesRenderer.Orientation.HORIZONTAL);
		mRenderer.setXTitle("");
		mRenderer.setYTitle("");// 字母Y轴文字
		mRenderer.setAxisTitleTextSize(30);// 坐标轴标题文字大小
		mRenderer.setAxesColor(Color.GRAY);// 设置坐标轴颜色
		mRenderer.setLabelsTextSize(20);// 设置标签的文字大小（尺子上的数字）
		mRenderer.setLegendTextSize(30);// 设置 图例 的大文字大小
		mRenderer.setPointSize(10f);// 设置数据点的大小
		// Y is fixed from 0 to 60 and x initially reaches 5, so the first view shows only the
		// first few points.
		mRenderer.setYAxisMin(0.0);
		mRenderer.setYAxisMax(60.0);
		mRenderer.setYLabels(5);// 设置y轴文字显示个数
		mRenderer.setXAxisMax(5.0);
		mRenderer.setShowGrid(true);
		mRenderer.setGridColor(Color.LTGRAY);
		mRenderer.setXLabels(0);// 设置不显示x轴默认数字
		mRenderer.setMargins(new int[] { 20, 30, 65, 20 }); // 设置图形四周的边距顺序为：上左下右

		// 血糖值得多边形构造
		XYSeriesRenderer r = new XYSeriesRenderer();
		r.setColor(Color.BLUE);
		r.setPointStyle(PointStyle.DIAMOND);
		r.setFillPoints(true);
		r.setDisplayChartValues(true);// 设置是否显示数据
		r.setChartValuesSpacing(10);// 设置数据距离坐标尺子上的距离
		r.setChartValuesTextSize(25);
		r.setLineWidth(3);

		// Renderers are added in the same order as the series are added to the dataset, so this
		// blue one draws series and the gray one draws seriesTwo.
		mRenderer.addSeriesRenderer(r);

		// 参照值得多边形构造
		XYSeriesRenderer rTwo = new XYSeriesRenderer();
		rTwo.setColor(Color.GRAY);
		rTwo.setPointStyle(PointStyle.DIAMOND);
		rTwo.setFillPoints(true);
		rTwo.setDisplayChartValues(true);// 设置是否显示数据
		rTwo.setChartValuesSpacing(10);// 设置数据距离坐标尺子上的距离
		rTwo.setChartValuesTextSize(25);
		rTwo.setLineWidth(3);

		mRenderer.addSeriesRenderer(rTwo);

		// 设置背景颜色
		mRenderer.setApplyBackgroundColor(true);
		// Alpha 0 makes these colours fully transparent; the chart view is given a white
		// background when it is created.
		mRenderer.setBackgroundColor(Color.argb(0, 220, 228, 234));
		mRenderer.setMarginsColor(Color.argb(0, 220, 228, 234));

		final ProgressDialog dialog = ProgressDialog
				.show(XuetangDetailsActivity.this, "", "正在加载，请稍后 …", true,
						true);

		new Thread() {
			public void run() {
				HttpTransportSE ht = new HttpTransportSE(Init.SERVICE_URL);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER12);
				SoapObject request = new SoapObject(Init.SERVICE_NS,
						Init.methodName);

				// Asks for all self-management records for the card number; the reply's first
				// property holds the answer as an XML string.
				request.addProperty(
						"xmlString",
						"<?xml version='1.0' encoding='utf-8'?>"
								+ "<Body>"
								+ "<Request OperType='SELECT_SELF_MANAGE'>"
								+ "<ID_CARD>"
								+ Init.IdCard
								+ "</ID_CARD>" + "</Request>" + "</Body>");

				envelope.bodyOut = request;

				try {
					ht.call(null, envelope);

					if (envelope.getResponse() != null) {
						SoapObject v = (SoapObject) envelope.bodyIn;
						String xmlStr = v.getProperty(0).toString();

						System.out.println(xmlStr);

						String errmsg = XmlUtil.getErrorMsg(xmlStr);
						System.out.println("errmsg:" + errmsg);

						// This exact string is the reply with no records; parsing and row tasks
						// are skipped, so no series is added to the dataset.
						if (!xmlStr
								.equals("<?xml version='1.0' encoding='utf-8'?><Body><Response ErrMsg=''></Response></Body>")) {

							if ("".equals(errmsg)) {
								XmlUtil x = new XmlUtil(xmlStr);
								Element root = x.getRootElement();
								x.getElementList(root);
								
								// Each tag holds one comma-separated list, and the filter below
								// indexes SUBMIT_TYPE and SUBMIT_CONTENT by positions taken from
								// SUBMIT_TIME, so all three lists need matching lengths.
								SUBMIT_TYPE = x
										.getBykey("/Body/Response/SUBMIT_TYPE")
										.split(",");
								SUBMIT_CONTENT = x
										.getBykey("/Body/Response/SUBMIT_CONTENT")
										.split(",");
								SUBMIT_TIME = x
										.getBykey("/Body/Response/SUBMIT_TIME")
										.split(",");
								
								dialog.dismiss();
								
								final Vector SUBMIT_CONTENT2 = new Vector();
								final Vector SUBMIT_TIME2 = new Vector();
								
								// 只保留血糖记录（类型 2）
								for(int i = 0;i<SUBMIT_TIME.length;i++){
									if(SUBMIT_TYPE[i].equals("2")){
										SUBMIT_CONTENT2.add(SUBMIT_CONTENT[i]);
										SUBMIT_TIME2.add(SUBMIT_TIME[i]);
									}
								}
								
								// Reset before the rows are posted, so every point starts from 1 even after a
								// refresh.
								pointIndex = 1;
								// Tasks are queued in loop order, so rows appear in list order
								// while pointIndex advances 1, 2, 3 and so on.
								for (int i = 0; i < SUBMIT_TIME2.size(); i++) {
									final int index = i;
									runOnUiThread(new Runnable() {
										public void run() {

											View v = getLayoutInflater()
													.inflate(
															R.layout.xuetang_listitem,
															null);// 得到用于添加在父布局中的线性布局

											TextView riqi = (TextView) v
													.findViewById(R.id.riqi);
											TextView xueya = (TextView) v
													.findViewById(R.id.xueya);

											riqi.setText(SUBMIT_TIME2.get(index).toString());
											xueya.setText(
													SUBMIT_CONTENT2.get(index).toString()+"mmol/L");

											mother.addView(v);

											// Points are filled from the end of the list: with
											// records a, b, c, x=1 gets c, x=2 gets b and x=3 gets
											// a, so the chart runs in reverse list order; slashes
											// are stripped first, and any other non-numeric
											// content throws inside this task.
											series.add(pointIndex,  Double.parseDouble(SUBMIT_CONTENT2.get(
													SUBMIT_CONTENT2.size()
															- pointIndex).toString()
													.replaceAll("/", "")));
											// Gray companion point at the same x; -1000 lies below
											// the 0 to 60 Y range, so it stays off the visible
											// plot.
											seriesTwo.add(pointIndex, -1000);

											// Label is the first 11 characters of the same
											// reversed record's time, so every time string needs
											// at least 11 characters.
											mRenderer
													.addXTextLabel(
															pointIndex,
															SUBMIT_TIME2
																	.get(SUBMIT_TIME2
																			.size()
																			- pointIndex)
																	.toString()
																	.substring(
																			0, 11));

											pointIndex++;
										}
									});
								}

								// Added on the worker thread while the queued tasks may still be
								// adding points to these same series objects.
								mDataset.addSeries(series);
								mDataset.addSeries(seriesTwo);

								isfinish = true;

							} else {
								dialog.dismiss();
								// A non-empty error message from the server is shown as a toast,
								// and no series reach the dataset.
								runOnUiThread(new Runnable() {
									public void run() {
										Toast.makeText(XuetangDetailsActivity.this, errmsg,
												Toast.LENGTH_LONG).show();
									}
								});
							}
						}

					}
				} catch (Exception e) {
					// Any exception from the call or the XML parsing ends up here with a
					// network-failure toast.
					dialog.dismiss();
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(XuetangDetailsActivity.this, "网络连接失败！",
									Toast.LENGTH_LONG).show();
						}
					});
				}

				dialog.dismiss();

				// Queued on every path, after any row tasks, so it draws whatever points they
				// added; an exception while creating the view is dropped and the chart area stays
				// empty.
				runOnUiThread(new Runnable() {
					public void run() {

						try {
							GraphicalView mChartView = ChartFactory
									.getLineChartView(
											XuetangDetailsActivity.this,
											mDataset, mRenderer);
							mChartView.setBackgroundColor(Color.WHITE);
							// 将图表嵌入到chart中。。
							chart.addView(mChartView);
						} catch (Exception e) {
						}
					}
				});
			}
		}.start();
	}

}
