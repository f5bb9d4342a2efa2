/*
 * Draws the home screen's bottom bar as four equal-width text tabs. The selected one is coloured
 * and the others grey. The selected index and the tab views are static, so setIndicator can be
 * called without an instance, and a newly built bar restores the last selection. A tap marks the
 * tab and then notifies the listener with the tab's index.
 */
package com.velnodor.homefragment;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Bottom bar of the home screen: four tabs, the selected one drawn apart.
 */
public class FragmentIndicator extends LinearLayout implements View.OnClickListener {
	private static final String[] TITLES = { "团购", "商家", "我的", "更多" };
	/** 当前选中的标签 **/
	private static int mWhich = 0;
	/**
	 * Each construction replaces this array, so static calls reach only the most recently built
	 * bar.
	 */
	private static TextView[] mIndicators = null;
	private OnIndicateListener mOnIndicateListener;

	public FragmentIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setBackgroundColor(Color.parseColor("#F4F4F4"));
		mIndicators = new TextView[TITLES.length];
		for (int i = 0; i < TITLES.length; i++) {
			TextView tab = new TextView(context);
			tab.setText(TITLES[i]);
			tab.setTextSize(16);
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(0, 24, 0, 24);
			// The index is read back in onClick to know which tab was tapped.
			tab.setTag(i);
			tab.setOnClickListener(this);
			// Zero width with weight 1 splits the bar into four equal parts whatever the text
			// lengths.
			addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			mIndicators[i] = tab;
		}
		setIndicator(mWhich);
	}

	/** 设置选中的标签 **/
	public static void setIndicator(int which) {
		mWhich = which;
		// Before any bar exists the index is still recorded, and the next constructor applies it.
		if (mIndicators == null) {
			return;
		}
		for (int i = 0; i < mIndicators.length; i++) {
			mIndicators[i].setSelected(i == which);
			mIndicators[i].setTextColor(Color.parseColor(i == which ? "#FFFFFF" : "#666666"));
			mIndicators[i].setBackgroundColor(Color.parseColor(i == which ? "#E85A1F" : "#F4F4F4"));
		}
	}

	@Override
	public void onClick(View v) {
		int which = (Integer) v.getTag();
		setIndicator(which);
		if (mOnIndicateListener != null) {
			mOnIndicateListener.onIndicate(v, which);
		}
	}

	public void setOnIndicateListener(OnIndicateListener listener) {
		mOnIndicateListener = listener;
	}

	public interface OnIndicateListener {
		void onIndicate(View v, int which);
	}
}
