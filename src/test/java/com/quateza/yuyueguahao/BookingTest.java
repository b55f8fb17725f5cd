/*
 * Walks appointment booking against the test service: hospital list, hospital profile, departments
 * and their children, dates, doctors and confirmation, followed by the history list and
 * cancelling. Some tests prepare the service by sending SAVE requests directly through book(), and
 * others open a screen partway into the flow by setting the comma-separated profile strings in
 * Init that those screens read. Bookings use today's date, so a slot taken by one test call is
 * full for the next call on the same doctor.
 */
package com.quateza.yuyueguahao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.quateza.ServiceTestSupport;
import com.quateza.healthyAnqiu.R;
import com.quateza.login.LoginActivity;
import com.quateza.utils.GetFromServer;
import com.quateza.utils.Init;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Booking from the hospital list to the confirmation, the booking history and its cancel. */
@RunWith(RobolectricTestRunner.class)
public class BookingTest extends ServiceTestSupport {
	/**
	 * Computed once for the class. Each booking, date and history check uses this same day.
	 */
	private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

	/**
	 * palm.days changes how many dates the service offers; clearing it restores the default for
	 * the next test.
	 */
	@After
	public void defaultWindow() {
		System.clearProperty("palm.days");
	}

	/**
	 * Books the doctor in the department at H01 for this morning without the UI. The reply holds
	 * ErrMsg='' on success and the error text otherwise.
	 */
	private static String book(String idCard, String doctor, String dept) {
		return GetFromServer.getXML("<Body><Request OperType='SAVE'><IdCard>" + idCard + "</IdCard><HospitalId>H01</HospitalId><DeptId>"
				+ dept + "</DeptId><DoctorId>" + doctor + "</DoctorId><OrderDate>" + TODAY
				+ "</OrderDate><WeekDay></WeekDay><AmPm>am</AmPm></Request></Body>");
	}

	/**
	 * Sets the department string the date screen reads, with H01 first and the department second,
	 * then opens the date screen.
	 */
	private static DateActivity dates(String dept) {
		Init.dept_profile = "H01," + dept + ",科室,null,no,no";
		return open(DateActivity.class);
	}

