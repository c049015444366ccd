/*
 * Pairs a calendar widget with a list showing the log entries for one day, with both read through
 * TiikuManager. On construction, initDatas reads the screen size, creates tiikuManager and loads
 * the display strings. initWidgets then needs those to mark the calendar and fill the list for the
 * currently selected date. Afterwards, a date tap refills the list, and a month change requests
 * fresh marks. Each read is wrapped in an openDatabase/closeDatabase pair. Touch handling for the
 * whole view can be switched off through setTopPageContentViewEnable.
 */
package com.garvador.app.Tiiku;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.decarta.calendar.DateWidgetView;
import com.decarta.calendar.DayStyle;
import com.example.listviewer.ListViewer;
import com.garvador.app.Tiiku.Duia.KJZC.R;
import com.garvador.app.Tiiku.TiikuLibrary.TiikuManager;

import java.util.ArrayList;
import java.util.Calendar;

public class TiikuCalendar extends LinearLayout
					implements WidgetFrameInterface,TopPageContentInterface{

	private DateWidgetView dateWidgetView;
	private ListViewer listViewer;
	private Context context;	
	private TiikuManager tiikuManager;
	
	private boolean isEnable=true;
	
	private int screenHeight;
	private int screenWidth;
	
	private String noLogString;
	private String logString;	
	private String hString;
	private String mString;
	private String sString;
	
	public TiikuCalendar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
		
		initDatas();	
		initWidgets();
		initWidgetsData();
		initWidgetsListener();

	}

	public TiikuCalendar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		
		initDatas();	
		initWidgets();
		initWidgetsData();
		initWidgetsListener();		

	}

	public TiikuCalendar(Context context) {
		super(context);
		this.context=context;
		
		initDatas();
		initWidgets();
		initWidgetsData();
		initWidgetsListener();

	}


	@Override
	public void initDatas() {

		// The context is cast to Activity, so building this view from a non-Activity context
		// throws ClassCastException.
		WindowManager manage=((Activity)context).getWindowManager();
		Display display=manage.getDefaultDisplay();
		
		// Sizes are in pixels. screenWidth is later handed to the calendar's initWidget.
		screenHeight=display.getHeight();
		screenWidth=display.getWidth();	
		
		tiikuManager=new TiikuManager(context);
		
		noLogString=context.getResources().getString(R.string.string_tiiku_calendar_no_log);
		logString=context.getResources().getString(R.string.string_tiiku_calendar_log);	
		
		hString=context.getResources().getString(R.string.string_tiiku_calendar_h);
		mString=context.getResources().getString(R.string.string_tiiku_calendar_m);
		sString=context.getResources().getString(R.string.string_tiiku_calendar_s);

	}

	@Override
	public void initWidgets() {

		
		LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		
		View view=View.inflate(context, R.layout.view_tiiku_calendar, null);
		
		dateWidgetView=(DateWidgetView)view.findViewById(R.id.tiiku_calendar_dateWidgetView1);
		
		//Set calendar to the first day shown by the calendar widget
		Calendar calendar=dateWidgetView.calculateCalendarStartDate();
		// Clearing the time fields makes the query start at midnight of the first day shown.
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		
		tiikuManager.openDatabase();
		// Marks are requested from that start day with a count of 42 and handed to the widget.
		dateWidgetView.setNoteMark(tiikuManager.getLogTiikuMarks(calendar, 42));	
		tiikuManager.closeDatabase();
		
		dateWidgetView.setThemeLight();
		dateWidgetView.initWidget(screenWidth);
		
		listViewer=(ListViewer)view.findViewById(R.id.tiiku_calendar_listViewer1);
		listViewer.hideAddButton();
		listViewer.hideIcon(true);
		
		// List rows use the same text colors as the calendar's day style.
		listViewer.setTextColor(DayStyle.iColorText,DayStyle.iColorTextSun);
		
		
		//Set List view data to the selected day
		Calendar today=(Calendar) dateWidgetView.getDateSelected().clone();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		setListViewerDatas(listViewer,today);
		
		addView(view,layoutParams);
		

	}

	@Override
	public void initWidgetsData() {

	}

	@Override
	public void initWidgetsListener() {

		setDateWidgetViewListener(dateWidgetView);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event)	{
		// While disabled, this returns false without dispatching, so neither this view nor its
		// children receive the touch.
		return isEnable?super.dispatchTouchEvent(event):false;
	}
	
	
	private void setDateWidgetViewListener(final DateWidgetView dateWidgetView)
	{
	
		final DateWidgetView.OnDateSelectedListener onDateSelectedListener=
				new DateWidgetView.OnDateSelectedListener(){

			@Override
			public void onDateSelected(int year, int month, int day) {
				
				final Calendar tempCalendar=Calendar.getInstance();
				// Hour, minute and second are set to zero, but milliseconds are kept from the
				// moment getInstance was called.
				tempCalendar.set(year, month, day, 0, 0, 0);
				setListViewerDatas(listViewer,tempCalendar);		
			}
			
		};
		
		final DateWidgetView.OnMonthChangeListener onMonthChangeListener=
				new DateWidgetView.OnMonthChangeListener(){

			@Override
			public void onMonthChange(int year, int month, int day) {
				Calendar tempCalendar=Calendar.getInstance();	
				
				tempCalendar.set(year, month, day, 0, 0, 0);
				
				tiikuManager.openDatabase();
				// Marks are recomputed from the date the widget reports for the new month, again
				// with a count of 42.
				dateWidgetView.setNoteMark(tiikuManager.getLogTiikuMarks(tempCalendar, 42));	
				tiikuManager.closeDatabase();
			}
		};
		
			
		dateWidgetView.setOnDateSelectListener(onDateSelectedListener);
		dateWidgetView.setOnMonthChangeListener(onMonthChangeListener);		
		
	
		
	}
	

	private void setListViewerDatas(ListViewer listViewer,Calendar calendar)
	{
		// Cleared first so rows from the previously shown day never mix with the new day.
		listViewer.deleteAllDatas();
		
		tiikuManager.openDatabase();
		
		// Index 0 holds the day's count and index 1 its time cost in milliseconds, as
		// getTimeString divides by 1000.
		int logCountAndCost[]=tiikuManager.getLogTiikuCountAndCost(calendar);
		
		// A zero count shows noLogString as the title and adds no rows.
		if (logCountAndCost[0]!=0)
		{
			listViewer.setTitle(getLogInfo(logCountAndCost[0], logCountAndCost[1]));
				
		//Add list data				

			ArrayList<int[]> logTiikuInfoListArrayList=tiikuManager.getLogTiikuInfoList(calendar);
				
			for(int i=0;i<logTiikuInfoListArrayList.size();i++)
			{
				
				// Per entry, [0] and [1] are ids resolved to text through getSubCategoryInfo and
				// getPartitionInfo, and [2] and [3] are the entry's count and time cost.
				int []logTiikuInfoList=logTiikuInfoListArrayList.get(i);					
			
			
				String mainData=tiikuManager.getSubCategoryInfo(logTiikuInfoList[0])+" "+ 
								tiikuManager.getPartitionInfo(logTiikuInfoList[1]);
				
				listViewer.addData(mainData, getLogInfo(logTiikuInfoList[2],logTiikuInfoList[3]), i);
			}
		
		}
		else
		{
			listViewer.setTitle(noLogString);			
		}	

		// Reached on both branches, so the database is closed whether or not rows were added.
		tiikuManager.closeDatabase();
				
	}
	
	private String getLogInfo(int cnt,int time)
	{	
		// "#" has no special meaning as a regex, so replaceAll swaps it for the count literally.
		// "*" then becomes the formatted duration.
		String result=logString.replaceAll("#", ""+cnt);
		return result.replace("*", getTimeString(time));
	}
	
	/**
	 * Milliseconds are truncated to whole seconds, then split into hours, minutes and seconds, and
	 * zero parts are omitted. For example, 3725000 ms gives 3725 s, which is h=1, m=2, s=5, so the
	 * result is "1"+hString+"2"+mString+"5"+sString. Under 1000 ms the result is empty.
	 */
	public String getTimeString(int time)
	{
		//Seconds
		int temp=time/1000;
		
		StringBuffer stringBuffer=new StringBuffer();
		
		int h=temp/3600;
		int m=temp%3600/60;
		int s=temp%60;
		
		if (h!=0)		
		{
			stringBuffer.append(h);
			stringBuffer.append(hString);
		}
		if (m!=0)
		{
			stringBuffer.append(m);
			stringBuffer.append(mString);
		}
		if (s!=0)
		{
			stringBuffer.append(s);
			stringBuffer.append(sString);
		}
		
		return stringBuffer.toString();
	}
	

	@Override
	public void setTopPageContentView(View view) {
		
	}
	
	@Override
	public void setTopPageContentViewEnable(boolean enable) {
		isEnable=enable;
	}

}
