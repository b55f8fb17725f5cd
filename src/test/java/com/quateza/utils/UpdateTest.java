/*
 * Covers the version check that runs when home starts. The test service reports the version set in
 * the palm.version system property. When that version is newer, home finishes and opens the update
 * screen, which downloads the package to external storage and starts the installer. When the
 * version is the same, home stays open.
 */
package com.quateza.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.quateza.ServiceTestSupport;
import com.quateza.healthyAnqiu.R;
import com.quateza.main.MainActivity;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The update check on start and the download of the new package. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest extends ServiceTestSupport {

	/**
	 * Clearing the property after each test returns the service to the default version, so a newer
	 * version set here cannot reach other tests.
	 */
	@After
	public void sameVersion() {
		System.clearProperty("palm.version");
	}

	@Test
	public void aNewerVersionIsDownloadedAndInstalled() {
		// Compared part by part: 1.1 is newer than 1.0.3.
		System.setProperty("palm.version", "1.1");
		MainActivity main = open(MainActivity.class);
		waitFor("home finishes", main::isFinishing);
		// The update screen shows the new version from the service with a bracketed build code.
		Update update = next(main, Update.class);
		assertEquals("发现新版本：1.1(4209B02)", text(update, R.id.version));

		click(update, R.id.btn_update);
		waitFor("installer", () -> shadowOf(update).peekNextStartedActivity() != null);
		File apk = new File(Environment.getExternalStorageDirectory(), "download.apk");
		// The download must be complete: the saved file has the same length as the file the
		// service serves, and progress reads 100%.
		assertEquals(new File("stubs/palmcenter/files/download.apk").length(), apk.length());
		assertEquals("100%", text(update, R.id.pro));
		Intent installer = shadowOf(update).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());

		// Cancel closes the update screen.
		click(update, R.id.btn_cancel);
		assertTrue(update.isFinishing());
	}

	@Test
	public void theSameVersionStaysHome() throws InterruptedException {
		// Init.newversion is reset so the wait below sees the value set by this run's check.
		Init.newversion = "";
		MainActivity main = open(MainActivity.class);
		waitFor("update check", () -> "1.0.3".equals(Init.newversion));
		// The sleep and idle give any delayed switch to the update screen time to run before
		// checking that home stayed open.
		Thread.sleep(300);
		idle();
		assertFalse(main.isFinishing());
	}
}
