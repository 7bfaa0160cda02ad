/*
 * Shows clean-data records as numbered rows, one KeyValue per row. The first text combines the row
 * number, the totalclean text and the key, and the second shows the value. Row views are cached in
 * a CleanDataViewHolder tag so that recycled rows skip the lookups.
 */
package com.sollanix.smartoptimize.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollanix.smartoptimize.R;
import com.sollanix.smartoptimize.model.KeyValue;

import java.util.List;

public class CleanDataListAdapter extends BaseAdapter {
	private Context context;
	private List items;
	private LayoutInflater inflater;
	/**
	 * The language is captured once in the constructor, so a later locale change does not reach an
	 * existing adapter.
	 */
	private String language;

	public CleanDataListAdapter(Context context, List items) {
		language = context.getResources().getConfiguration().locale
				.getLanguage();
		this.items = items;
		this.context = context;
		inflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CleanDataViewHolder holder;

		if (convertView == null) {

			holder = new CleanDataViewHolder(this);
			convertView = inflater.inflate(R.layout.clean_data_items, null);
			holder.sizeView = (TextView) convertView
					.findViewById(R.id.tv_cleansize);
			holder.dataView = (TextView) convertView
					.findViewById(R.id.tv_cleandata);
			convertView.setTag(holder);
		} else {
			holder = (CleanDataViewHolder) convertView.getTag();
		}

		// Each element must be a KeyValue, or this cast throws ClassCastException.
		KeyValue item = (KeyValue) items.get(position);

		// English puts a space before the key. Position 0 yields the prefix "1:", so numbering
		// starts at 1.
		if (language.equals("en")) {
			// 如果设备语言为英语
			holder.sizeView.setText(""
					+ (position + 1)
					+ ":"
					+ context.getResources().getString(R.string.totalclean)
					+ " " + item.getKey());
		} else {
			// 其它语言
			holder.sizeView.setText(""
					+ (position + 1)
					+ ":"
					+ context.getResources().getString(R.string.totalclean)
					+ item.getKey());
		}

		holder.dataView.setText(item.getValue());
		return convertView;
	}

}
