/*
 * Feeds a list of per-app cache entries to a list view, showing each app's icon, name and
 * formatted cache size. Each time a row view is first inflated, it reloads the skin number from
 * the saved file into Global.statas, using the stored activity. It then colors the row background,
 * and for some skins the text, to match. Recycled rows reuse their holder and keep the colors
 * chosen when they were inflated.
 */
package com.sollanix.smartoptimize.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollanix.smartoptimize.Global;
import com.sollanix.smartoptimize.R;
import com.sollanix.smartoptimize.SerializStream;
import com.sollanix.smartoptimize.Statas;
import com.sollanix.smartoptimize.bean.AppCacheBean;

import java.util.List;

public class CacheAdapter extends BaseAdapter {
	private Context con;
	private LayoutInflater layoutinflater;
	private List<AppCacheBean> cacheinfolist;
	private AppCacheBean cacheinfo;
		
	public CacheAdapter(Context context,List<AppCacheBean> cacheinfolist){
		this.con = context;
		this.cacheinfolist = cacheinfolist;
		layoutinflater = LayoutInflater.from(con);		
	}

	@Override
	public int getCount() {
		return this.cacheinfolist.size();
	}
	

	/**
	 * Adds up getCachesize over every entry; an empty list gives 0.
	 */
	public long getTotalCacheSize(){
		
		long totalcachesize = 0;
		
		for(int i=0, n=this.cacheinfolist.size(); i<n; i++){
			totalcachesize += this.cacheinfolist.get(i).getCachesize();
		}
		return totalcachesize;
	}

	@Override
	public AppCacheBean getItem(int position) {
		return cacheinfolist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		ViewHolder viewholder = null;
		if(convertview == null){
			viewholder = new ViewHolder();
			convertview = layoutinflater.inflate(R.layout.cachemanager_item,
					null);
			viewholder.app_icon = (ImageView)convertview.findViewById(R.id.app_icon);
			viewholder.app_name = (TextView)convertview.findViewById(R.id.app_name);
			viewholder.app_cache_size = (TextView)convertview.findViewById(R.id.app_cache_size);
			viewholder.main = (RelativeLayout)convertview.findViewById(R.id.main);
			// A new Statas starts at skin 0, so when no activity is stored, or loading fails, the
			// row uses skin 0.
			Global.statas = new Statas();
			if(Global.getActivity() != null)
				SerializStream.deserializeSpaceStatus(Global.getActivity(), Global.statas);
			else{
				Global.statas.setSkinNo(0);
			}

			// Skins 3, 4 and 5, and any number outside 0 to 9, share the same background. Only
			// skins 6 and 9 also change the name and size text colors.
			switch(Global.statas.getSkinNo()){
	        case 0:
	        	viewholder.main.setBackgroundColor(Color.parseColor("#42b6c9"));
	        	break;
	        case 1:
	        	viewholder.main.setBackgroundColor(Color.parseColor("#ffb1b1"));
	        	break;
	        case 2:
	        	viewholder.main.setBackgroundColor(Color.parseColor("#b4e771"));        	
	        	break;
	        case 3:
	        	viewholder.main.setBackgroundColor(Color.parseColor("#b0db00"));
	        	break;
	        case 4:
	        	viewholder.main.setBackgroundColor(Color.parseColor("#b0db00"));
	        	break;
	        case 5:
	        	viewholder.main.setBackgroundColor(Color.parseColor("#b0db00"));
	        	break;
	        case 6:
	        	viewholder.main.setBackgroundColor(Color.parseColor("#2db6d3"));
	        	viewholder.app_name.setTextColor(Color.parseColor("#b8fffe"));
	    		viewholder.app_cache_size.setTextColor(Color.parseColor("#b8fffe"));
	        	break;
	        case 7:
	        	viewholder.main.setBackgroundColor(Color.parseColor("#ff8cb2"));
	        	break;
	        case 8:
	        	viewholder.main.setBackgroundColor(Color.parseColor("#b63b5d"));        	
	        	break;
	        case 9:
	        	viewholder.main.setBackgroundColor(Color.parseColor("#ff9000"));
	        	viewholder.app_name.setTextColor(Color.parseColor("#542c1a"));
	    		viewholder.app_cache_size.setTextColor(Color.parseColor("#542c1a"));
	        	break;
	        default:
		        viewholder.main.setBackgroundColor(Color.parseColor("#b0db00"));        	
	        	break;
			}
			
			// The holder is stored as the tag so the else branch can get the child views back
			// without searching again.
			convertview.setTag(viewholder);
		}else{
			viewholder = (ViewHolder)convertview.getTag();
		}
		
		// Content is set on every call, because a recycled view may still show another position's
		// app.
		cacheinfo = getItem(position);
		viewholder.app_icon.setImageDrawable(cacheinfo.getIcon());
		viewholder.app_name.setText(cacheinfo.getName());
		String cachesize = con.getResources().getString(R.string.cache_size);
		// The cache_size string is used as a format pattern, with the readable size chosen by
		// Formatter (for example in kB or MB) as its argument.
		viewholder.app_cache_size.setText(String.format(cachesize, Formatter.formatFileSize(con, cacheinfo.getCachesize())));
		return convertview;
	}
	
	/**
	 * Caches the row's child views between getView calls.
	 */
	public final class ViewHolder{
		ImageView app_icon;
		TextView app_name;
		TextView app_cache_size;
		RelativeLayout main;
	}

}
