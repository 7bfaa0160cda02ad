/*
 * Holds twelve color ints in insertion order, one for each index from 0 to 11; Color.parseColor
 * turns each hex text into an int and throws IllegalArgumentException on text it cannot parse.
 */
package com.sollanix.smartoptimize;

import android.graphics.Color;

import java.util.ArrayList;

@SuppressWarnings("serial")
class CyanColorList extends ArrayList<Integer> {
	
	CyanColorList() {
		add(Color.parseColor("#00CED1"));
		add(Color.parseColor("#00CED1"));
		add(Color.parseColor("#00CED1"));
		add(Color.parseColor("#00CED1"));
		add(Color.parseColor("#00CED1"));
		add(Color.parseColor("#00CED1"));
		add(Color.parseColor("#00CED1"));
		add(Color.parseColor("#00CED1"));
		add(Color.parseColor("#00CED1"));
		add(Color.parseColor("#00CED1"));
		// Indexes 0 through 9 share one color, and only indexes 10 and 11 differ from it.
		add(Color.parseColor("#dffff6"));
		add(Color.parseColor("#899314"));
		
	}
}
