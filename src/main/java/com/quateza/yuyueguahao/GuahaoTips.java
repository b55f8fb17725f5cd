/*
 * Fetches an HTML instruction page from the SOAP service and shows it in a WebView. onCreate wires
 * both the back and ok buttons to back(), then calls loadData. loadData shows a cancellable
 * progress dialog and makes the call on a worker thread. The worker stores the extracted text in
 * htmlString and calls loadOver, which closes the dialog. On the UI thread, loadOver loads the
 * page only when the call succeeded; on any failure the WebView stays empty.
 */
package com.quateza.yuyueguahao;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;

import com.quateza.healthyAnqiu.R;
import com.quateza.utils.Init;
import com.quateza.utils.XmlUtil;

import org.dom4j.Element;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class GuahaoTips extends Activity {
	/**
	 * Written by the worker thread before loadOver posts its UI task, which then reads it.
	 */
	String htmlString = "";	
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guahao_tips);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				back(v);
			}
		});
		findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				back(v);
			}
		});

		loadData();
	}
	
	public void loadData() {
		// Indeterminate and cancellable, so the user can close it while the worker thread keeps
		// running.
		final ProgressDialog dialog = ProgressDialog.show(this,"", "正在加载，请稍后 …", true,true); 
		new Thread() {
			@Override
			public void run() {
				//通过服务地址创建HttpTransportSE对象
				HttpTransportSE ht = new HttpTransportSE(Init.SERVICE_URL);
				// SOAP 1.2 envelope. The whole request is one xmlString property holding an XML
				// body with OperType QUERY_INSTRUCTION.
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER12);
				SoapObject request = new SoapObject(Init.SERVICE_NS,Init.methodName);
				String body = "<?xml version='1.0' encoding='utf-8'?>" +
						"<Body><Request OperType='QUERY_INSTRUCTION'></Request></Body>";
				request.addProperty("xmlString", body);
				envelope.bodyOut = request;
				try{
					// Passes a null SOAP action and blocks this worker thread until a response
					// arrives or an exception is thrown.
					ht.call(null, envelope);
					if (envelope.getResponse() != null) {
						SoapObject resultObj = (SoapObject)envelope.bodyIn;
						String responseString =  resultObj.getProperty(0).toString();
						System.out.println(responseString);
						String errmsg=XmlUtil.getErrorMsg(responseString);
						// Parsing happens only when getErrorMsg returns an empty string. The text
						// at /Body/Response/Instruction becomes the page, and the early return
						// skips the failure call below.
						if ("".equals(errmsg)){
							XmlUtil test= new XmlUtil(responseString);
							Element root = test.getRootElement();
							test.getElementList(root);
							htmlString = test.getBykey("/Body/Response/Instruction");
							loadOver(dialog,true);
							return;
						}
					}
					// Reached when the response is null or reports an error message.
					loadOver(dialog,false);
				}catch(Exception e){
					loadOver(dialog,false);
					e.printStackTrace();
				}
			}
		}.start();	
	}	
	
    /**
     * Called from the worker thread. The dialog is dismissed there and again inside the posted
     * task, and the WebView is touched only on the UI thread.
     */
    public void loadOver(final ProgressDialog dialog,final boolean yes) {
        dialog.dismiss();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                if (yes) {
                	WebView html = (WebView)findViewById(R.id.webview);
                	// Renders htmlString as UTF-8 text/html with null base and history URLs.
                	html.loadDataWithBaseURL(null, htmlString, "text/html", "utf-8", null);
				}
            }
        });
    } 

	public void back(View v){
		Animation Anim_Alpha = AnimationUtils.loadAnimation(this,
				R.anim.alpha_action);
		v.startAnimation(Anim_Alpha);
		finish();
		overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
		}
		return super.onKeyDown(keyCode, event);
	}

}
