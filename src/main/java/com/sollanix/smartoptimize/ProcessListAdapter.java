/*
 * Feeds the process list screen from the activity's processList. The constructor fills that list
 * from a CleanManager, and MemoryInfoUpdater later replaces it before calling
 * notifyDataSetChanged. getView recycles rows through a ProcessViewHolder kept in the view tag and
 * starts an icon load keyed by package name. It also fills the label, memory text, protect lock
 * and check state from the item at that position.
 */
package com.sollanix.smartoptimize;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollanix.smartoptimize.clean.CleanManager;

import java.text.DecimalFormat;

class ProcessListAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	private DecimalFormat sizeFormat = new DecimalFormat("0.00");
	public CleanManager cleanManager;
	private Context context;
	final ProcessManagerActivity activity;
	
    /**
     * getCount and getItem read activity.processList, so the constructor fills it.
     */
    public ProcessListAdapter(ProcessManagerActivity activity, Context context) {
    	super();
    	this.activity = activity;
    	this.context = context;
        inflater = LayoutInflater.from(context);
        cleanManager = new CleanManager(context);
        activity.processList = cleanManager.getCleanItems();
    }
    
	public int getCount() {
		return activity.processList.size();
	}

	public Object getItem(int position) {
		return activity.processList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
	
		ProcessViewHolder holder;
		// A new row is inflated with the skin's item layout only when there is no view to reuse,
		// and a recycled row keeps the layout it was built with.
		if(convertView == null){
			holder = new ProcessViewHolder(this);
			// getItemLayout returns entry 0 when ProcessManagerActivity.skinNo is not in validIds.
			convertView = inflater.inflate(SkinResources.getItemLayout(ProcessManagerActivity.skinNo), null);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.protectIcon = (ImageView) convertView.findViewById(R.id.protect);
			holder.protectIcon.setEnabled(false);
			holder.nameView = (TextView) convertView.findViewById(R.id.applicationname);
			holder.infoView = (TextView) convertView.findViewById(R.id.processinfo);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.check);
			convertView.setTag(holder);
		}else{
			holder = (ProcessViewHolder) convertView.getTag();
		}
		
		// The icon is tagged with the package name so the async load callback can find this view again.
		holder.icon.setTag(activity.processList.get(position).getPackageName());
		Drawable appIcon = activity.iconLoader.loadIcon(activity.processList.get(position).getPackageName(), new AppIconLoadCallback(this, parent));
        // A null result shows the default activity icon. The AppIconLoadCallback given to loadIcon
        // can later set the real drawable by finding this view through its package tag within
        // parent.
        if (appIcon == null){
        	  holder.icon.setImageDrawable(activity.getPackageManager().getDefaultActivityIcon());
        }else{
        	  holder.icon.setImageDrawable(appIcon);
        }  
        
		if(activity.processList.get(position).getProtected()){
			holder.protectIcon.setBackgroundResource(R.drawable.pretectlock);
		}else{
			// Resource 0 clears the lock background, which a recycled row may still carry from a
			// protected item.
			holder.protectIcon.setBackgroundResource(0);
		}
		
		holder.nameView.setText(activity.processList.get(position).getLabel());
		String infoText = context.getResources().getString(R.string.process_memory_info);
		// Size is divided by 1024.0 and printed with two decimals, so 20480 shows as "20.00MB".
		double mb = activity.processList.get(position).getSize() / 1024.0;
		holder.infoView.setText(String.format(infoText, activity.processList.get(position).getPercent(), sizeFormat.format(mb) + "MB"));		
		holder.checkBox.setChecked(activity.processList.get(position).getCanClean());
		// The checkbox only mirrors getCanClean. Making it unfocusable and unclickable leaves
		// touches to the list row itself.
		holder.checkBox.setFocusable(false);
		holder.checkBox.clearFocus();
		holder.checkBox.setSelected(false);
		holder.checkBox.setClickable(false);
		return convertView;
	}
}
