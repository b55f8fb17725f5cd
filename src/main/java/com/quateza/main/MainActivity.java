/*
 * Runs the home screen. Tapping a tile starts another screen with a slide transition, and the user
 * button opens the login or personal page depending on Init.IdCard. A Timer rotates the banner
 * image and is cancelled in onDestroy. Each onCreate also starts a background SOAP check for
 * updates. When the server reports a newer version, the check stores the update details in Init's
 * static fields, finishes this screen and starts Update. onResume and onPause pair the Umeng
 * analytics calls under the page name "MainPage".
 */
package com.quateza.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.quateza.annotation.view.QuatezaViewInject;
import com.quateza.healthyAnqiu.R;
import com.quateza.healthyFiles.HealthyRecodeMain;
import com.quateza.login.LoginActivity;
import com.quateza.login.PersonalActivity;
import com.quateza.navi.HospitalListActivity;
import com.quateza.news.NewsSortActivity;
import com.quateza.permobile.QuatezaActivity;
import com.quateza.tools.ToolsActivity;
import com.quateza.utils.Init;
import com.quateza.utils.Update;
import com.quateza.utils.XmlUtil;
import com.quateza.yuyueguahao.YuyueguahaoActivity;
import com.quateza.ziwoguanli.ZiwoguanliActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

