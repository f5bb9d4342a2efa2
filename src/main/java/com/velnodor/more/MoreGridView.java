/*
 * Extends GridView and measures it with no height limit, so every cell is laid out and none
 * scroll.
 */
package com.velnodor.more;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * A GridView that shows all its cells, for use inside a list row.
 */
public class MoreGridView extends GridView {

	public MoreGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MAX_VALUE shifted right by two fits in a MeasureSpec's size bits, because the top two
		// bits hold the mode. AT_MOST lets the grid take its full content height.
		super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
	}
}
