/*
 * Holds twelve process manager row layout ids in insertion order, one for each index from 0 to 11,
 * with no id repeated among them.
 */
package com.sollanix.smartoptimize;

import java.util.ArrayList;

@SuppressWarnings("serial")
class ProcessManagerLayoutIds extends ArrayList<Integer> {
	
	ProcessManagerLayoutIds() {
		add(R.layout.procesmanager_item);
		add(R.layout.procesmanager_item_1);
		add(R.layout.procesmanager_item_2);
		add(R.layout.procesmanager_item_3);
		add(R.layout.procesmanager_item_4);
		add(R.layout.procesmanager_item_5);
		add(R.layout.procesmanager_item_6);
		add(R.layout.procesmanager_item_7);
		add(R.layout.procesmanager_item_8);
		add(R.layout.procesmanager_item_9);
		add(R.layout.procesmanager_item_10);
		add(R.layout.procesmanager_item_11);
	}
}
