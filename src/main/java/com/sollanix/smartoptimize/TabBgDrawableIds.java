/*
 * Holds twelve tab background drawable ids in insertion order, for lookup by index from 0 to 11.
 */
package com.sollanix.smartoptimize;

import java.util.ArrayList;

@SuppressWarnings("serial")
class TabBgDrawableIds extends ArrayList<Integer> {
	
	TabBgDrawableIds() {
		add(R.drawable.tab_bg);
		add(R.drawable.tab_bg_1);
		add(R.drawable.tab_bg_2);
		add(R.drawable.tab_bg_3);
		// Indexes 3 through 5 all hold the same tab_bg_3 drawable.
		add(R.drawable.tab_bg_3);
		add(R.drawable.tab_bg_3);
		add(R.drawable.tab_bg_6);
		add(R.drawable.tab_bg_7);
		add(R.drawable.tab_bg_8);
		add(R.drawable.tab_bg_9);
		add(R.drawable.tab_bg_10);
		add(R.drawable.tab_bg_11);
		
	}
}
