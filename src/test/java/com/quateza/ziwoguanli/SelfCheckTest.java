/*
 * Robolectric tests that submit self-check readings through each add form and read them back from
 * the refreshed lists and, for blood pressure, from the chart. The private helpers chain in a
 * fixed order: add opens the form from a list screen and submits each value set in turn, refreshed
 * reloads that list and returns its rows, and value reads one row's shown text. The chart checks
 * read the dataset field that the GraphicalView class on the test classpath keeps.
 */
package com.quateza.ziwoguanli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quateza.ServiceTestSupport;
import com.quateza.healthyAnqiu.R;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Blood pressure, blood sugar and heart rate: the menu, the add forms, the lists and charts. */
@RunWith(RobolectricTestRunner.class)
public class SelfCheckTest extends ServiceTestSupport {

	/** Opens the add form from the list, submits each value set and checks its toast. */
	private static void add(Activity list, Class<? extends Activity> form, String[][] inputs, String[] toasts) {
		click(list, R.id.button1);
		Activity add = next(list, form);
		for (int i = 0; i < inputs.length; i++) {
			type(add, R.id.username, inputs[i][0]);
			// Only the two-field blood-pressure sets fill the second field; the one-field sugar
			// and heart-rate sets leave it untouched.
			if (inputs[i].length > 1)
				type(add, R.id.psw, inputs[i][1]);
			// Cleared before each submit so that a toast left from the previous value set cannot
			// pass the check for this one.
			ShadowToast.reset();
			click(add, R.id.ok);
			toast(toasts[i]);
		}
		// The same form takes every value set, so the rejected ones must leave it open and only
		// the last, accepted set is expected to close it.
		assertTrue(add.isFinishing());
	}

	private static ViewGroup refreshed(Activity list, int count) {
		click(list, R.id.refresh);
		return rows(list, R.id.mother, count);
	}

	private static String value(ViewGroup rows, int index) {
		return ((TextView) rows.getChildAt(index).findViewById(R.id.xueya)).getText().toString();
	}

	@Test
	public void eachEntryAsksForLoginFirst() {
		ZiwoguanliActivity menu = open(ZiwoguanliActivity.class);
		int[] entries = { R.id.xueya, R.id.xuetang, R.id.xinlv };
		String[] from = { "liangxueya", "cexuetang", "cexinlv" };
		Class<?>[] screens = { XueyaDetailsActivity.class, XuetangDetailsActivity.class, XinlvDetailsActivity.class };
		asksForLoginFirst(menu, entries, from, screens);
	}

	@Test
	public void bloodPressureListAndChart() {
		loggedIn(ZHANG, true);
		XueyaDetailsActivity list = open(XueyaDetailsActivity.class);
		// The adds wait until the list's first load has reached the service.
		waitFor("no records", () -> service.log().stream().anyMatch(l -> l.startsWith("request SELECT_SELF_MANAGE")));
		// The first three sets are rejected, and both 201/80 and 120/130 get the range message;
		// only 135/88 is stored.
		add(list, XueyaAddActivity.class, new String[][] { { "", "" }, { "201", "80" }, { "120", "130" }, { "135", "88" } },
				new String[] { "请输入收缩压和舒张压", "请输入合法的血压值（0-200）", "请输入合法的血压值（0-200）", "提交成功,请刷新数据" });
		add(list, XueyaAddActivity.class, new String[][] { { "142", "91" } }, new String[] { "提交成功,请刷新数据" });
		XuetangDetailsActivity sugar = open(XuetangDetailsActivity.class);
		// The blood-sugar record gives the account a record of another type, which the two-row
		// blood-pressure list below must leave out.
		add(sugar, XuetangAddActivity.class, new String[][] { { "6" } }, new String[] { "提交成功,请刷新数据" });

		// The list runs newest first, the chart in time order.
		ViewGroup rows = refreshed(list, 2);
		// 142/91 was added after 135/88, so it is row 0.
		assertEquals("142/91mmHg", value(rows, 0));
		ViewGroup chart = (ViewGroup) list.findViewById(R.id.chart);
		waitFor("the chart", () -> chart.getChildCount() == 1);
		XYMultipleSeriesDataset dataset = ((GraphicalView) chart.getChildAt(0)).dataset;
		// Series 0 holds systolic and series 1 holds diastolic values, with point 0 the oldest:
		// 135 and 88, then 142.
		assertEquals(135.0, dataset.getSeriesAt(0).getY(0), 0);
		assertEquals(88.0, dataset.getSeriesAt(1).getY(0), 0);
		assertEquals(142.0, dataset.getSeriesAt(0).getY(1), 0);
		// The records stay visible below the chart.
		idle();
		// The height is only known after the layout pass run by idle.
		assertTrue(rows.getHeight() > 0);
	}

	@Test
	public void bloodSugarAndHeartRateListOnlyTheirOwn() {
		loggedIn(ZHANG, true);
		XuetangDetailsActivity sugar = open(XuetangDetailsActivity.class);
		add(sugar, XuetangAddActivity.class, new String[][] { { "" }, { "61" }, { "5.6" } },
				new String[] { "请输入血糖值", "请输入合法的血糖值（0-60）", "提交成功,请刷新数据" });
		XinlvDetailsActivity heart = open(XinlvDetailsActivity.class);
		add(heart, XinlvAddActivity.class, new String[][] { { "" }, { "201" }, { "75" } },
				new String[] { "请输入心率", "请输入合法的心率值（0-200）", "提交成功,请刷新数据" });

		// Each list expects one row, its own reading, although the same account also stored a
		// reading of the other type.
		assertEquals("5.6mmol/L", value(refreshed(sugar, 1), 0));
		assertEquals("75次/分", value(refreshed(heart, 1), 0));
	}
}
