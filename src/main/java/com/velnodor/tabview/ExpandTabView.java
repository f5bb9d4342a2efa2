/*
 * Builds a row of equal-width tabs from paired labels and views. All views are stacked in one
 * FrameLayout inside a PopupWindow that drops below the row. Opening a tab shows only its view and
 * colours that tab. Tapping the open tab, or calling onPressBack, dismisses the popup.
 * mOpenPosition holds the open index for the tap handler, markTabs and onPressBack alike.
 */
package com.velnodor.tabview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A row of tabs. A tap on a tab opens its view in a panel below the row; a second tap, or
 * onPressBack, closes it.
 */
public class ExpandTabView extends LinearLayout {
	private ArrayList<TextView> mTabList = new ArrayList<TextView>();
	private ArrayList<View> mViewList;
	private PopupWindow mPopupWindow;
	/**
	 * -1 means no panel is open; markTabs then colours no tab.
	 */
	private int mOpenPosition = -1;

	public ExpandTabView(Context context) {
		super(context);
	}

	public ExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * texts must have at least as many entries as views, since tabs are counted by views and
	 * labels are read by the same index.
	 */
	public void setValue(ArrayList<String> texts, ArrayList<View> views) {
		mViewList = views;
		FrameLayout mPanel = new FrameLayout(getContext());
		mPanel.setBackgroundColor(Color.WHITE);
		for (int i = 0; i < views.size(); i++) {
			final int position = i;
			TextView mTabTvw = new TextView(getContext());
			mTabTvw.setText(texts.get(i));
			mTabTvw.setGravity(Gravity.CENTER);
			mTabTvw.setSingleLine(true);
			mTabTvw.setPadding(0, 24, 0, 24);
			mTabTvw.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A second tap on the open tab closes the panel, while a tap on another tab
					// switches to it.
					if (mOpenPosition == position) {
						onPressBack();
					} else {
						open(position);
					}
				}
			});
			addView(mTabTvw, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			mTabList.add(mTabTvw);
			mPanel.addView(views.get(i), new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		}
		// The panel is half the screen height, whatever its content needs.
		mPopupWindow = new PopupWindow(mPanel, LayoutParams.MATCH_PARENT,
				getResources().getDisplayMetrics().heightPixels / 2);
		markTabs();
	}

	private void open(int position) {
		mOpenPosition = position;
		for (int i = 0; i < mViewList.size(); i++) {
			mViewList.get(i).setVisibility(i == position ? VISIBLE : GONE);
		}
		// When switching between tabs the popup stays shown and only the visible child changes.
		if (!mPopupWindow.isShowing()) {
			mPopupWindow.showAsDropDown(this);
		}
		markTabs();
	}

	/** The open tab is drawn in orange, the others in grey on white. */
	private void markTabs() {
		for (int i = 0; i < mTabList.size(); i++) {
			mTabList.get(i).setTextColor(i == mOpenPosition ? 0xFFFF6600 : 0xFF333333);
			mTabList.get(i).setBackgroundColor(i == mOpenPosition ? 0xFFFFE8D6 : Color.WHITE);
		}
	}

	/** Closes the open panel; false when none was open. */
	public boolean onPressBack() {
		// Returns false so a caller handling the back key can fall through to its own back
		// behaviour.
		if (mOpenPosition < 0) {
			return false;
		}
		mOpenPosition = -1;
		mPopupWindow.dismiss();
		markTabs();
		return true;
	}

	/**
	 * Labels a tab by index, e.g. with the choice made in its panel; an index out of range throws.
	 */
	public void setTitle(String title, int position) {
		mTabList.get(position).setText(title);
	}

	public String getTitle(int position) {
		return mTabList.get(position).getText().toString();
	}
}
