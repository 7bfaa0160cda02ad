/*
 * Refresh button selector drawable ids, twelve distinct entries indexed by skin number and read by
 * SkinResources.getRefreshSelector. That getter returns entry 0 for a skin number not in validIds,
 * so list order must match skin numbers.
 */
package com.sollanix.smartoptimize;

import java.util.ArrayList;

@SuppressWarnings("serial")
class RefreshSelectorList extends ArrayList{
	
	RefreshSelectorList(){
		add(Integer.valueOf(R.drawable.refreshing_selector));
		add(Integer.valueOf(R.drawable.refreshing_selector_1));
		add(Integer.valueOf(R.drawable.refreshing_selector_2));
		add(Integer.valueOf(R.drawable.refreshing_selector_3));
		add(Integer.valueOf(R.drawable.refreshing_selector_4));
		add(Integer.valueOf(R.drawable.refreshing_selector_5));
		add(Integer.valueOf(R.drawable.refreshing_selector_6));
		add(Integer.valueOf(R.drawable.refreshing_selector_7));
		add(Integer.valueOf(R.drawable.refreshing_selector_8));
		add(Integer.valueOf(R.drawable.refreshing_selector_9));
		add(Integer.valueOf(R.drawable.refreshing_selector_10));
		add(Integer.valueOf(R.drawable.refreshing_selector_11));
	}
}
