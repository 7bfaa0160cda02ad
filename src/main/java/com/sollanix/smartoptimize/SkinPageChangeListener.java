/*
 * Tracks the selected pager page as SkinActivity.shownSkin and updates the apply button. The
 * button is enabled with the change label for any other skin, and disabled with the none label
 * when the page is the current skin.
 */
package com.sollanix.smartoptimize;

class SkinPageChangeListener extends android.support.v4.view.ViewPager.SimpleOnPageChangeListener{

	final SkinActivity activity;
	
	SkinPageChangeListener(SkinActivity activity){this.activity = activity;}
	
	@Override
	public void onPageSelected(int position) {
		SkinActivity.shownSkin = position;
		activity.applyButton.setText(R.string.change);
		activity.applyButton.setEnabled(true);
		if (SkinActivity.shownSkin == SkinActivity.currentSkin) {
			activity.applyButton.setText(R.string.none);
			activity.applyButton.setEnabled(false);
		}
	}
	
}