import org.dom4j.Element;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class MainActivity extends QuatezaActivity {
	/**
	 * Opens the same screen as seek, and each of the two also fades the other tile so the pair
	 * flashes together.
	 */
	@QuatezaViewInject(id = R.id.helthyFiles, click = "helthyFiles")
	RelativeLayout helthyFiles;
	@QuatezaViewInject(id = R.id.tools, click = "tools")
	RelativeLayout tools;
	@QuatezaViewInject(id = R.id.navi, click = "navi")
	RelativeLayout navi;
	/**
	 * Paired with ziwoguanli2 in the same way: both open ZiwoguanliActivity and fade each other.
	 */
	@QuatezaViewInject(id = R.id.ziwoguanli1, click = "ziwoguanli1")
	RelativeLayout ziwoguanli1;
	@QuatezaViewInject(id = R.id.yuyueguahao, click = "yuyueguahao")
	RelativeLayout yuyueguahao;
	@QuatezaViewInject(id = R.id.seek, click = "seek")
	RelativeLayout seek;
	@QuatezaViewInject(id = R.id.jiankangzixun, click = "jiankangzixun")
	RelativeLayout jiankangzixun;
	/**
	 * Bound with findViewById in onCreate rather than by the annotation; onResume depends on
	 * onCreate having set it first.
	 */
	public static Button user;
	@QuatezaViewInject(id = R.id.ziwoguanli2, click = "ziwoguanli2")
	RelativeLayout ziwoguanli2;
	/**
	 * Its background is swapped by the timer task.
	 */
	@QuatezaViewInject(id = R.id.banner)
	RelativeLayout banner;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// Created before scheduling; onDestroy cancels this same instance.
		timer = new Timer();   
		  
        // 立即开始，每5秒轮换一次横幅图片
    final int[] myImageIds = new int[]{   
    		R.drawable.banner1,   
    		R.drawable.banner2,   
    		R.drawable.banner3, };   
    // The task runs on the Timer's own thread, so the view change and the index update are both
    // posted to the UI thread, where views may be touched and where i is the only place it is read
    // or written.
    timer.schedule(new TimerTask()   
    {   
		@Override
		public void run() {
			runOnUiThread(new Runnable() 
			{
				@Override
				public void run() {
			        banner.setBackgroundResource(myImageIds[i]);
			        // Cycles 0, 1, 2, 0; the 3 must match the length of myImageIds, or the next
			        // lookup goes out of bounds.
			        i = (i+1) % 3;
				}
			});
		}   
    }, 0, 5000); 
		user = (Button) findViewById(R.id.users);
		user.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Animation Anim_Alpha = AnimationUtils.loadAnimation(
						MainActivity.this, R.anim.alpha_action);
				user.startAnimation(Anim_Alpha);
				
				// An empty Init.IdCard counts as not logged in, and Init.ligin_from records "main"
				// before LoginActivity opens.
				if (Init.IdCard.equals("")) {
					Init.ligin_from = "main";
					Intent intent = new Intent(MainActivity.this,
							LoginActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
				} else {
					Intent intent = new Intent(MainActivity.this,
							PersonalActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
				}
			}
		});
		// The check runs on every onCreate and does not block the screen.
		checkUpdate();
	}
	/**
	 * The index of the banner shown next; starting at 0 means the first run shows banner1.
	 */
	int i = 0;
	/** Rotates the banner; cancelled when the screen is destroyed. */
	Timer timer;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without the cancel, the timer thread would keep firing and posting banner changes to the
		// destroyed screen.
		timer.cancel();
	}

	public void onPause() {
		super.onPause();
		// Ends the page and duration tracking that onResume started.
		MobclickAgent.onPageEnd("MainPage");
		MobclickAgent.onPause(MainActivity.this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Uses the same Init.IdCard test as the user button, so returning from login or the
		// personal page refreshes the icon.
		if (Init.IdCard.equals(""))
			user.setBackgroundResource(R.drawable.lg2);
		else
			user.setBackgroundResource(R.drawable.lg);
		MobclickAgent.onPageStart("MainPage"); // 统计页面
		MobclickAgent.onResume(MainActivity.this); // 统计时长
	}

	public void jiankangzixun(View view) {
		Animation Anim_Alpha = AnimationUtils.loadAnimation(this, R.anim.alpha_action);
		view.startAnimation(Anim_Alpha);
		Intent intent = new Intent(MainActivity.this, NewsSortActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}

	public void helthyFiles(View view) {
		Animation Anim_Alpha = AnimationUtils.loadAnimation(this, R.anim.alpha_action);
		view.startAnimation(Anim_Alpha);
		seek.startAnimation(Anim_Alpha);
		
		Intent intent = new Intent(MainActivity.this, HealthyRecodeMain.class);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}

	public void tools(View view) {
		Animation Anim_Alpha = AnimationUtils.loadAnimation(this, R.anim.alpha_action);
		view.startAnimation(Anim_Alpha);
		
		Intent intent = new Intent(MainActivity.this, ToolsActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}

	public void navi(View view) {
		Animation Anim_Alpha = AnimationUtils.loadAnimation(this, R.anim.alpha_action);
		view.startAnimation(Anim_Alpha);
		
		Intent intent = new Intent(MainActivity.this, HospitalListActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}

	public void ziwoguanli1(View view) {
		Animation Anim_Alpha = AnimationUtils.loadAnimation(this, R.anim.alpha_action);
		view.startAnimation(Anim_Alpha);
		ziwoguanli2.startAnimation(Anim_Alpha);
		
		Intent intent = new Intent(MainActivity.this,
				ZiwoguanliActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}
	
	public void ziwoguanli2(View view) {
		Animation Anim_Alpha = AnimationUtils.loadAnimation(this, R.anim.alpha_action);
		view.startAnimation(Anim_Alpha);
		ziwoguanli1.startAnimation(Anim_Alpha);
		
		Intent intent = new Intent(MainActivity.this,
				ZiwoguanliActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}

	public void yuyueguahao(View view) {
		Animation Anim_Alpha = AnimationUtils.loadAnimation(this, R.anim.alpha_action);
		view.startAnimation(Anim_Alpha);
		
		Intent intent = new Intent(MainActivity.this,
				YuyueguahaoActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}

	public void seek(View view) {
		Animation Anim_Alpha = AnimationUtils.loadAnimation(this, R.anim.alpha_action);
		view.startAnimation(Anim_Alpha);
		helthyFiles.startAnimation(Anim_Alpha);
		
		Intent intent = new Intent(MainActivity.this, HealthyRecodeMain.class);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}

	// 检测是否有更新包
	public void checkUpdate() {
		new Thread() {
			public void run() {
				HttpTransportSE ht = new HttpTransportSE(Init.SERVICE_URL);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER12);
				SoapObject request = new SoapObject(Init.SERVICE_NS,
						Init.methodName);
				// The project name is fixed text with no user input, so it is not escaped.
				String xmlString = "<?xml version='1.0' encoding='utf-8'?>"
						+ "<Body>"
						+ "<Request OperType='CHECKFORUPDATE'>"
						+ "<ProjectName>"
						+ "health_anqiu"
						+ "</ProjectName>" + "</Request>" + "</Body>";
				request.addProperty("xmlString", xmlString);
				envelope.bodyOut = request;
				try {
					ht.call(null, envelope);

					if (envelope.getResponse() != null) {
						SoapObject result = (SoapObject) envelope.bodyIn;
						String xmlString2 = result.getProperty(0).toString();
						System.out.println(xmlString2);
						// A non-empty error message is only logged, and no update is offered.
						String errmsg = XmlUtil.getErrorMsg(xmlString2);
						System.out.println("errmsg:" + errmsg);
						if ("".equals(errmsg)) {
							XmlUtil xml = new XmlUtil(xmlString2);
							Element rootElement = xml.getRootElement();
							xml.getElementList(rootElement);
							String buildVersion = xml
									.getBykey("/Body/Response/Update/BuildVersion");
							String updatelog = xml
									.getBykey("/Body/Response/Update/UpdateLog");
							String url = xml
									.getBykey("/Body/Response/Update/DownloadUrl");
							String neibuversion = xml
									.getBykey("/Body/Response/Update/InternalVersion");
							// The four values are stored in Init's static fields before Update is
							// started, so they are already set when that screen opens.
							Init.newversion = buildVersion;
							Init.updatelogs = updatelog;
							Init.downloadurl = url;
							Init.neibuversion = neibuversion;
							System.out.println("dddd:" + Init.newversion);
							System.out.println("dddd:" + Init.updatelogs);
							System.out.println("dddd:" + Init.downloadurl);
							// 服务器上的版本号
							String serverVersion = "";
							// The dotless forms are only logged. Versions are compared part by
							// part: server "1.1" is newer than local "1.0.3".
							for (int i = 0; i < buildVersion.length(); i++) {
								if (buildVersion.charAt(i) != '.')
									serverVersion += buildVersion.charAt(i);
							}
							// A server version with no digits is logged as 0; no update is
							// offered for it.
							if("".equals(serverVersion))
								serverVersion = "0";
							String localVersion = "";
							for (int i = 0; i < Init.buildVersion.length(); i++) {
								if (Init.buildVersion.charAt(i) != '.')
									localVersion += Init.buildVersion.charAt(i);
							}
							System.out.println("serverVersion:" + serverVersion);
							System.out.println("localVersion:" + localVersion);
							// parseInt throws if a part is empty or not numeric, and the catch
							// then ends the check.
							if (isNewer(buildVersion, Init.buildVersion)) {
								System.out.println("有更新");
								Intent intent = new Intent(MainActivity.this,
										Update.class);
								// The home screen is finished before Update starts, and its
								// onDestroy also stops the banner timer.
								MainActivity.this.finish();
								MainActivity.this.startActivity(intent);
							} else {
								System.out.println("无更新");
							}
						}
					}

				} catch (Exception e) {
					// Every failure, including a failed version parse, is only printed, and the
					// app carries on without an update prompt.
					e.printStackTrace();
				}
			}
		}.start();
	}

	// 逐段比较版本号，缺少的段按0计
	private static boolean isNewer(String server, String local) {
		// split takes a regular expression, so the dot is escaped; a bare "." would match every
		// character.
		String[] s = server.split("\\."), l = local.split("\\.");
		for (int i = 0; i < Math.max(s.length, l.length); i++) {
			// A part that is missing on one side counts as 0, so "1.0" and "1.0.0" are equal;
			// parts compare as numbers, so for "1.2" against "1.10" the 2 is less than 10 and the
			// result is false.
			int a = i < s.length ? Integer.parseInt(s[i]) : 0;
			int b = i < l.length ? Integer.parseInt(l[i]) : 0;
			if (a != b)
				return a > b;
		}
		// Reached only when every part matches, so equal versions never count as newer.
		return false;
	}
}
