package com.ixlerel.dev19481.app776642;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * This class will detach its adapter when Android calls {@link #onDetachedFromWindow()} on this
 * view.
 */
public class DetachingRecyclerView extends RecyclerView {

	/**
	 * The three constructors match RecyclerView's so the view can be created in code or inflated
	 * from XML.
	 */
	public DetachingRecyclerView(Context context) {
		super(context);
	}

	public DetachingRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Passing true removes and recycles the current item views along with the adapter.
		swapAdapter(null, true);
	}
}