	@Test
	public void booksADoctorFromTheHospitalList() {
		loggedIn(ZHANG, true);
		YuyueguahaoActivity menu = open(YuyueguahaoActivity.class);
		click(menu, R.id.choose_hospital);
		HospitalActivity hospitals = next(menu, HospitalActivity.class);
		View first = rows(hospitals, R.id.mother, 2).getChildAt(0);
		assertEquals("安丘市人民医院", row(first, R.id.main_title));

		// The row's own button opens the hospital profile; a click on the row itself leads
		// elsewhere.
		first.findViewById(R.id.list_btn).performClick();
		HospitalProfile profile = next(hospitals, HospitalProfile.class);
		assertEquals("安丘市人民医院", text(profile, R.id.name));
		assertEquals("二级甲等综合医院。开放床位800张。", text(profile, R.id.content));
		ImageView logo = (ImageView) profile.findViewById(R.id.logo);
		waitFor("the logo", () -> ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth() == 72);

		click(profile, R.id.yuyue);
		DeptActivity depts = next(profile, DeptActivity.class);
		// The department screen opens the booking instructions by itself, and they are loaded into
		// the web view after it opens.
		GuahaoTips tips = next(depts, GuahaoTips.class);
		waitFor("instructions", () -> shadowOf((android.webkit.WebView) tips.findViewById(R.id.webview))
				.getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf((android.webkit.WebView) tips.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data
				.contains("预约须知"));

		ViewGroup deptRows = rows(depts, R.id.mother, 2);
		View internal = deptRows.getChildAt(0);
		// A parent department's title carries its child count in brackets.
		assertEquals("内科(2)", row(internal, R.id.main_title));
		assertEquals("儿童常见病诊治，儿童保健。", row(deptRows.getChildAt(1), R.id.sla_title));
		internal.performClick();
		// Clicking a parent shows a second panel with its children, titled with the parent's name.
		ViewGroup children = rows(depts, R.id.root2, 2);
		assertEquals("内科", text(depts, R.id.title2));
		assertEquals(View.VISIBLE, ((View) children.getParent()).getVisibility());
		// Inside a child row, the button opens the department profile, while a click on the row
		// itself goes on to the dates.
		children.getChildAt(0).findViewById(R.id.item_btn).performClick();
		assertEquals("心血管内科", text(next(depts, DeptProfile.class), R.id.name));
		children.getChildAt(0).performClick();
		DateActivity dates = next(depts, DateActivity.class);

		ViewGroup dateRows = rows(dates, R.id.date_root, 2);
		// A date box shows the day of the month, which is the part of yyyy-MM-dd after the second
		// dash.
		assertEquals(TODAY.substring(8), row(dateRows.getChildAt(0), R.id.no1));
		dateRows.getChildAt(0).findViewById(R.id.date1).performClick();
		DoctorActivity doctors = next(dates, DoctorActivity.class);
		View expert = rows(doctors, R.id.mother, 1).getChildAt(0);
		assertEquals("王建国", row(expert, R.id.main_title));
		// The putong button flips to the second page, where the other doctor is listed.
		click(doctors, R.id.putong);
		ViewFlipper pages = (ViewFlipper) doctors.findViewById(R.id.viewFlipper);
		assertEquals(1, pages.getDisplayedChild());
		assertEquals("赵敏", row(((ViewGroup) pages.getChildAt(1).findViewById(R.id.mother)).getChildAt(0), R.id.main_title));

		expert.findViewById(R.id.list_btn).performClick();
		assertEquals("王建国", text(next(doctors, DoctorProfile.class), R.id.name));
		expert.performClick();
		ConfirmActivity confirm = next(doctors, ConfirmActivity.class);
		click(confirm, R.id.confirm);
		toast("预约成功！");
		dialogCloses();
		// A confirmed booking closes every screen of the chain back to the hospital list.
		assertTrue(confirm.isFinishing() && doctors.isFinishing() && dates.isFinishing() && depts.isFinishing()
				&& hospitals.isFinishing() && profile.isFinishing());

		// Reopening the doctor list for the same department and date shows no remaining slots
		// after the booking above.
		Init.date_profile = "H01,D0101," + TODAY + ",0";
		DoctorActivity again = open(DoctorActivity.class);
		View full = rows(again, R.id.mother, 1).getChildAt(0);
		assertTrue(row(full, R.id.sla_title).endsWith("剩余:0"));
		full.performClick();
		assertEquals("对不起，此医生已经预约满额", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFullDateIsMarkedAndRefused() {
		// The first booking of DR04 succeeds and the second is refused as full, so today has no
		// slot left in D02.
		assertTrue(book(WANG, "DR04", "D02").contains("ErrMsg=''"));
		assertTrue(book(ZHANG, "DR04", "D02").contains("对不起，此医生已经预约满额"));
		DateActivity dates = dates("D02");
		View today = rows(dates, R.id.date_root, 2).getChildAt(0).findViewById(R.id.date1);
		// A full date is drawn with the yy_no background and refuses a click with a toast.
		assertEquals(R.drawable.yy_no, shadowOf(today.getBackground()).getCreatedFromResId());
		today.performClick();
		assertEquals("对不起，该日期已经预约满额", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void everyDateShowsWhenTheLastRowIsFullOrTheOnlyOne() {
		for (int days : new int[] { 8, 3 }) {
			System.setProperty("palm.days", String.valueOf(days));
			DateActivity dates = dates("D0101");
			// Dates fill four boxes per row, so (days + 3) / 4 rounds up: 8 days give 2 rows and 3
			// days give 1.
			ViewGroup dateRows = rows(dates, R.id.date_root, (days + 3) / 4);
			View last = dateRows.getChildAt(dateRows.getChildCount() - 1);
			// With 8 days the last row is full and its fourth box is used. With 3 days the only
			// row ends at its third box; both must be visible and clickable.
			int box = days == 8 ? R.id.date4 : R.id.date3;
			assertEquals(View.VISIBLE, last.findViewById(box).getVisibility());
			last.findViewById(box).performClick();
			next(dates, DoctorActivity.class);
		}
	}

	@Test
	public void aBarredAccountGetsTheDialog() {
		loggedIn(LI, false);
		// LI's account is barred, so confirming shows the dialog, and a direct booking request is
		// refused as well.
		Init.doctor_profile = "H01,安丘市人民医院,D0101,心血管内科,赵敏,no,星期一,pm,no,5,5," + TODAY + ",DR02";
		ConfirmActivity confirm = open(ConfirmActivity.class);
		click(confirm, R.id.confirm);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith("对不起！由于多次爽约"));
		assertTrue(book(LI, "DR02", "D0101").contains("此帐号暂时无法预约"));
	}

	@Test
	public void bookingWhileLoggedOutGoesThroughLogin() {
		// Opening the doctor list with no login sends the row click to the login screen.
		Init.date_profile = "H01,D0101," + TODAY + ",0";
		DoctorActivity doctors = open(DoctorActivity.class);
		rows(doctors, R.id.mother, 1).getChildAt(0).performClick();
		LoginActivity login = next(doctors, LoginActivity.class);
		type(login, R.id.username, ZHANG);
		type(login, R.id.psw, "123456");
		click(login, R.id.ok);
		waitFor("login", login::isFinishing);
		// After login, the flow resumes at the confirmation for the doctor chosen before logging
		// in.
		ConfirmActivity confirm = next(login, ConfirmActivity.class);
		assertEquals("王建国", text(confirm, R.id.tel));
		click(confirm, R.id.confirm);
		toast("预约成功！");
	}

	@Test
	public void historyListsAndCancelsBookings() {
		YuyueguahaoActivity menu = open(YuyueguahaoActivity.class);
		click(menu, R.id.doctor_log);
		// While logged out, the history button opens login and records yuyue_main as the origin.
		assertEquals(LoginActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		assertEquals("yuyue_main", Init.ligin_from);

		loggedIn(ZHANG, true);
		open(DoctorHistory.class);
		toast("没有找到预约记录");

		// The history starts empty, and one direct booking then gives it one row.
		book(ZHANG, "DR01", "D0101");
		DoctorHistory history = open(DoctorHistory.class);
		ViewGroup list = rows(history, R.id.mother3, 1);
		assertEquals("王建国", row(list.getChildAt(0), R.id.yishengmingcheng));
		assertEquals("日期：" + TODAY, row(list.getChildAt(0), R.id.riqi));
		list.getChildAt(0).findViewById(R.id.button1).performClick();
		toast("取消成功");
		// Cancelling removes the row at once.
		assertEquals(0, list.getChildCount());
		// The cancelled slot is free again, so another account can book the same doctor.
		assertTrue(book(WANG, "DR01", "D0101").contains("ErrMsg=''"));
	}

	@Test
	public void aFailedDepartmentLoadIsReported() {
		// The department screen reads the hospital from this string, with H01 as the first field.
		Init.hospital_profile = "H01,安丘市人民医院,no,no";
		failToLoad(DeptActivity.class);
	}
}
