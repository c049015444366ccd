/*
 * A started service that, on each start, may post a reminder about yesterday built from
 * TiikuManager's count and time cost, then re-arms itself through AlarmManager, then stops. The
 * next run is set for the stored alert time of day, one day ahead. When no alert time is stored,
 * no alarm is set, so the chain ends with this run. Tapping the reminder opens MainActivity on the
 * yesterday-error page.
 */
package com.garvador.app.Tiiku;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.garvador.app.Tiiku.Activity.MainActivity;
import com.garvador.app.Tiiku.Duia.KJZC.R;
import com.garvador.app.Tiiku.TiikuLibrary.TiikuManager;

import java.util.Calendar;

public class TiikuEbbinghausService extends Service{

	/**
	 * Assigned in onCreate, which the system calls before onStart, so displayNotification can use
	 * it.
	 */
	private NotificationManager notificationManager=null ;
	@Override
	public IBinder onBind(Intent arg0) {
		// Binding is refused; the service works only through start requests.
		return null;
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		
		TiikuManager tiikuManager=new TiikuManager(this);		
		
		int tiikuCount=tiikuManager.getYesterdayTiikuCount();
		
		String string;		

		// A count of zero posts nothing. A count of one uses the singular string, and any other
		// count uses the plural string.
		switch(tiikuCount)
		{
		case 0:	
			break;
						
		case 1:		
			string=getResources().getString(R.string.string_yesterday_alert_content).replace("#", ""+tiikuCount);
			// Milliseconds become whole minutes rounded down, with a floor of 1. For example,
			// 45000 ms gives 0, which becomes 1, and 150000 ms gives 2.
			int time=tiikuManager.getYesterdayErrorTiikuTimeCost()/60000;
			time=time==0?1:time;
			string=string.replace("*", ""+time);
			displayNotification(com.decarta.calendar.R.drawable.icon, string);			
			break;
						
		default:			
			string=getResources().getString(R.string.string_yesterday_alert_contents).replace("#", ""+tiikuCount);
			time=tiikuManager.getYesterdayErrorTiikuTimeCost()/60000;
			time=time==0?1:time;
			string=string.replace("*", ""+time);
			displayNotification(com.decarta.calendar.R.drawable.icon, string);
			break;
		}	
		

		//Next alert
		Intent i=new Intent(getApplicationContext(), TiikuEbbinghausService.class);
		// The same intent and request code 0 give an equal PendingIntent, so each AlarmManager.set
		// replaces the alarm scheduled before it.
		PendingIntent pendingIntent=PendingIntent.getService(getApplicationContext(), 0, i, PendingIntent.FLAG_IMMUTABLE);				
		AlarmManager alarmManager=(AlarmManager)getSystemService(ALARM_SERVICE);
		
		long nTime=getNextAlertTime(TiikuEbbinghausService.this);
		if(nTime!=-1)
		alarmManager.set(AlarmManager.RTC_WAKEUP, nTime, pendingIntent);
		
		// Stops after scheduling. The alarm starts the service again later.
		stopSelf();
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);;
	}
	
	private void displayNotification(int icon, String message) {
		
		// Only its when value, one second past now, is carried into the builder below.
		Notification notification = new Notification(icon, message, System.currentTimeMillis()+1000);
		
		Intent intent=new Intent(TiikuEbbinghausService.this, MainActivity.class);	
				
		Bundle bundle=new Bundle();	
		// The start page is passed as the enum's ordinal, for MainActivity to read under
		// KEY_START_PAGE.
		bundle.putInt(MainActivity.KEY_START_PAGE, MainActivity.PAGE_ID.PAGE_YESTERDAY_ERROR.ordinal());
		intent.putExtras(bundle);		
				
		PendingIntent pendingIntent=PendingIntent.getActivity(TiikuEbbinghausService.this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
		
		String title = getApplicationContext().getResources().getString(R.string.string_yesterday_alert_title);		
		// The platform no longer has setLatestEventInfo: the builder sets the same title, text and
		// intent, on the reminder's channel from Android 8 on.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
			notificationManager.createNotificationChannel(new NotificationChannel("tiiku_review", title, NotificationManager.IMPORTANCE_DEFAULT));
		notification = new NotificationCompat.Builder(this, "tiiku_review").setSmallIcon(icon).setTicker(message).setWhen(notification.when)
				.setContentTitle(title).setContentText(message).setContentIntent(pendingIntent).build();
		notification.defaults |= Notification.DEFAULT_LIGHTS;
		notification.ledOffMS = 0;

		notification.ledOffMS = 1;
		notification.flags |= Notification.FLAG_SHOW_LIGHTS; 
		// The icon resource id doubles as the notification id, so a new reminder replaces one
		// still on screen.
		notificationManager.notify(icon, notification);
	}
	
	//Get next alert time
	private long getNextAlertTime(Context context)
	{	
		
		SharedPreferences settings=getSharedPreferences("shared_pref", Context.MODE_PRIVATE); 
		// The stored value is minutes after midnight, with -1 meaning no alert is configured.
		int time=settings.getInt("configure_alert_time", -1);
		
		if(time==-1)
		{			
			return -1;
		}
		else
		{		
			Calendar calendar=Calendar.getInstance();
			// For example, 510 becomes hour 8, minute 30. Seconds and milliseconds stay as they
			// were at the call, and one day is then added.
			calendar.set(Calendar.HOUR_OF_DAY, time/60);
			calendar.set(Calendar.MINUTE, time%60);		
			calendar.add(Calendar.DATE, 1);
			return calendar.getTimeInMillis();
		}		
		
		
	}
}
