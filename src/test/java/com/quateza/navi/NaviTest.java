/*
 * Checks the hospital navigation screens and the raw request helper. Picking a hospital and a
 * travel mode must start a VIEW intent whose URI carries the hospital as destination and the
 * matching mode. GetFromServer.getXML is called directly with request XML, and once the service is
 * stopped it must return an empty string.
 */
package com.quateza.navi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import com.quateza.ServiceTestSupport;
import com.quateza.healthyAnqiu.R;
import com.quateza.main.MainActivity;
import com.quateza.utils.GetFromServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Hospital navigation hands each route to the map app; GetFromServer answers each request. */
@RunWith(RobolectricTestRunner.class)
public class NaviTest extends ServiceTestSupport {

	@Test
	public void eachTravelModeGoesToTheMapApp() {
		MainActivity main = open(MainActivity.class);
		click(main, R.id.navi);
		HospitalListActivity hospitals = next(main, HospitalListActivity.class);
		ViewGroup list = (ViewGroup) hospitals.findViewById(R.id.mother);
		// The list fills after the screen opens; two hospitals are expected, and the second is
		// chosen.
		waitFor("hospitals", () -> list.getChildCount() == 2);
		list.getChildAt(1).performClick();
		RoutePlanDemo route = next(hospitals, RoutePlanDemo.class);
		int[] buttons = { R.id.drive, R.id.transit, R.id.walk };
		String[] modes = { "driving", "transit", "walking" };
		// Buttons and modes pair by index. Each click starts the map app with the same destination
		// and its own mode parameter.
		for (int i = 0; i < buttons.length; i++) {
			click(route, buttons[i]);
			Intent map = shadowOf(route).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, map.getAction());
			Uri uri = map.getData();
			assertEquals("安丘市中医院", uri.getQueryParameter("destination"));
			assertEquals(modes[i], uri.getQueryParameter("mode"));
		}
	}

	@Test
	public void getXmlAnswersThisRequest() {
		// An empty IdCard is enough for the hospital request, and the answer is matched as raw XML
		// text.
		String hospitals = GetFromServer.getXML("<?xml version='1.0' encoding='utf-8'?><Body><Request OperType='HOSPITAL'><IdCard></IdCard></Request></Body>");
		assertEquals(true, hospitals.contains("<HospitalName>安丘市中医院</HospitalName>"));
		String instruction = GetFromServer.getXML("<?xml version='1.0' encoding='utf-8'?><Body><Request OperType='QUERY_INSTRUCTION'></Request></Body>");
		assertEquals(true, instruction.contains("<Instruction>"));
		service.stop();
		// A stopped service yields "" from getXML rather than an exception.
		assertEquals("", GetFromServer.getXML("<Body><Request OperType='HOSPITAL'></Request></Body>"));
	}

	@Test
	public void aFailedLoadIsReported() {
		failToLoad(HospitalListActivity.class);
	}
}
