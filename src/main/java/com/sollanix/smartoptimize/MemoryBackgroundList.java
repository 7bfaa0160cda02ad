/*
 * Memory panel background drawable ids per skin, read by SkinResources.getMemoryBackground. The
 * twelve entries map skins 3, 4 and 5 to the same memorybg_3 drawable, and every other skin to its
 * own.
 */
package com.sollanix.smartoptimize;

import java.util.ArrayList;

@SuppressWarnings("serial")
class MemoryBackgroundList extends ArrayList{
	
	MemoryBackgroundList(){
		add(Integer.valueOf(R.drawable.memorybg));
		add(Integer.valueOf(R.drawable.memorybg_1));
		add(Integer.valueOf(R.drawable.memorybg_2));
		add(Integer.valueOf(R.drawable.memorybg_3));
		add(Integer.valueOf(R.drawable.memorybg_3));
		add(Integer.valueOf(R.drawable.memorybg_3));
		add(Integer.valueOf(R.drawable.memorybg_6));
		add(Integer.valueOf(R.drawable.memorybg_7));
		add(Integer.valueOf(R.drawable.memorybg_8));
		add(Integer.valueOf(R.drawable.memorybg_9));
		add(Integer.valueOf(R.drawable.memorybg_10));
		add(Integer.valueOf(R.drawable.memorybg_11));
	}
}
