/*
 * Lists running processes built by MakeDate, showing each one's icon, protection lock, name, CPU
 * share, memory and a checkbox. It tracks the marked process names in a static set that other
 * classes share. The constructor and notifyDataSetChanged both build a new MakeDate, replace the
 * static process list with its setdate result, and point the static killset at MakeDate's own set,
 * so both names refer to one set. Checkbox clicks update both the row's checked state and that
 * set. ProcessManagerActivity's select-all and unselect-all flags are acted on during the next
 * notifyDataSetChanged.
 */
package com.sollanix.smartoptimize.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollanix.smartoptimize.ProcessManagerActivity;
import com.sollanix.smartoptimize.R;
import com.sollanix.smartoptimize.bean.ProcessBean;
import com.sollanix.smartoptimize.utils.MakeDate;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * MakeDateのsetdate()を呼び、プロセスマネージャーの各アイテムのViewを設置する
 * 
 */
public class ProcessAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	public MakeDate t;
	private Context c;
	private DecimalFormat decimalformat = new DecimalFormat("0.00");

	// 各アイテムのリスト
	public static List<ProcessBean> processlist = new ArrayList<ProcessBean>();
	// プロセスをマーク
	public static Set<String> killset = new HashSet<String>();
	// プロセスのリスト
	public static List<String> finalunkilllist = new ArrayList<String>();

	public ProcessAdapter(Context context) {
		c = context;
		mInflater = LayoutInflater.from(c);
		t = new MakeDate(context);
		// 各アイテムのリスト
		processlist = t.setdate();
		// プロセスをマーク
		killset = t.killset;
	}

	// ListViewの各アイテムのView保持
	public final class ViewHolder {
		// アプリアイコン
		public ImageView icon;
		// 保護アイコン
		public ImageView protect;
		// アプリケーション名
		public TextView applicationname;
		// アプリの情報（メモリ、CPU）
		public TextView processinfo;
		// アプリの選択
		public CheckBox check;

	}

	// 各アイテムのカウント取得
	@Override
	public int getCount() {
		return processlist.size();
	}

	// 各アイテム取得
	@Override
	public Object getItem(int arg0) {
		return null;
	}

	// 各アイテムID取得
	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {

			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.procesmanager_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);

			holder.protect = (ImageView) convertView.findViewById(R.id.protect);
			// The lock image is disabled; it only shows whether the process is protected.
			holder.protect.setEnabled(false);

			holder.applicationname = (TextView) convertView
					.findViewById(R.id.applicationname);

			holder.processinfo = (TextView) convertView
					.findViewById(R.id.processinfo);
			holder.check = (CheckBox) convertView.findViewById(R.id.check);
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		holder.icon.setImageDrawable(processlist.get(position).getIcon());

		if (processlist.get(position).getProtect()) {
			holder.protect.setBackgroundResource(R.drawable.pretectlock);
		} else {
			// Resource 0 clears the lock, so a recycled row from a protected process does not keep
			// showing it.
			holder.protect.setBackgroundResource(0);
		}

		holder.applicationname.setText(processlist.get(position)
				.getApplicationname());

		String str = c.getResources().getString(R.string.process_memory_info);
		// The memory value is divided by 1024 and printed with two decimals, so 1536 becomes
		// 1.50MB.
		double memmb = (double) (processlist.get(position).getMemory()) / 1024;
		holder.processinfo.setText(String.format(str, processlist.get(position)
				.getCpupercent(), decimalformat.format(memmb) + "MB"));
		// A focusable checkbox would take focus away from the list row, so focus is turned off and
		// cleared.
		holder.check.setFocusable(false);
		holder.check.clearFocus();
		holder.check.setChecked(processlist.get(position).getIschecked());
		final String processname = processlist.get(position).getProcessname();
		final CheckBox checkbox = holder.check;
		holder.check.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Marking needs both a checked box and a process that isprotected does not report
				// as protected. Any other click removes the name from the set and stores the row
				// as unchecked.
				if (checkbox.isChecked() && !t.isprotected(processname)) {
					processlist.get(position).setIschecked(true);
					killset.add(t.beanlist.get(position).getProcessname());
					t.killset.add(t.beanlist.get(position).getProcessname());

				} else {
					killset.remove(t.beanlist.get(position).getProcessname());
					t.killset.remove(t.beanlist.get(position).getProcessname());
					processlist.get(position).setIschecked(false);
				}
			}

		});

		return convertView;
	}

	// 数据发生改变的时候调用的此方法
	@Override
	public void notifyDataSetChanged() {
		t = new MakeDate(c);

		processlist = t.setdate();
		killset = t.killset;
		// Select-all marks every row as checked and adds the unprotected process names to the set.
		// The flag is reset inside the row loop.
		if (ProcessManagerActivity.selectallflag) {
			for (int i = 0; i < processlist.size(); i++) {
				processlist.get(i).setIschecked(true);
				ProcessManagerActivity.selectallflag = false;
			}
			for (int i = 0; i < t.beanlist.size(); i++) {
				if (!t.isprotected(processlist.get(i).getProcessname())) {
					killset.add(t.beanlist.get(i).getProcessname());
				}
			}
		}
		// Unselect-all unchecks every row and empties the set.
		if (ProcessManagerActivity.unselectallflag) {
			for (int i = 0; i < processlist.size(); i++) {
				processlist.get(i).setIschecked(false);
				ProcessManagerActivity.unselectallflag = false;
			}
			killset.clear();

		}

		// The base call runs last, so the list redraws from the rebuilt data.
		super.notifyDataSetChanged();
	}

}
