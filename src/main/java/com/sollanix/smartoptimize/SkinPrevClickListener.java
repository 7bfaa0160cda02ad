/*
 * Scrolls the skin pager, with animation, to the page before the shown skin; the first page hides
 * this button.
 */
package com.sollanix.smartoptimize;

import android.view.View;

class SkinPrevClickListener implements View.OnClickListener{

	final SkinPagerAdapter adapter;
	
	SkinPrevClickListener(SkinPagerAdapter adapter){this.adapter = adapter;}
	
	public void onClick(View v) {
		adapter.activity.viewPager.setCurrentItem(SkinActivity.shownSkin - 1, true);
	}

}
