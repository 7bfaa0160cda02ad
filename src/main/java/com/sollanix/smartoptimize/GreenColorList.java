/*
 * Holds twelve color ints in insertion order, one for each index from 0 to 11; Color.parseColor
 * turns each hex text into an int and throws IllegalArgumentException on text it cannot parse.
 */
package com.sollanix.smartoptimize;

import android.graphics.Color;

import java.util.ArrayList;

@SuppressWarnings("serial")
class GreenColorList extends ArrayList<Integer> {
	
	GreenColorList() {
		add(Color.parseColor("#90EE90"));
		add(Color.parseColor("#90EE90"));
		add(Color.parseColor("#90EE90"));												
		add(Color.parseColor("#90EE90"));
		add(Color.parseColor("#90EE90"));
		add(Color.parseColor("#90EE90"));
		add(Color.parseColor("#90EE90"));
		add(Color.parseColor("#90EE90"));
		add(Color.parseColor("#90EE90"));
		add(Color.parseColor("#90EE90"));
		// Indexes 0 through 9 share one color, and only indexes 10 and 11 differ from it.
		add(Color.parseColor("#edf5f5"));
		add(Color.parseColor("#dbc383"));
	}
}
