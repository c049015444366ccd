/*
 * Lists yesterday's wrong answers as a single group and provides a switch for a daily reminder
 * time. initDatas reads the error rows from TiikuManager and fills the per-entry labels, count
 * texts and a dated summary title. Selecting an entry opens TiikuViewActivity in its
 * yesterday-error sort mode. The bottom widget reads and writes the reminder time in the
 * "shared_pref" preferences as minutes after midnight, where -1 means off, and starts
 * TiikuEbbinghausService each time a time is chosen.
 */
package com.garvador.app.Tiiku.Widget;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.TimePicker;

import com.garvador.app.Tiiku.Activity.TiikuViewActivity;
import com.garvador.app.Tiiku.Duia.KJZC.R;
import com.garvador.app.Tiiku.TiikuEbbinghausService;
import com.garvador.app.Tiiku.TiikuLibrary.TiikuManager;

import java.util.ArrayList;
import java.util.Calendar;

public class YesterdayErrorTiikuView extends TiikuSelectorView {

	private TextView textView_tip;
	
	public YesterdayErrorTiikuView(Context context) {
		super(context);
	}

	public YesterdayErrorTiikuView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public YesterdayErrorTiikuView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void initDatas() {
		TiikuManager tiikuManager = new TiikuManager(context);
		tiikuManager.openDatabase();
		Calendar calendar = Calendar.getInstance();
		// Moves the calendar back one day so the summary title shows yesterday's date.
		calendar.add(Calendar.DATE, -1);
		
		ArrayList<int[]> yesterdayErrorInfoList = tiikuManager.getYesterdayErrorInfo();
		String stringErrorInfoFormat = getResources().getString(R.string.string_tiiku_error_tiiku_info);
		int yesterdayTotalCount = 0;
		
		{
			ArrayList<String> tiiku_list = new ArrayList<String>();
			ArrayList<String> tiiku_info_list = new ArrayList<String>();
			// Each row is read as two ids passed to getSubCategoryInfo and getPartitionInfo,
			// followed by an error count; with counts 3 and 4 the total becomes 7.
			for (int i = 0; i < yesterdayErrorInfoList.size(); ++i) {
				int[] tiikuInfo = yesterdayErrorInfoList.get(i);
				tiiku_list.add(tiikuManager.getSubCategoryInfo(tiikuInfo[0]) + " "
						+ tiikuManager.getPartitionInfo(tiikuInfo[1]));
				tiiku_info_list.add(stringErrorInfoFormat.replace("#", "" + tiikuInfo[2]));
				yesterdayTotalCount += tiikuInfo[2];
			}
			// Only one group is added, so subCategoryInfos holds one title and sub_category_index
			// in showSelectTiiku can only be 0.
			tiiku_lists.add(tiiku_list);
			tiiku_info_lists.add(tiiku_info_list);
			
			StringBuffer stringBuffer = new StringBuffer();
			stringBuffer.append(calendar.get(Calendar.YEAR));
			stringBuffer.append("/");
			// Calendar.MONTH is zero-based, so one is added; neither month nor day is zero-padded.
			stringBuffer.append(calendar.get(Calendar.MONTH) + 1);
			stringBuffer.append("/");
			stringBuffer.append(calendar.get(Calendar.DAY_OF_MONTH));
			stringBuffer.append(" "); stringBuffer.append(
					stringErrorInfoFormat.replace("#", "" + yesterdayTotalCount));
			subCategoryInfos = new String[]{stringBuffer.toString()};
		}
		tiikuManager.closeDatabase();
	}

	@Override
	protected int getTitleColorRes() {
		return com.example.listviewer.R.drawable.drawable_color_tiiku_error_title;
	}

	@Override
	protected int getNoDataStringRes() {
		return R.string.string_tiiku_no_error_tiiku_info;
	}

	@Override
	protected View getTopWidget() {
		// No widget is shown above the list.
		return null;
	}

