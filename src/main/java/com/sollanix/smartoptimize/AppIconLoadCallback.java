package com.sollanix.smartoptimize;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

class AppIconLoadCallback implements IconCallback{

		private final ViewGroup container;
		final ProcessListAdapter adapter;
		
		AppIconLoadCallback(ProcessListAdapter adapter, ViewGroup container){
			this.adapter = adapter;
			this.container = container;
		}
		
		/**
		 * Looks the view up by tag when the load finishes. Null means the row now shows another
		 * package, so nothing is set.
		 */
		@Override
		public void onDrawableLoaded(Drawable drawable, String tag) {
			final ImageView imageView = (ImageView) container.findViewWithTag(tag);
			if(imageView != null){
				imageView.setImageDrawable(drawable);
			}
	   }
}
