/*
 * Shows a splash layout, waits one second on a background thread, then asks MainActivity to load
 * its data. The main screen opens once the finish listener registered with MainActivity is called.
 */
package com.garvador.app.Tiiku.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;

import com.garvador.app.Tiiku.Version.R;
import com.umeng.analytics.MobclickAgent;

public class WelcomeActivity extends Activity
{
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_welcome);
		
		MobclickAgent.onError(this);
		// Before Honeycomb, execute already runs tasks in parallel; from Honeycomb on it runs them
		// one at a time, so the thread pool is requested explicitly.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
			new StartMainActivityTask().execute(0);
		else
			new StartMainActivityTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 0);
	}
	
	private class StartMainActivityTask extends AsyncTask<Integer, Integer, Boolean>
	{
		@Override
		protected Boolean doInBackground(Integer... arg0) {
			
			try {
				// An interruption is only logged; the task still returns true and moves on to
				// loading.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			return true;
		}
		
		@Override
		protected void onPostExecute(final Boolean success) {
			// Uses the application context, so loading is not tied to this short-lived splash
			// activity.
			MainActivity.initDatas(getApplicationContext());
		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground, so the listener is registered before
			// initDatas is called in onPostExecute. onFinish starts MainActivity and finishes the
			// splash, so Back does not return to it.
			MainActivity.OnInitDataFinishListener onInitDataFinishListener = new MainActivity.OnInitDataFinishListener() {
				@Override
				public void onFinish() {
					Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
					startActivity(intent);
					finish();
				}
			};
			MainActivity.setOnInitFinishListener(onInitDataFinishListener);
		}
	}
}
