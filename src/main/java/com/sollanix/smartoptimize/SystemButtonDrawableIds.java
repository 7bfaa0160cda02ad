/*
 * Holds twelve system button drawable ids in insertion order, for lookup by index from 0 to 11.
 */
package com.sollanix.smartoptimize;

import java.util.ArrayList;

@SuppressWarnings("serial")
class SystemButtonDrawableIds extends ArrayList<Integer> {
	
	SystemButtonDrawableIds() {
		add(R.drawable.btn_system);
		add(R.drawable.btn_system_1);
		add(R.drawable.btn_system_2);
		// Indexes 2 through 5 all hold the same btn_system_2 drawable.
		add(R.drawable.btn_system_2);
		add(R.drawable.btn_system_2);
		add(R.drawable.btn_system_2);
		add(R.drawable.btn_system_6);
		add(R.drawable.btn_system_7);
		add(R.drawable.btn_system_8);
		add(R.drawable.btn_system_9);
		add(R.drawable.btn_system_10);
		add(R.drawable.btn_system_11);
		
	}
}
