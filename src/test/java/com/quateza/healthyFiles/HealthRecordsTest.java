/*
 * Exercises the health-records area against the test service: the records menu, the visit list
 * with its drug and examination details, and the personal health file. Each test sets a login
 * state, opens a screen and checks the rows and text it builds from the service's answers. The
 * accounts differ in their data: ZHANG has two visits, LI has one, and WANG has no visits and no
 * file. That makes the full, single and empty cases each reachable from one account.
 */
package com.quateza.healthyFiles;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import com.quateza.ServiceTestSupport;
import com.quateza.healthyAnqiu.R;
import com.quateza.main.MainActivity;
import com.quateza.seek.SeekActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The records menu, visits with drugs and examinations, and the personal health file. */
@RunWith(RobolectricTestRunner.class)
public class HealthRecordsTest extends ServiceTestSupport {

	@Test
	public void menuEntriesAskForLoginFirst() {
		MainActivity main = open(MainActivity.class);
		click(main, R.id.helthyFiles);
		// Each of the three arrays below is read by index. Entry i, login-origin tag i and screen
		// i describe one menu button, so the arrays must stay the same length and order.
		HealthyRecodeMain menu = next(main, HealthyRecodeMain.class);
		int[] entries = { R.id.jiuzhenjilu, R.id.gerenxinxi, R.id.jiankangzixun };
		String[] from = { "jiuzhenjilu", "gerenxinxi", "jiankangzixun" };
		Class<?>[] screens = { HealthyRecode.class, PersonnalInfo.class, SeekActivity.class };
		asksForLoginFirst(menu, entries, from, screens);
	}

	@Test
	public void visitsWithDrugsAndExaminations() {
		loggedIn(ZHANG, true);
		HealthyRecode visits = open(HealthyRecode.class);
		// ZHANG's list has two visits. The first row carries the hospital name and a title made of
		// the bracketed date followed by the diagnosis.
		View first = rows(visits, R.id.mother3, 2).getChildAt(0);
		assertEquals("安丘市人民医院", row(first, R.id.main_title));
		assertEquals("[2026-10-12] 原发性高血压", row(first, R.id.sla_title));
		first.performClick();
		RecordInfo visit = next(visits, RecordInfo.class);
		ViewGroup drugs = rows(visit, R.id.zhiliaochufang, 2);
		ViewGroup examines = rows(visit, R.id.check, 2);
		assertEquals("张三", text(visit, R.id.name));
		assertEquals("头晕一周", text(visit, R.id.zhusu));
		assertEquals("150/95", text(visit, R.id.xueya));
		assertEquals("硝苯地平缓释片", row(drugs.getChildAt(0), R.id.medical_name));

		drugs.getChildAt(0).performClick();
		MedicalProfile drug = next(visit, MedicalProfile.class);
		assertEquals("硝苯地平缓释片", text(drug, R.id.titleTXT));
		// The drug detail joins specification, usage and dose with blank lines between them.
		assertEquals("规格：20mg*30片\n\n用法：口服 每日一次\n\n用量：20mg", text(drug, R.id.txt));
		examines.getChildAt(1).performClick();
		CheckProfile examine = next(visit, CheckProfile.class);
		assertEquals("总胆固醇", text(examine, R.id.titleTXT));
		// The second examination row, not the first, is the one with the cholesterol result, so
		// the child index matters here.
		assertEquals("检验值：6.2\n\n单位：mmol/L\n\n提示：偏高\n\n参考范围：2.8-5.2\n\n校验方法：酶法", text(examine, R.id.txt));
	}

	@Test
	public void aSingleVisitIsListed() {
		loggedIn(LI, false);
		HealthyRecode visits = open(HealthyRecode.class);
		assertEquals("[2026-09-03] 急性胃炎", row(rows(visits, R.id.mother3, 1).getChildAt(0), R.id.sla_title));
	}

	@Test
	public void noVisitsAndAFailedLoadAreReported() {
		loggedIn(WANG, true);
		open(HealthyRecode.class);
		// With no visits, the expected outcome is the service's message followed by the loading
		// dialog closing. There is no row to check.
		toast("没有找到该用户的就诊信息");
		dialogCloses();
		// The failed-load case uses the same screen after the empty case.
		failToLoad(HealthyRecode.class);
	}

	@Test
	public void personalFileShowsCodedFieldsAsWords() {
		loggedIn(ZHANG, true);
		PersonnalInfo file = open(PersonnalInfo.class);
		// The fields are filled after the screen opens, so the assertions below wait for the name
		// to appear first.
		waitFor("the file", () -> !text(file, R.id.xingming).isEmpty());
		assertEquals("张三", text(file, R.id.xingming));
		assertEquals("户主", text(file, R.id.yuhuzhuguanxi));
		assertEquals("男", text(file, R.id.xingbie));
		assertEquals("O型", text(file, R.id.xuexing));
		// Coded payment fields come back as words, one per line. The "other" field is shown as a
		// bracketed label with 无.
		assertEquals("城镇职工基本医疗保险\n全自费\n[其他支付方式]无", text(file, R.id.yiliaofeiyongzhifufangshi));
		assertEquals("潍坊市 安丘市 新安街道 城关社区 健康路1号", text(file, R.id.juzhudi));
		// Past illness lists the disease and then bracketed labels for cancer, other disease,
		// occupational disease and diagnosis date.
		assertEquals("高血压  \n[恶性肿瘤]无\n[其他疾病]无\n[其他职业病]无\n[确诊时间]2020-05-01", text(file, R.id.jiwangshijibing));
		assertEquals("否", text(file, R.id.shifoudibao));
		String surgery = "\n[手术名称]阑尾切除术\n[手术时间]2015-06-01";
		assertEquals(surgery, text(file, R.id.jiwangshishoushu));
		// The surgery text must be the same after a refresh, so reloading replaces the field
		// instead of adding to it.
		click(file, R.id.refresh);
		dialogCloses();
		assertEquals(surgery, text(file, R.id.jiwangshishoushu));
	}

	@Test
	public void noFileShowsTheServiceMessage() {
		loggedIn(WANG, true);
		open(PersonnalInfo.class);
		// For an account with no file, the only check is the service's message in the latest
		// toast.
		waitFor("message", () -> "没有找到您的健康档案".equals(ShadowToast.getTextOfLatestToast()));
	}
}
