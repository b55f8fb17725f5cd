/*
 * Four buttons bound by QuatezaActivity: back closes the screen, and drive, transit and walk each
 * call route() with a mode word. route() reads the destination from shared state, builds a
 * direction URI and leaves the map and routing to whatever app handles it.
 */
package com.quateza.navi;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.quateza.annotation.view.QuatezaViewInject;
import com.quateza.healthyAnqiu.R;
import com.quateza.permobile.QuatezaActivity;
import com.quateza.utils.Init;

/**
 * Route planning to the hospital tapped in HospitalListActivity (its name is the second field of
 * Init.hospital_profile). The map and the routing belong to the device's map app: each button
 * hands it the destination and the travel mode.
 */
public class RoutePlanDemo extends QuatezaActivity {

	@QuatezaViewInject(click = "back", id = R.id.back)
	Button back;
	@QuatezaViewInject(click = "drive", id = R.id.drive)
	Button drive;
	@QuatezaViewInject(click = "transit", id = R.id.transit)
	Button transit;
	@QuatezaViewInject(click = "walk", id = R.id.walk)
	Button walk;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.routeplan);
	}

	public void back(View v) {
		Animation Anim_Alpha = AnimationUtils.loadAnimation(this,
				R.anim.alpha_action);
		v.startAnimation(Anim_Alpha);
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

	public void drive(View v) {
		route("driving");
	}

	public void transit(View v) {
		route("transit");
	}

	public void walk(View v) {
		route("walking");
	}

	private void route(String mode) {
		// Init.hospital_profile must hold at least two comma-separated fields; "H01,City
		// Hospital,Main St" gives "City Hospital", while a value with no comma throws
		// ArrayIndexOutOfBoundsException.
		String hospital = Init.hospital_profile.split(",")[1];
		// Uri.encode escapes spaces and non-ASCII characters in the name so the query string stays
		// valid.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("baidumap://map/direction?destination="
				+ Uri.encode(hospital) + "&mode=" + mode));
		// With no app registered for this scheme, startActivity throws ActivityNotFoundException.
		startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
		}
		return super.onKeyDown(keyCode, event);
	}
}
