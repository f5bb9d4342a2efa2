/*
 * Adapts a list of strings to plain TextView rows for the filter panels, padded and sized from
 * mTextSize. The selected row gets the selected drawable and the others the normal one. Each row
 * handles its own click by marking itself selected and then notifying the listener. Selection can
 * be set with or without a redraw.
 */
package com.velnodor.tabview;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of texts for the filter panels; the selected row gets its own background.
 */
public class TextAdapter extends ArrayAdapter<String> {
	private int mSelectedDrawable;
	private int mNormalDrawable;
	/**
	 * -1 selects no row, so every row gets the normal drawable.
	 */
	private int mSelectedPos = -1;
	private float mTextSize = 15;
	private OnItemClickListener mOnItemClickListener;

	public TextAdapter(Context context, List<String> list, int selectedDrawable,
			int normalSelectorDrawable) {
		// Resource 0 is passed because getView builds its own TextView and never inflates.
		super(context, 0, list);
		mSelectedDrawable = selectedDrawable;
		mNormalDrawable = normalSelectorDrawable;
	}

	public void setTextSize(float textSize) {
		mTextSize = textSize;
	}

	public void setSelectedPosition(int position) {
		mSelectedPos = position;
		notifyDataSetChanged();
	}

	/**
	 * Only stores the index, for use before the adapter is attached, when there is nothing to
	 * redraw.
	 */
	public void setSelectedPositionNoNotify(int position) {
		mSelectedPos = position;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Recycled views are always TextViews made below, so the cast holds.
		TextView mTextTvw = (TextView) convertView;
		if (mTextTvw == null) {
			mTextTvw = new TextView(getContext());
			mTextTvw.setPadding(30, 24, 30, 24);
			mTextTvw.setTextColor(0xFF333333);
		}
		mTextTvw.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
		mTextTvw.setText(getItem(position));
		mTextTvw.setBackgroundResource(position == mSelectedPos ? mSelectedDrawable : mNormalDrawable);
		// The click listener is replaced on every bind so the captured position matches the row's
		// current item.
		mTextTvw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The selection is marked and redrawn first, so the listener already sees the new
				// highlight.
				setSelectedPosition(position);
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(view, position);
				}
			}
		});
		return mTextTvw;
	}

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}
}
