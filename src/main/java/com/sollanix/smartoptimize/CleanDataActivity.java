/*
 * Lists past clean records from the table_cleandata table of systemoptimize.db and lets the user
 * delete them all. Every onStart reloads the records into cleanItems, the list behind the adapter,
 * and then notifies the adapter. Each row becomes a KeyValue holding formatted size text and a
 * date-time string. The clean button opens a confirmation dialog whose confirm and cancel
 * listeners receive this activity, and clearCleanData deletes every row, hides the list and
 * disables the button. Both methods open their own helper and database and close them before
 * returning.
 */
package com.sollanix.smartoptimize;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sollanix.smartoptimize.adapter.CleanDataListAdapter;
import com.sollanix.smartoptimize.db.CleanDbHelper;
import com.sollanix.smartoptimize.model.KeyValue;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CleanDataActivity extends Activity implements View.OnClickListener {

	private TextView cleanButton;
	private ListView cleanListView;
	private KeyValue currentEntry;
	private List cleanItems;
	private CleanDataListAdapter adapter;
	private CleanDbHelper dbHelper;
	private SQLiteDatabase database;

	/**
	 * 加载清理记录
	 * 
	 * @return
	 */
	private List loadCleanRecords() {
		// The same list object backs the adapter, so it is emptied in place rather than replaced.
		cleanItems.clear();
		dbHelper = new CleanDbHelper(this, "systemoptimize.db", null, 1);
		database = dbHelper.getWritableDatabase();
		Cursor c = database.rawQuery("select * from "
				+ "table_cleandata", null);
		if (c.getCount() > 0) {
			cleanButton.setEnabled(true);
			cleanListView.setVisibility(View.VISIBLE);
			// Walking from the last row back to the first puts the row the query returns last at
			// the top of the list.
			if (c.moveToLast()) {
				do {
					currentEntry = new KeyValue();
					// formatFileSize turns the stored byte count into readable text with a unit.
					String cleandata = Formatter.formatFileSize(this,
							c.getLong(c.getColumnIndex("cleansize")));
					currentEntry.setKey(cleandata);
					long cleandate = c.getLong(c.getColumnIndex("cleandate"));
					Calendar calendar = Calendar.getInstance();
					calendar.setTimeInMillis(cleandate);
					int year = calendar.get(Calendar.YEAR);
					// Calendar.MONTH counts from 0, so January becomes 1.
					int month = calendar.get(Calendar.MONTH) + 1;
					int day = calendar.get(Calendar.DATE);
					int hour = calendar.get(Calendar.HOUR_OF_DAY);
					int min = calendar.get(Calendar.MINUTE);
					String datetime = null;
					// Only minutes are zero-padded: hour 9 and minute 5 give "9:05", minute 30
					// gives "9:30", and month, day and hour stay unpadded.
					if (min < 10) {
						datetime = year + "/" + month + "/" + day + " " + hour
								+ ":" + "0" + min;
					} else {
						datetime = year + "/" + month + "/" + day + " " + hour
								+ ":" + min;
					}
					currentEntry.setValue(datetime);
					cleanItems.add(currentEntry);
				} while (c.moveToPrevious());
			}
		} else {
			// With no rows the button is disabled, while the list's visibility is not changed.
			cleanButton.setEnabled(false);
		}
		// 关闭游标释放资源
		c.close();
		dbHelper.close();
		database.close();
		return cleanItems;
	}

	/**
	 * 清空清理记录
	 */
	final void clearCleanData() {
		dbHelper = new CleanDbHelper(this, "systemoptimize.db", null, 1);
		database = dbHelper.getWritableDatabase();
		// A null where clause and null arguments delete every row in the table.
		database.delete("table_cleandata", null, null);
		cleanItems.clear();
		//清空之后，隐藏“清理记录”内容，不显示边框线
		cleanListView.setVisibility(View.GONE);
		cleanButton.setEnabled(false);
		dbHelper.close();
		database.close();
		Toast.makeText(CleanDataActivity.this, R.string.datacleaned, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View v) {
		// The records are deleted only through the dialog's buttons, whose listeners are given
		// this activity.
		AlertDialog.Builder builder = new AlertDialog.Builder(CleanDataActivity.this);
		// 设置对话框图标，标题,内容等
		builder.setIcon(R.drawable.icon).setTitle(R.string.remind)
				.setMessage(R.string.suretoclean)
				.setPositiveButton(R.string.sure, new CleanDataConfirmListener(this))
				.setNegativeButton(R.string.console, new CleanDataCancelListener(this)).show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 判断通知栏通知是否被点击
		if(AutoCleanReceiver.autoCleaned){
			//点击之后，取消通知
			AutoCleanReceiver.notificationManager.cancel(R.drawable.cache);
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.clean_data);
		cleanButton = (TextView) findViewById(R.id.btn_cleanData);
		cleanButton.setOnClickListener(this);
		cleanListView = (ListView) findViewById(R.id.lv_cleanData);
		cleanItems = new ArrayList();
		adapter = new CleanDataListAdapter(this, cleanItems);
		cleanListView.setAdapter(adapter);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		// The records load on every onStart; the list is cleared first, so each record shows once.
		loadCleanRecords();
		// Needed because loadCleanRecords changes the adapter's list in place.
		adapter.notifyDataSetChanged();
		super.onStart();
	}

}
