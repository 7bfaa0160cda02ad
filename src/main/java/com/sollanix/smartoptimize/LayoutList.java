/*
 * Twelve screen layout ids, one per skin number, read by SkinResources.getLayout. Each index has
 * its own processmanager layout, and getLayout returns entry 0 when the skin number is not in
 * validIds.
 */
package com.sollanix.smartoptimize;

import java.util.ArrayList;

@SuppressWarnings("serial")
class LayoutList extends ArrayList{
	
	LayoutList(){
		add(Integer.valueOf(R.layout.processmanager));
		add(Integer.valueOf(R.layout.processmanager_1));
		add(Integer.valueOf(R.layout.processmanager_2));
		add(Integer.valueOf(R.layout.processmanager_3));
		add(Integer.valueOf(R.layout.processmanager_4));
		add(Integer.valueOf(R.layout.processmanager_5));
		add(Integer.valueOf(R.layout.processmanager_6));
		add(Integer.valueOf(R.layout.processmanager_7));
		add(Integer.valueOf(R.layout.processmanager_8));
		add(Integer.valueOf(R.layout.processmanager_9));
		add(Integer.valueOf(R.layout.processmanager_10));
		add(Integer.valueOf(R.layout.processmanager_11));
	}
}
