/*
 * Settings screen whose preferences are stored in a named SharedPreferences file and cover system
 * process display, cleaning mode, automatic cleaning, its frequency and its time. onCreate sets
 * each preference's title, summary and enabled state from SettingsStore. The change and click
 * callbacks then keep those labels in step as the user edits, and each returns true so the new
 * value is saved. The clean time is chosen in a 24-hour TimePickerDialog whose result goes to
 * CleanTimePickerListener.
 */
package com.sollanix.smartoptimize;

import android.app.TimePickerDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.sollanix.smartoptimize.clean.SettingsStore;

import java.util.Calendar;

public class SettingActivity extends PreferenceActivity implements
		Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
	private CheckBoxPreference showSystemPref;
	private ListPreference modelPref;
	private CheckBoxPreference autoCleanPref;
	private ListPreference frequencyPref;
	Preference cleanTimePref;
	/**
	 * Built along with the activity and passed this activity; it receives the hour and minute
	 * picked in the dialog that onPreferenceClick opens.
	 */
	TimePickerDialog.OnTimeSetListener timeListener = new CleanTimePickerListener(
			this);
	Calendar calendar;
	private SharedPreferences prefs;
	/**
	 * Editor for the same preferences file the screen uses. It is package-visible, so other
	 * classes in this package can write through it.
	 */
	SharedPreferences.Editor editor;
	private SettingsStore settingsStore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String prefsName = "bbmf_hyman";
		// Must run before addPreferencesFromResource, so that the preference widgets read and
		// write this file instead of the default preferences file.
		getPreferenceManager().setSharedPreferencesName(prefsName);
		editor = getSharedPreferences(prefsName, MODE_PRIVATE).edit();
		prefs = getSharedPreferences(prefsName, MODE_PRIVATE);
		addPreferencesFromResource(R.xml.preference_setting);
		showSystemPref = (CheckBoxPreference) findPreference("show_system_process");
		modelPref = (ListPreference) findPreference("choice_model");
		autoCleanPref = (CheckBoxPreference) findPreference("auto_clean");
		frequencyPref = (ListPreference) findPreference("clean_frequency");
		cleanTimePref = findPreference("clean_time");
		settingsStore = new SettingsStore(this);
		if (settingsStore.isShowSystemProcess()) {
			showSystemPref.setChecked(true);
			showSystemPref.setTitle(R.string.show_system_process);
			showSystemPref.setSummary(R.string.show_system_process_summary);
		} else {
			showSystemPref.setChecked(false);
			showSystemPref.setTitle(R.string.unshow_system_process);
			showSystemPref.setSummary(R.string.unshow_system_process_summary);
		}
		// A stored model other than "normal" or "happy" leaves the list's title, summary and
		// selection as the XML defines them.
		if (settingsStore.getChoiceModel().equals("normal")) {
			modelPref.setTitle(R.string.normal_model);
			modelPref.setSummary(R.string.normal_model_summery);
			modelPref.setValueIndex(0);
		} else if (settingsStore.getChoiceModel().equals("happy")) {
			modelPref.setTitle(R.string.happy_model);
			modelPref.setSummary(R.string.happy_model_summery);
			modelPref.setValueIndex(1);
		}
		// Frequency and time are enabled only while automatic cleaning is on; onPreferenceChange
		// applies the same rule whenever the checkbox changes.
		if (settingsStore.isAutoClean()) {
			autoCleanPref.setChecked(true);
			frequencyPref.setEnabled(true);
			cleanTimePref.setEnabled(true);
		} else {
			autoCleanPref.setChecked(false);
			frequencyPref.setEnabled(false);
			cleanTimePref.setEnabled(false);
		}
		// The stored frequency is a 1-based index into the entry labels, so a value of 2 shows
		// entries[1]. A value that is not a number throws NumberFormatException, and a value
		// outside 1 to the entry count throws an index exception.
		int freq = Integer.parseInt(settingsStore.getCleanFrequency());
		CharSequence[] freqItems = frequencyPref.getEntries();
		CharSequence freq_value = freqItems[freq - 1];
		frequencyPref.setSummary(freq_value);
		// Captures the time at which the screen was created. The picker opens at that hour and
		// minute, not at the stored clean time.
		calendar = Calendar.getInstance();
		// Falls back to "9:00" when no clean time has been stored.
		cleanTimePref.setSummary(prefs.getString("clean_time", "9:00"));
		showSystemPref.setOnPreferenceChangeListener(this);
		modelPref.setOnPreferenceChangeListener(this);
		autoCleanPref.setOnPreferenceChangeListener(this);
		frequencyPref.setOnPreferenceChangeListener(this);
		cleanTimePref.setOnPreferenceClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		String key = preference.getKey();
		if (key.equals("show_system_process")) {
			// For the checkbox preferences, the new value arrives as a Boolean, so the cast
			// unboxes it directly.
			if ((Boolean) newValue) {
				showSystemPref.setTitle(R.string.show_system_process);
				showSystemPref.setSummary(R.string.show_system_process_summary);
			} else {
				showSystemPref.setTitle(R.string.unshow_system_process);
				showSystemPref
						.setSummary(R.string.unshow_system_process_summary);
			}
		} else if (key.equals("choice_model")) {
			if (newValue.equals("normal")) {
				preference.setTitle(R.string.normal_model);
				preference.setSummary(R.string.normal_model_summery);
			} else if (newValue.equals("happy")) {
				preference.setTitle(R.string.happy_model);
				preference.setSummary(R.string.happy_model_summery);
			}

		} else if (key.equals("auto_clean")) {
			if ((Boolean) newValue) {
				autoCleanPref.setChecked(true);
				frequencyPref.setEnabled(true);
				cleanTimePref.setEnabled(true);
			} else {
				autoCleanPref.setChecked(false);
				frequencyPref.setEnabled(false);
				cleanTimePref.setEnabled(false);
			}

		} else if (key.equals("clean_frequency")) {
			// A list preference delivers its value as a String. It is mapped to its label with the
			// same 1-based lookup that onCreate uses.
			int freq = Integer.parseInt((String) newValue);
			CharSequence[] freqItems = frequencyPref.getEntries();
			CharSequence freq_value = freqItems[freq - 1];
			frequencyPref.setSummary(freq_value);
		}
		// Returning true accepts every change, so the preference framework stores the new value.
		return true;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		String key = preference.getKey();
		if (key.equals("clean_time")) {
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			int minute = calendar.get(Calendar.MINUTE);
			boolean is24Hour = true;
			TimePickerDialog timeDialog = new TimePickerDialog(this,
					timeListener, hour, minute, is24Hour);
			timeDialog.show();
		}
		return true;
	}

}
