/*
 * One-key button selector drawable ids, with a distinct entry for each of the twelve skin numbers,
 * read by SkinResources.getOnekeySelector. A skin number not in validIds gets entry 0 there, so
 * index 0 is also the default.
 */
package com.sollanix.smartoptimize;

import java.util.ArrayList;

@SuppressWarnings("serial")
class OnekeySelectorList extends ArrayList{

	OnekeySelectorList(){
		add(Integer.valueOf(R.drawable.onekeying_selector));
		add(Integer.valueOf(R.drawable.onekeying_selector_1));
		add(Integer.valueOf(R.drawable.onekeying_selector_2));
		add(Integer.valueOf(R.drawable.onekeying_selector_3));
		add(Integer.valueOf(R.drawable.onekeying_selector_4));
		add(Integer.valueOf(R.drawable.onekeying_selector_5));
		add(Integer.valueOf(R.drawable.onekeying_selector_6));
		add(Integer.valueOf(R.drawable.onekeying_selector_7));
		add(Integer.valueOf(R.drawable.onekeying_selector_8));
		add(Integer.valueOf(R.drawable.onekeying_selector_9));
		add(Integer.valueOf(R.drawable.onekeying_selector_10));
		add(Integer.valueOf(R.drawable.onekeying_selector_11));
	}
}
