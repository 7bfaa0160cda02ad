/*
 * A raw ArrayList that starts out holding the twelve Integers 0 through 11 in ascending order;
 * callers read or change it like any other list.
 */
package com.sollanix.smartoptimize;

import java.util.ArrayList;

@SuppressWarnings("serial")
class ValidIdList extends ArrayList{

	ValidIdList(){
		add(Integer.valueOf(0));
		add(Integer.valueOf(1));
		add(Integer.valueOf(2));
		add(Integer.valueOf(3));
		add(Integer.valueOf(4));
		add(Integer.valueOf(5));
		add(Integer.valueOf(6));
		add(Integer.valueOf(7));
		add(Integer.valueOf(8));
		add(Integer.valueOf(9));
		add(Integer.valueOf(10));
		add(Integer.valueOf(11));
	}
}
