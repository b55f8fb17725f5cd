package com.quateza;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.quateza.login.LoginActivity;

import com.quateza.utils.Init;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowToast;

import palmcenter.PalmCenterService;

/** Starts the stand-in service on a free loopback port and points the app at it, logged out. */
public abstract class ServiceTestSupport extends TestSupport {
	public static final String ZHANG = "370784199001011234";
	public static final String LI = "370784198505052345";
	public static final String WANG = "370784200002023456";

	protected PalmCenterService service;

	@Before
	public void startService() throws Exception {
		service = new PalmCenterService("127.0.0.1", 0, new File("stubs/palmcenter/data.xml"),
				new File("stubs/palmcenter/files"));
		Init.SERVICE_URL = service.url();
		Init.IdCard = "";
		Init.ligin_from = "";
		Init.canYuyue = false;
	}

	@After
	public void stopService() {
		service.stop();
	}

	/** Each screen, opened with the service stopped, reports the failure. */
	@SafeVarargs
	public final void failToLoad(Class<? extends Activity>... screens) {
		service.stop();
		for (Class<? extends Activity> screen : screens) {
			ShadowToast.reset();
			open(screen);
			toast("网络连接失败！");
		}
	}

	/** Each menu entry opens the login screen, noting where it came from, until a user is logged in; then its own screen. */
	public static void asksForLoginFirst(Activity menu, int[] entries, String[] from, Class<?>[] screens) {
		for (int i = 0; i < entries.length; i++) {
			Init.IdCard = "";
			click(menu, entries[i]);
			assertEquals(LoginActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
			assertEquals(from[i], Init.ligin_from);
			loggedIn(ZHANG, true);
			click(menu, entries[i]);
			assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		}
	}

	/** What LoginActivity leaves in Init for the account. */
	public static void loggedIn(String idCard, boolean canBook) {
		Init.IdCard = idCard;
		Init.Phone = "13800000001";
		Init.canYuyue = canBook;
	}
}
