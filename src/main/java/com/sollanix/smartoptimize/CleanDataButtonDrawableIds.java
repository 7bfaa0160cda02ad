/*
 * Holds twelve clean data button drawable ids in insertion order, for lookup by index from 0 to
 * 11.
 */
package com.sollanix.smartoptimize;

import java.util.ArrayList;

@SuppressWarnings("serial")
class CleanDataButtonDrawableIds extends ArrayList<Integer> {
	CleanDataButtonDrawableIds() {
		add(R.drawable.btn_cleandata);
		add(R.drawable.btn_cleandata_1);
		add(R.drawable.btn_cleandata_2);
		add(R.drawable.btn_cleandata_3);
		// Indexes 0, 4 and 5 all hold the base btn_cleandata drawable.
		add(R.drawable.btn_cleandata);
		add(R.drawable.btn_cleandata);
		add(R.drawable.btn_cleandata_6);
		add(R.drawable.btn_cleandata_7);
		add(R.drawable.btn_cleandata_8);
		add(R.drawable.btn_cleandata_9);
		add(R.drawable.btn_cleandata_10);
		add(R.drawable.btn_cleandata_11);
		
	}
}
