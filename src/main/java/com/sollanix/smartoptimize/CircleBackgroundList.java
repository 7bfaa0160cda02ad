/*
 * Circle background drawable ids, one per skin number, read by SkinResources.getCircleBackground
 * with the skin number as list index. Of the twelve entries, skins 0, 1, 2, 4 and 5 share the
 * plain circle drawable, and skin 3 uses circle_1.
 */
package com.sollanix.smartoptimize;

import java.util.ArrayList;

@SuppressWarnings("serial")
class CircleBackgroundList extends ArrayList{

	CircleBackgroundList(){
		add(Integer.valueOf(R.drawable.circle));
		add(Integer.valueOf(R.drawable.circle));
		add(Integer.valueOf(R.drawable.circle));
		add(Integer.valueOf(R.drawable.circle_1));
		add(Integer.valueOf(R.drawable.circle));
		add(Integer.valueOf(R.drawable.circle));
		add(Integer.valueOf(R.drawable.circle_1_6));
		add(Integer.valueOf(R.drawable.circle_1_7));
		add(Integer.valueOf(R.drawable.circle_1_8));
		add(Integer.valueOf(R.drawable.circle_1_9));
		add(Integer.valueOf(R.drawable.circle_1_10));
		add(Integer.valueOf(R.drawable.circle_1_11));
	}
}
