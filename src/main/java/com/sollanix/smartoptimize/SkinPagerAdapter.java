/*
 * Builds one page per skin for SkinActivity's pager. Each page shows that skin's preview and arrow
 * buttons that move to the neighbouring page. Pages are returned as the views themselves, which
 * isViewFromObject and destroyItem rely on.
 */
package com.sollanix.smartoptimize;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

class SkinPagerAdapter extends android.support.v4.view.PagerAdapter{

	final SkinActivity activity;
	
	SkinPagerAdapter(SkinActivity activity){this.activity = activity;}
	
	@Override
	public int getCount() {
		return SkinResources.getSkinCount();
	}
	
	@Override
	public Object instantiateItem(View container, int position) {
		View v = LayoutInflater.from(activity).inflate(R.layout.pager_layout, null);
		Button right = (Button) v.findViewById(R.id.right);
		right.setOnClickListener(new SkinNextClickListener(this));
		Button left = (Button) v.findViewById(R.id.left);
		left.setOnClickListener(new SkinPrevClickListener(this));
		
		// Arrow backgrounds follow the applied skin, not the page's own skin, so every page uses
		// the same arrow style.
		right.setBackgroundResource(SkinResources.getRightSelector(SkinActivity.currentSkin));
		left.setBackgroundResource(SkinResources.getLeftSelector(SkinActivity.currentSkin));
			
		right.setVisibility(View.VISIBLE);
		left.setVisibility(View.VISIBLE);
			
		// The hidden arrows at each end keep the pager in range: with twelve skins, page 0 has no
		// left arrow and page 11 has no right arrow.
		if(position == 0){
			left.setVisibility(View.INVISIBLE);
		}
		if(position == SkinResources.getSkinCount() - 1){
			right.setVisibility(View.INVISIBLE);
		}
		
        v.findViewById(R.id.image).setBackgroundResource(SkinResources.getSkinPreview(position));
		((ViewPager) container).addView(v, 0);
		return v;
	}

	@Override
	public void destroyItem(View container, int position, Object view) {
		((ViewPager) container).removeView((View) view);
	}
	
	@Override
		public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
