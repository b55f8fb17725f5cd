/*
 * Shows the available app version and its change log. On request it downloads the new package to
 * external storage and hands the file to the system installer. Both buttons stay disabled for the
 * length of a download and are re-enabled by the failure or success callback. The loading callback
 * updates the progress bar and the percentage text.
 */
package com.quateza.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quateza.healthyAnqiu.R;
import com.quateza.http.QuatezaAjaxCallBack;
import com.quateza.permobile.QuatezaHttp;

import java.io.File;

public class Update extends Activity{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);  
	        setContentView(R.layout.update);  
	        final Button update=(Button)findViewById(R.id.btn_update);
	        final Button cancel=(Button)findViewById(R.id.btn_cancel);
	        TextView version=(TextView)findViewById(R.id.version);
	        TextView log=(TextView)findViewById(R.id.logs);

	        // Reads values that Init must already hold; if they were never set, the screen shows
	        // empty text.
	        version.setText("发现新版本："+Init.newversion+"("+Init.neibuversion+")");
	        log.setText(Init.updatelogs);
	        
			final ProgressBar progressbar=(ProgressBar)findViewById(R.id.progressBar1);
			final TextView progress=(TextView)findViewById(R.id.pro);
			cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
		            Animation Anim_Alpha = AnimationUtils.loadAnimation(Update.this, R.anim.alpha_action);
		            v.startAnimation(Anim_Alpha);

		    		finish(); 
				}
			});
			
			update.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
		            Animation Anim_Alpha = AnimationUtils.loadAnimation(Update.this, R.anim.alpha_action);
		            v.startAnimation(Anim_Alpha);
		            // Disabled so that neither a second download nor a close can start while one
		            // is running.
		            update.setEnabled(false);
		            cancel.setEnabled(false);
		            QuatezaHttp quatezaHttp = new QuatezaHttp();
		            // The target path here must match the one rebuilt in onSuccess, because the
		            // installer is pointed at that file.
		            quatezaHttp.download(Init.downloadurl , Environment.getExternalStorageDirectory().getPath()+ "/" + "download.apk",
		                    new QuatezaAjaxCallBack<File>() {
		                @Override
		                public void onFailure(Throwable t, int errorNo, String strMsg) {
		                    super.onFailure(t, errorNo, strMsg);
		                    // The buttons come back so the user can retry or leave.
		                    Toast.makeText(Update.this, "下载失败", Toast.LENGTH_SHORT).show();
		                    update.setEnabled(true);
				            cancel.setEnabled(true);
		                }

		                @Override
		                public void onLoading(long count, long current) {
		                    super.onLoading(count, current);
		                    // Percentage of bytes received, e.g. 500000 of 2000000 gives 25; with
		                    // count 0 the double division yields NaN or Infinity, which the int
		                    // cast turns into 0 or Integer.MAX_VALUE.
		                    int pro=(int) (current*100.0/count);
		                    progress.setText(pro+"%");
		                    progressbar.setProgress(pro);
		   
		                }

		                @Override
		                public void onSuccess(File t) {
		                    super.onSuccess(t);
		                    // ACTION_VIEW with the package-archive MIME type lets the system
		                    // package installer open the downloaded file.
		                    Intent intent = new Intent(Intent.ACTION_VIEW);
		                    intent.setDataAndType(
		                            Uri.fromFile(new File(Environment.getExternalStorageDirectory().getPath()+ "/", "download.apk")),
		                            "application/vnd.android.package-archive");
		                                Update.this.startActivity(intent);
		                                update.setEnabled(true);
						            	cancel.setEnabled(true);
		                }

		            });

				}
		     });
		
	}
}
