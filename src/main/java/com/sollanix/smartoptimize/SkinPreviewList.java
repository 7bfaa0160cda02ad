/*
 * Preview image ids for the skin pager, one per skin. SkinResources.getSkinCount reports this
 * list's size, so these twelve entries set how many pages SkinPagerAdapter shows and where it
 * hides its right arrow.
 */
package com.sollanix.smartoptimize;

import java.util.ArrayList;

@SuppressWarnings("serial")
class SkinPreviewList extends ArrayList{
	
	SkinPreviewList(){
		add(Integer.valueOf(R.drawable.skin_00));
		add(Integer.valueOf(R.drawable.skin_01));
		add(Integer.valueOf(R.drawable.skin_02));
		add(Integer.valueOf(R.drawable.skin_03));
		add(Integer.valueOf(R.drawable.skin_04));
		add(Integer.valueOf(R.drawable.skin_05));
		add(Integer.valueOf(R.drawable.skin_06));
		add(Integer.valueOf(R.drawable.skin_07));
		add(Integer.valueOf(R.drawable.skin_08));
		add(Integer.valueOf(R.drawable.skin_09));
		add(Integer.valueOf(R.drawable.skin_10));
		add(Integer.valueOf(R.drawable.skin_11));
	}

}
