/*
 * Shows a numbered list of cleaning records. Each row gives its position, the totalclean label
 * with the cleaned size, and the record's date. The UI language is read once when the adapter is
 * built, and it decides whether a space separates the label from the size.
 */
package com.sollanix.smartoptimize.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollanix.smartoptimize.R;
import com.sollanix.smartoptimize.bean.CleanDataBean;

import java.util.List;
import java.util.Locale;

/**
 * 清理报告的内容View
 * 
 */
public class CleanDataAdapter extends BaseAdapter {
	private String language ;
	private Context context;
	private LayoutInflater layoutinflater;
	private List<CleanDataBean> cleandatalist;

	public CleanDataAdapter(Context context, List<CleanDataBean> cleandatalist) {
		Configuration config = context.getResources().getConfiguration();// 获取设置对象
		Locale locale = config.locale; // 取得应用的Locale对象
		// The language is read only here, so a language change after construction shows only in a
		// newly built adapter.
		language = locale.getLanguage(); // 获取应用的语言设置信息
		this.cleandatalist = cleandatalist;
		this.context = context;
		layoutinflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return this.cleandatalist.size();
	}

	@Override
	public Object getItem(int position) {
		return this.cleandatalist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder = null;
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = layoutinflater.inflate(R.layout.clean_data_items,
					null);
			viewholder.tv_cleansize = (TextView) convertView
					.findViewById(R.id.tv_cleansize);
			viewholder.tv_cleandata = (TextView) convertView
					.findViewById(R.id.tv_cleandata);
			// Storing the holder as the tag lets recycled rows skip the findViewById lookups.
			convertView.setTag(viewholder);

		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		CleanDataBean cleandata = this.cleandatalist.get(position);
		// English text gets a space after the label, while other languages join the label and size
		// directly. Numbering starts at 1, so row 0 shows as "1:" followed by the label.
		if(language.equals("en")){
			viewholder.tv_cleansize.setText((position + 1) + ":"
					+ context.getResources().getString(R.string.totalclean) +" "
					+ cleandata.getCleansize());
		}else{
			viewholder.tv_cleansize.setText((position + 1) + ":"
					+ context.getResources().getString(R.string.totalclean)
					+ cleandata.getCleansize());			
		}
		viewholder.tv_cleandata.setText(cleandata.getCleandate());
		return convertView;
	}

	public final class ViewHolder {
		TextView tv_cleansize;
		TextView tv_cleandata;
	}
}
