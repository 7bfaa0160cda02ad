/*
 * Holds twelve background drawable ids in insertion order, one for each index from 0 to 11, all of
 * them distinct.
 */
package com.sollanix.smartoptimize;

import java.util.ArrayList;

@SuppressWarnings("serial")
class BackgroundDrawableIds extends ArrayList<Integer> {
	
	BackgroundDrawableIds() {
		add(R.drawable.bg);
		add(R.drawable.bg_1);
		add(R.drawable.bg_2);
		add(R.drawable.bg_3);
		add(R.drawable.bg_4);
		add(R.drawable.bg_5);
		add(R.drawable.bg_6);
		add(R.drawable.bg_7);
		add(R.drawable.bg_8);
		add(R.drawable.bg_9);
		add(R.drawable.bg_10);
		add(R.drawable.bg_11);
		
	}
}
