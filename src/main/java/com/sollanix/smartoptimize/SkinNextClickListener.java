/*
 * Scrolls the skin pager, with animation, to the page after the shown skin; the last page hides
 * this button.
 */
package com.sollanix.smartoptimize;

import android.view.View;

class SkinNextClickListener implements View.OnClickListener{

	final SkinPagerAdapter adapter;
	
	SkinNextClickListener(SkinPagerAdapter adapter){this.adapter = adapter;}
	
	public void onClick(View v) {
		adapter.activity.viewPager.setCurrentItem(SkinActivity.shownSkin + 1, true);
	}

}
