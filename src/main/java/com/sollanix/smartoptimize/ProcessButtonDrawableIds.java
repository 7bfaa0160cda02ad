/*
 * Holds twelve process button drawable ids in insertion order, for lookup by index from 0 to 11.
 */
package com.sollanix.smartoptimize;

import java.util.ArrayList;

@SuppressWarnings("serial")
class ProcessButtonDrawableIds extends ArrayList<Integer> {
	 
	ProcessButtonDrawableIds() {
		add(R.drawable.btn_process);
		add(R.drawable.btn_process_1);
		add(R.drawable.btn_process_2);
		// Indexes 2 through 5 all hold the same btn_process_2 drawable.
		add(R.drawable.btn_process_2);
		add(R.drawable.btn_process_2);
		add(R.drawable.btn_process_2);
		add(R.drawable.btn_process_6);
		add(R.drawable.btn_process_7);
		add(R.drawable.btn_process_8);
		add(R.drawable.btn_process_9);
		add(R.drawable.btn_process_10);
		add(R.drawable.btn_process_11);
		
	}
}
