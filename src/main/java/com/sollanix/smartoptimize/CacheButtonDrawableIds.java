/*
 * Holds twelve cache button drawable ids in insertion order, for lookup by index from 0 to 11.
 */
package com.sollanix.smartoptimize;

import java.util.ArrayList;

@SuppressWarnings("serial")
class CacheButtonDrawableIds extends ArrayList<Integer> {
	
	CacheButtonDrawableIds() {
		add(R.drawable.btn_cache);
		add(R.drawable.btn_cache_1);
		add(R.drawable.btn_cache_2);
		// Indexes 2 through 5 all hold the same btn_cache_2 drawable.
		add(R.drawable.btn_cache_2);
		add(R.drawable.btn_cache_2);
		add(R.drawable.btn_cache_2);
		add(R.drawable.btn_cache_6);
		add(R.drawable.btn_cache_7);
		add(R.drawable.btn_cache_8);
		add(R.drawable.btn_cache_9);
		add(R.drawable.btn_cache_10);
		add(R.drawable.btn_cache_11);
		
	}
}
