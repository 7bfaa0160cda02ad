/*
 * Applies the time chosen in the picker dialog to SettingActivity. It stores the hour and minute
 * in the activity's shared calendar, builds an H:MM string, shows it as the preference summary and
 * saves it under clean_time.
 */
package com.sollanix.smartoptimize;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.util.Calendar;

class CleanTimePickerListener implements TimePickerDialog.OnTimeSetListener{

	final SettingActivity activity;
	
	CleanTimePickerListener(SettingActivity activity){this.activity = activity;}
	
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		activity.calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
		activity.calendar.set(Calendar.MINUTE, minute);
		String time = null;
		// Only the minute is zero-padded, so 7:05 gives "7:05" and 14:30 gives "14:30", while the
		// hour is never padded.
		if(activity.calendar.get(Calendar.MINUTE) < 10){
			time = activity.calendar.get(Calendar.HOUR_OF_DAY) + ":0" + activity.calendar.get(Calendar.MINUTE);
		}else{
			time = activity.calendar.get(Calendar.HOUR_OF_DAY) + ":" + activity.calendar.get(Calendar.MINUTE);
		}
		activity.cleanTimePref.setSummary(time);
		activity.editor.putString("clean_time", time);
		activity.editor.commit();
	}
}
