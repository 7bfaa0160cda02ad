/*
 * Holds twelve tap button drawable ids in insertion order, for lookup by index from 0 to 11.
 */
package com.sollanix.smartoptimize;

import java.util.ArrayList;

@SuppressWarnings("serial")
class TapButtonDrawableIds extends ArrayList<Integer> {
	
	TapButtonDrawableIds() {
		add(R.drawable.btn_tap);
		add(R.drawable.btn_tap_1);
		// Indexes 0 and 2 through 5 all hold the base btn_tap drawable.
		add(R.drawable.btn_tap);
		add(R.drawable.btn_tap);
		add(R.drawable.btn_tap);
		add(R.drawable.btn_tap);
		add(R.drawable.btn_tap_6);
		add(R.drawable.btn_tap_7);
		add(R.drawable.btn_tap_8);
		add(R.drawable.btn_tap_9);
		add(R.drawable.btn_tap_10);
		add(R.drawable.btn_tap_11);
		
	}
}
