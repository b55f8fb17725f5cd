/*
 * Drives the account screens against the running test service: registration with a mailed code,
 * field checks, login with remember-me, the redirect after login, password recovery, password
 * change and logout. State such as the logged-in ID card, name and booking right is read from the
 * static fields of Init. Mail the service "sends" is read back from service.log(), where the
 * registration code and the recovered password appear. Stopping the service turns any request into
 * the network-failure toast.
 */
package com.quateza.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;

import com.quateza.ServiceTestSupport;
import com.quateza.healthyAnqiu.R;
import com.quateza.healthyFiles.HealthyRecode;
import com.quateza.healthyFiles.PersonnalInfo;
import com.quateza.main.MainActivity;
import com.quateza.seek.SeekActivity;
import com.quateza.utils.Init;
import com.quateza.yuyueguahao.ConfirmActivity;
import com.quateza.yuyueguahao.DoctorHistory;
import com.quateza.ziwoguanli.XinlvDetailsActivity;
import com.quateza.ziwoguanli.XuetangDetailsActivity;
import com.quateza.ziwoguanli.XueyaDetailsActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Register, log in, forgotten and changed passwords, the personal page, against the service. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends ServiceTestSupport {

	/**
	 * Opens a fresh login screen, fills both fields, sets remember-me and submits. The login
	 * itself finishes later, so callers wait on Init or isFinishing.
	 */
	private static LoginActivity logIn(String idCard, String password, boolean remember) {
		LoginActivity login = open(LoginActivity.class);
		type(login, R.id.username, idCard);
		type(login, R.id.psw, password);
		((CheckBox) login.findViewById(R.id.remeber2)).setChecked(remember);
		click(login, R.id.ok);
		return login;
	}

	/**
	 * Only the password, its confirmation and the code change between calls. The ID card, name,
	 * phone and mail are fixed, and the same ID card is used for the later login.
	 */
	private static void fillRegistration(RegistActivity reg, String password, String again, String code) {
		type(reg, R.id.sfzh, "370784199512120011");
		type(reg, R.id.name, "赵六");
		type(reg, R.id.sjhm, "13800000009");
		type(reg, R.id.psw, password);
		type(reg, R.id.psw2, again);
		type(reg, R.id.email, "zhaoliu@example.com");
		type(reg, R.id.code, code);
	}

	@Test
	public void registersWithTheMailedCode() {
		LoginActivity login = open(LoginActivity.class);
		click(login, R.id.reg);
		RegistActivity reg = next(login, RegistActivity.class);
		type(reg, R.id.email, "zhaoliu@example.com");
		click(reg, R.id.button1);
		toast("已发送请求，请注意查收！");
		// The six-digit code is taken from the service log line that records the mail to this
		// address.
		Matcher mail = Pattern.compile("mail to zhaoliu@example.com: 验证码：(\\d{6})").matcher(String.join("\n", service.log()));
		assertTrue(mail.find());

		// Picks a code that cannot match the mailed one: 111111 if the mail happened to hold
		// 000000, otherwise 000000. The first submission is then always refused.
		fillRegistration(reg, "abc123", "abc123", mail.group(1).equals("000000") ? "111111" : "000000");
		click(reg, R.id.reg_btn);
		toast("验证码错误，请重新获取");
		fillRegistration(reg, "abc123", "abc123", mail.group(1));
		click(reg, R.id.reg_btn);
		toast("注册成功！");
		assertTrue(reg.isFinishing());

		logIn("370784199512120011", "abc123", false);
		// The registered account logs in with its own password, and Init then holds the new ID
		// card and name.
		waitFor("login", () -> "370784199512120011".equals(Init.IdCard));
		assertEquals("赵六", Init.Name);
	}

	@Test
	public void registrationFormChecksItsFields() {
		RegistActivity reg = open(RegistActivity.class);
		click(reg, R.id.reg_btn);
		assertEquals("请输入所有必填项", ShadowToast.getTextOfLatestToast());
		// Validation order: empty fields are refused first, then passwords that differ, then
		// length. "abc12" has 5 characters, below the 6-to-12 range.
		fillRegistration(reg, "abc123", "abc124", "123456");
		click(reg, R.id.reg_btn);
		assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
		fillRegistration(reg, "abc12", "abc12", "123456");
		click(reg, R.id.reg_btn);
		assertEquals("密码必须为6至12为数字或字母！", ShadowToast.getTextOfLatestToast());
		// The mail format is checked when the code is requested, not at submission.
		type(reg, R.id.email, "zhaoliu");
		click(reg, R.id.button1);
		assertEquals("邮箱格式不正确！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void logsInFromHomeAndRemembersTheAccount() {
		MainActivity main = open(MainActivity.class);
		click(main, R.id.users);
		LoginActivity login = next(main, LoginActivity.class);
		type(login, R.id.username, ZHANG);
		type(login, R.id.psw, "wrong1");
		// A wrong password leaves the login screen open with the error toast.
		click(login, R.id.ok);
		toast("身份证号或密码错误");

		type(login, R.id.psw, "123456");
		((CheckBox) login.findViewById(R.id.remeber2)).setChecked(true);
		click(login, R.id.ok);
		waitFor("login finishes", login::isFinishing);
		waitFor("user button turns to lg",
				() -> shadowOf(MainActivity.user.getBackground()).getCreatedFromResId() == R.drawable.lg);
		assertEquals("张三", Init.Name);
		// ZHANG's login grants the booking right; LI's below does not.
		assertTrue(Init.canYuyue);

		// Remember-me restores the ID card, the password and the checked box in a new login
		// screen.
		LoginActivity again = open(LoginActivity.class);
		assertEquals(ZHANG, text(again, R.id.username));
		assertEquals("123456", text(again, R.id.psw));
		assertTrue(((CheckBox) again.findViewById(R.id.remeber2)).isChecked());
	}

	@Test
	public void afterLoginEachAskingScreenOpens() {
		String[] from = { "doctor_activity", "yuyue_main", "jiuzhenjilu", "gerenxinxi", "jiankangzixun", "liangxueya",
				"cexuetang", "cexinlv" };
		Class<?>[] screens = { ConfirmActivity.class, DoctorHistory.class, HealthyRecode.class, PersonnalInfo.class,
				SeekActivity.class, XueyaDetailsActivity.class, XuetangDetailsActivity.class, XinlvDetailsActivity.class };
		// Init.ligin_from must be set before each login, because it selects which screen opens
		// once login finishes. The two arrays pair by index.
		for (int i = 0; i < from.length; i++) {
			Init.ligin_from = from[i];
			LoginActivity login = logIn(LI, "123456", false);
			waitFor("login finishes", login::isFinishing);
			Intent started = shadowOf(login).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
		}
		assertEquals(false, Init.canYuyue);
	}

	@Test
	public void forgotPasswordMailsIt() {
		LoginActivity login = open(LoginActivity.class);
		click(login, R.id.forgot);
		ForgotActivity forgot = next(login, ForgotActivity.class);
		// An unregistered ID card is refused before any mail is sent.
		type(forgot, R.id.username, "370784000000000000");
		click(forgot, R.id.ok);
		toast("该身份证号尚未注册");
		type(forgot, R.id.username, ZHANG);
		click(forgot, R.id.ok);
		toast("密码已经发送至您的zhangsan@example.com邮箱");
		// The password itself goes in the mail to the account's address.
		assertTrue(service.log().contains("mail to zhangsan@example.com: 您的密码：123456"));
	}

	@Test
	public void personalPageChangesPasswordAndLogsOut() {
		LoginActivity login = logIn(WANG, "123456", false);
		waitFor("login", () -> WANG.equals(Init.IdCard));
		PersonalActivity personal = open(PersonalActivity.class);
		assertEquals("您的姓名：王五", text(personal, R.id.name));
		assertEquals("微信账号：-", text(personal, R.id.wxzh));
		// The first try gives a wrong old password and is refused. The second keeps the new
		// password fields and corrects only the old one.
		click(personal, R.id.change);
		ChangePswActivity change = next(personal, ChangePswActivity.class);
		type(change, R.id.psw1, "wrong1");
		type(change, R.id.psw2, "654321");
		type(change, R.id.psw3, "654321");
		click(change, R.id.reg_btn);
		toast("原密码错误");
		type(change, R.id.psw1, "123456");
		click(change, R.id.reg_btn);
		toast("密码修改成功！");

		// Logout empties Init.IdCard, after which the old password is refused and only the new one
		// logs in.
		click(personal, R.id.logout);
		assertEquals("注销登录成功!", ShadowToast.getTextOfLatestToast());
		assertEquals("", Init.IdCard);
		logIn(WANG, "123456", false);
		toast("身份证号或密码错误");
		logIn(WANG, "654321", false);
		waitFor("login with the new password", () -> WANG.equals(Init.IdCard));
	}

	@Test
	public void aClosedPortIsANetworkFailure() {
		// With the service stopped, login ends in the network-failure toast.
		service.stop();
		logIn(ZHANG, "123456", false);
		toast("网络连接失败！");
	}
}
