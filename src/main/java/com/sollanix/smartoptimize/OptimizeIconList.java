/*
 * Optimize icon drawable ids, twelve distinct entries indexed by skin number and read by
 * SkinResources.getOptimizeIcon, which returns entry 0 for a skin number missing from validIds.
 * Entries must stay in skin order because the list index is the skin number.
 */
package com.sollanix.smartoptimize;

import java.util.ArrayList;

@SuppressWarnings("serial")
class OptimizeIconList extends ArrayList{
	
	OptimizeIconList(){
		add(Integer.valueOf(R.drawable.onekeying_optimize));
		add(Integer.valueOf(R.drawable.onekeying_optimize_1));
		add(Integer.valueOf(R.drawable.onekeying_optimize_2));
		add(Integer.valueOf(R.drawable.onekeying_optimize_3));
		add(Integer.valueOf(R.drawable.onekeying_optimize_4));
		add(Integer.valueOf(R.drawable.onekeying_optimize_5));
		add(Integer.valueOf(R.drawable.onekeying_optimize_6));
		add(Integer.valueOf(R.drawable.onekeying_optimize_7));
		add(Integer.valueOf(R.drawable.onekeying_optimize_8));
		add(Integer.valueOf(R.drawable.onekeying_optimize_9));
		add(Integer.valueOf(R.drawable.onekeying_optimize_10));
		add(Integer.valueOf(R.drawable.onekeying_optimize_11));
	}
}
