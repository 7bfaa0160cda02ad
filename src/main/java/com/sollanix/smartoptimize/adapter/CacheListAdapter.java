/*
 * Binds a list of AppInfo entries to cache rows that show an icon, a name and a formatted cache
 * size, and sums their sizes for the summary. The list is held by reference, so entries added to
 * it elsewhere appear once notifyDataSetChanged is called. Each new row gets a background, and for
 * some skins text colors, chosen by the skinNo preference. Its views are kept in a CacheViewHolder
 * tag so that recycled rows are refilled without lookups.
 */
package com.sollanix.smartoptimize.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollanix.smartoptimize.R;
import com.sollanix.smartoptimize.model.AppInfo;

import java.util.List;

public class CacheListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Raw list: each element is cast to AppInfo when it is read, so an element of any other type
	 * throws ClassCastException.
	 */
	private List items;
	/**
	 * Holds the item bound by the latest getView call and is overwritten for each bound row.
	 */
	private AppInfo currentItem;

	public CacheListAdapter(Context context, List items) {

		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);

	}

	/**
	 * Adds each entry's size into a long, so rows of 1024 and 2048 give 3072 and an empty list
	 * gives 0.
	 */
	public long getTotalSize() {
		int size = items.size();
		long total = 0;
		for (int i = 0; i < size; i++) {
			AppInfo app = (AppInfo) items.get(i);
			total += app.getSize();
		}
		return total;

	}

	public AppInfo getItemAt(int index) {
		return (AppInfo) items.get(index);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids shift when entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		CacheViewHolder holder;
		String cacheSize = "";
		if (convertView == null) {
			holder = new CacheViewHolder(this);
			convertView = inflater.inflate(R.layout.cachemanager_item, null);
			holder.appIcon = (ImageView) convertView.findViewById(R.id.app_icon);
			holder.appName = (TextView) convertView.findViewById(R.id.app_name);
			holder.appSize = (TextView) convertView.findViewById(R.id.app_cache_size);
			holder.container = (RelativeLayout) convertView.findViewById(R.id.main);
			// The preference is read only when a row is inflated. Recycled rows keep the colors
			// they were created with, so a skin change reaches only newly inflated rows.
			SharedPreferences prefs = context.getSharedPreferences("com.sollanix.smartoptimize", Context.MODE_PRIVATE);
			int skinNumber = 0;
			// A missing skinNo falls back to 0, which selects the first case.
			skinNumber = prefs.getInt("skinNo", skinNumber);
			// Only cases 6, 9, 10 and 11 also set text colors, and the rest keep the layout's own.
			// Cases 3, 4 and 5 and the default all use the same background.
			switch (skinNumber) {
			case 0:
				holder.container.setBackgroundColor(Color.parseColor("#42b6c9"));
				break;
			case 1:
				holder.container.setBackgroundColor(Color.parseColor("#ffb1b1"));
				break;
			case 2:
				holder.container.setBackgroundColor(Color.parseColor("#b4e771"));
				break;
			case 3:
				holder.container.setBackgroundColor(Color.parseColor("#b0db00"));
				break;
			case 4:
				holder.container.setBackgroundColor(Color.parseColor("#b0db00"));
				break;
			case 5:
				holder.container.setBackgroundColor(Color.parseColor("#b0db00"));
				break;
			case 6:
				holder.container.setBackgroundColor(Color.parseColor("#2db6d3"));
				holder.appName.setTextColor(Color.parseColor("#b8fffe"));
				holder.appSize.setTextColor(Color.parseColor("#b8fffe"));
				break;
			case 7:
				holder.container.setBackgroundColor(Color.parseColor("#ff8cb2"));
				break;
			case 8:
				holder.container.setBackgroundColor(Color.parseColor("#b63b5d"));
				break;
			case 9:
				holder.container.setBackgroundColor(Color.parseColor("#ff9000"));
				holder.appName.setTextColor(Color.parseColor("#542c1a"));
				holder.appSize.setTextColor(Color.parseColor("#542c1a"));
				break;
			case 10:
				holder.container.setBackgroundColor(Color.parseColor("#bebebe"));
				holder.appName.setTextColor(Color.parseColor("#000000"));
				holder.appSize.setTextColor(Color.parseColor("#000000"));
				break;
			case 11:
				holder.container.setBackgroundColor(Color.parseColor("#805c1d"));
				holder.appName.setTextColor(Color.parseColor("#ffffff"));
				holder.appSize.setTextColor(Color.parseColor("#ffffff"));
				break;
			default:
				holder.container.setBackgroundColor(Color.parseColor("#b0db00"));
			}
			convertView.setTag(holder);
		} else {
			holder = (CacheViewHolder) convertView.getTag();
		}

		// A position past the end of the list leaves the row's old content unchanged.
		if (position < getCount()) {
			currentItem = getItemAt(position);
			holder.appIcon.setImageDrawable(currentItem.getIcon());
			holder.appName.setText(currentItem.getName());
			String cacheSizeString = context.getResources().getString(R.string.cache_size);
			cacheSize = Formatter.formatFileSize(context, currentItem.getSize());
			cacheSize = String.format(cacheSizeString, cacheSize);
			holder.appSize.setText(cacheSize);
		}
		return convertView;
	}

}
