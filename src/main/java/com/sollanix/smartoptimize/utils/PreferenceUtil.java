/*
 * Reads the optimizer settings from one private shared preference file, returning a default when a
 * key is unset: system processes hidden, mode "normal", auto clean on, frequency "2".
 */
package com.sollanix.smartoptimize.utils;

import android.content.Context;

/**清理内存默认设置类**/
public class PreferenceUtil {
	private Context context;
    public PreferenceUtil(Context context){
    	this.context=context;
    }
	public boolean getshowsystem(){
		boolean show=context.getSharedPreferences("bbmf_hyman", Context.MODE_PRIVATE).getBoolean("show_system_process",false);
		return show;
	}
	public String getmodel(){
	   String model=context.getSharedPreferences("bbmf_hyman", Context.MODE_PRIVATE).getString("choice_model","normal");
	   return model;
	}
	
	public boolean getautoclean(){
		boolean auto=context.getSharedPreferences("bbmf_hyman", Context.MODE_PRIVATE).getBoolean("auto_clean",true);
		return auto;
	}
	/**
	 * The frequency is stored and returned as a string, not a number.
	 */
	public String getcleanfrequency(){
		String cleanfrequency=context.getSharedPreferences("bbmf_hyman", Context.MODE_PRIVATE).getString("clean_frequency",String.valueOf(2));
		
		return cleanfrequency;
	}
}
