/*
 * Holds twelve widget button drawable ids in insertion order, one for each index from 0 to 11,
 * with no id repeated among them.
 */
package com.sollanix.smartoptimize;

import java.util.ArrayList;

@SuppressWarnings("serial")
class WidgetButtonDrawableIds extends ArrayList<Integer> {
	
	WidgetButtonDrawableIds() {
		add(R.drawable.btn_widget);
		add(R.drawable.btn_widget_1);
		add(R.drawable.btn_widget_2);
		add(R.drawable.btn_widget_3);
		add(R.drawable.btn_widget_4);
		add(R.drawable.btn_widget_5);
		add(R.drawable.btn_widget_6);
		add(R.drawable.btn_widget_7);
		add(R.drawable.btn_widget_8);
		add(R.drawable.btn_widget_9);
		add(R.drawable.btn_widget_10);
		add(R.drawable.btn_widget_11);
		
	}
}
