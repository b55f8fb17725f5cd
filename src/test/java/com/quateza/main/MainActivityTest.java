/*
 * Checks the home screen: each tile starts its screen, the user button goes to login or to the
 * personal page depending on the login state, and the banner's timer thread ends when the activity
 * is destroyed. Started screens are read from Robolectric's queue of started intents. The timer
 * check counts live threads named like java.util.Timer's default threads.
 */
package com.quateza.main;

import static com.quateza.TestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.quateza.ServiceTestSupport;
import com.quateza.healthyAnqiu.R;
import com.quateza.healthyFiles.HealthyRecodeMain;
import com.quateza.login.LoginActivity;
import com.quateza.login.PersonalActivity;
import com.quateza.navi.HospitalListActivity;
import com.quateza.news.NewsSortActivity;
import com.quateza.tools.ToolsActivity;
import com.quateza.utils.Init;
import com.quateza.yuyueguahao.YuyueguahaoActivity;
import com.quateza.ziwoguanli.ZiwoguanliActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The launcher: its tiles and the user button. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ServiceTestSupport {

	/**
	 * getNextStartedActivity removes the intent it returns, so each call reports the screen
	 * started since the previous call.
	 */
	private static String started(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		return intent.getComponent().getClassName();
	}

	@Test
	public void startsAndEachTileOpensItsScreen() {
		MainActivity main = open(MainActivity.class);
		// Tiles and screens pair by index. helthyFiles and seek both open the records menu, and
		// the two self-management tiles open the same screen.
		int[] tiles = { R.id.helthyFiles, R.id.seek, R.id.tools, R.id.navi, R.id.ziwoguanli1, R.id.ziwoguanli2,
				R.id.yuyueguahao, R.id.jiankangzixun };
		Class<?>[] screens = { HealthyRecodeMain.class, HealthyRecodeMain.class, ToolsActivity.class,
				HospitalListActivity.class, ZiwoguanliActivity.class, ZiwoguanliActivity.class,
				YuyueguahaoActivity.class, NewsSortActivity.class };
		for (int i = 0; i < tiles.length; i++) {
			click(main, tiles[i]);
			assertEquals(screens[i].getName(), started(main));
		}
		assertFalse(main.isFinishing());
	}

	@Test
	public void userButtonOpensLoginWhenLoggedOutAndThePersonalPageWhenLoggedIn() {
		MainActivity main = open(MainActivity.class);
		click(main, R.id.users);
		assertEquals(LoginActivity.class.getName(), started(main));
		// Opening login from home records "main" as the origin in Init.ligin_from.
		assertEquals("main", Init.ligin_from);

		loggedIn(ZHANG, true);
		click(main, R.id.users);
		assertEquals(PersonalActivity.class.getName(), started(main));
	}

	/**
	 * java.util.Timer names its threads "Timer-" followed by a number, so this counts running
	 * timers across the JVM.
	 */
	private static long timers() {
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
	}

	@Test
	public void closingHomeStopsTheBanner() {
		long before = timers();
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		// Setting up home starts exactly one timer. Destroying home must stop it; the wait allows
		// for the thread to end shortly after.
		assertEquals(before + 1, timers());
		home.pause().stop().destroy();
		waitFor("the banner timer to end", () -> timers() == before);
	}
}
