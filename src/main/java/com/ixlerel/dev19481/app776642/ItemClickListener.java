package com.ixlerel.dev19481.app776642;

/**
 * Receives taps on the items of a list or grid.
 */
public interface ItemClickListener {
	void onItemClick(int position);
}
