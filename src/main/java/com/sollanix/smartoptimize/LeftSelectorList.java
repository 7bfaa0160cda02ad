/*
 * Left arrow selector drawable ids per skin, read by SkinResources.getLeftSelector. Of the twelve
 * entries, skins 0, 2, 4, 5 and 6 share the base left_selection drawable, while skins 1, 3 and 7
 * to 11 each have their own.
 */
package com.sollanix.smartoptimize;

import java.util.ArrayList;

@SuppressWarnings("serial")
class LeftSelectorList extends ArrayList{

	LeftSelectorList(){
		add(Integer.valueOf(R.drawable.left_selection));
		add(Integer.valueOf(R.drawable.left_selection_1));
		add(Integer.valueOf(R.drawable.left_selection));
		add(Integer.valueOf(R.drawable.left_selection_2));
		add(Integer.valueOf(R.drawable.left_selection));
		add(Integer.valueOf(R.drawable.left_selection));
		add(Integer.valueOf(R.drawable.left_selection));
		add(Integer.valueOf(R.drawable.left_selection_7));
		add(Integer.valueOf(R.drawable.left_selection_8));
		add(Integer.valueOf(R.drawable.left_selection_9));
		add(Integer.valueOf(R.drawable.left_selection_10));
		add(Integer.valueOf(R.drawable.left_selection_11));
	}
}