	@Override
	protected View getBottomWidget() {
		SharedPreferences sharedPreferences =
				context.getSharedPreferences("shared_pref", Context.MODE_PRIVATE);
		int configureAlertTime = sharedPreferences.getInt("configure_alert_time", -1);
		View view = View.inflate(context, R.layout.view_yesterday_switch, null);
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.tiiku_yesterday_checkbox_switch);
		textView_tip = (TextView) view.findViewById(R.id.tiiku_yesterday_AlwaysMarqueeTextView1);
		
		// The stored value -1 means the reminder is off; any other value is minutes after
		// midnight, formatted by getTimeString.
		if (configureAlertTime == -1) {
			textView_tip.setText(R.string.string_yesterday_Ebbinghaus_tip);
			checkBox.setChecked(false);
		} else {
			String time_tip = context.getResources().getString(R.string.string_yesterday_time_tip);
			textView_tip.setText(time_tip.replace("#", getTimeString(configureAlertTime)));
			checkBox.setChecked(true);
		}

		// The listener is attached only after setChecked, so restoring the saved state does not
		// open the time dialog.
		setCheckBoxListener(checkBox);
		return view;
	}
	
	@Override
	protected void showSelectTiiku(int sub_category_index, int tiiku_index) {
		Bundle bundle = new Bundle();
		// The sort mode is passed as its ordinal.
		bundle.putInt("KEY_SORT_MODE", TiikuViewActivity.SORT_MODE.SORT_BY_YESTERDAY_ERROR_TIIKU.ordinal());
		bundle.putString("KEY_SUBCATEGORY", getResources().getString(R.string.string_yesterday_error));
		bundle.putString("KEY_SUBTITLE", subCategoryInfos[sub_category_index]);
		
		Intent intent = new Intent(context, TiikuViewActivity.class);
		intent.putExtras(bundle);
		// Needed to start an activity from a Context that may not be an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	private void setCheckBoxListener(CheckBox checkBox) {
		TimePickerDialog.OnTimeSetListener onTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
			
			@Override
			public void onTimeSet(TimePicker arg0, int arg1, int arg2) {
				SharedPreferences sharedPreferences = 
						context.getSharedPreferences("shared_pref", Context.MODE_PRIVATE);
				// Stores hour*60+minute, so 7:05 is saved as 425.
				sharedPreferences.edit().putInt("configure_alert_time", arg1 * 60 + arg2).commit();
				String time_tip = context.getResources().getString(R.string.string_yesterday_time_tip);
				textView_tip.setText(time_tip.replace("#", getTimeString(arg1 * 60 + arg2)));
				Intent intent = new Intent(context, TiikuEbbinghausService.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startService(intent);
			}
		};
		// The dialog opens at 13:00 in 24-hour mode.
		final TimePickerDialog timePickerDialog =
				new TimePickerDialog(context, onTimeSetListener, 13, 0, true);
		timePickerDialog.setTitle(R.string.string_yesterday_set_time_title);
		
		CompoundButton.OnCheckedChangeListener onCheckedChangeListener =
				new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Checking the box only opens the dialog; the time is saved in onTimeSet,
						// while unchecking stores -1 and restores the default tip.
						if (isChecked) {
							timePickerDialog.show();
						} else {
							SharedPreferences sharedPreferences = 
									context.getSharedPreferences("shared_pref", Context.MODE_PRIVATE);
							sharedPreferences.edit().putInt("configure_alert_time", -1).commit();
							
							textView_tip.setText(R.string.string_yesterday_Ebbinghaus_tip);
						}
					}
				};
		checkBox.setOnCheckedChangeListener(onCheckedChangeListener);
	}
	
	/**
	 * Splits minutes after midnight into hour and minute and pads each to two digits, so 425 gives
	 * "07:05".
	 */
	private String getTimeString(int time) {
		int hour = time / 60;
		int minute = time % 60;
		StringBuffer stringBuffer = new StringBuffer();
		if (hour < 10) {
			stringBuffer.append(0);
		}
		stringBuffer.append(hour);
		stringBuffer.append(":");
		if (minute < 10) {
			stringBuffer.append(0);
		}
		stringBuffer.append(minute);
		return stringBuffer.toString();
	}

}
