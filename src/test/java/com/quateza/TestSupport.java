package com.quateza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Opening screens as the app starts them, clicking, and waiting for worker threads. */
public abstract class TestSupport {

	/** Every screen's worker thread ends after its request; none is left parked in a message loop. */
	@After
	public void workersEnd() {
		waitFor("worker threads to end", () -> Thread.getAllStackTraces().values().stream().noneMatch(TestSupport::loopsInApp));
	}

	private static boolean loopsInApp(StackTraceElement[] stack) {
		boolean loop = false, app = false;
		for (StackTraceElement frame : stack) {
			loop |= frame.getClassName().equals("android.os.Looper") && frame.getMethodName().contains("loop");
			app |= frame.getClassName().startsWith("com.quateza.");
		}
		return loop && app;
	}

	public static <T extends Activity> T open(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	/** The screen that from started last, opened with the intent it was given. */
	public static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null)
			fail(screen.getSimpleName() + " was not started");
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	public static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		idle();
	}

	public static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	public static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The list of that id once the screen's worker has put count rows in it. */
	public static ViewGroup rows(Activity screen, int id, int count) {
		ViewGroup list = (ViewGroup) screen.findViewById(id);
		waitFor(count + " rows", () -> list.getChildCount() == count);
		return list;
	}

	public static String row(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	public static void toast(String text) {
		waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The progress dialog that the last request opened has been closed. */
	public static void dialogCloses() {
		waitFor("the progress dialog to close", () -> !ShadowDialog.getLatestDialog().isShowing());
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				fail("timed out waiting for " + what);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
