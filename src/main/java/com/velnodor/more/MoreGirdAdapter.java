/*
 * Fills one category group's grid: one text cell per child category, padded with empty cells to
 * whole rows of four. Each filled cell, when tapped, opens TuanListActivity with the child's id,
 * the group name given to the constructor and the child's name. MoreListAdapter creates one of
 * these for each group row it binds.
 */
package com.velnodor.more;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnodor.comactivity.TuanListActivity;
import com.velnodor.data.TuanTypeVO;
import com.velnodor.fafatuan.R;

import java.util.LinkedList;

public class MoreGirdAdapter extends BaseAdapter {

	private LayoutInflater mInflater = null;
	private LinkedList<TuanTypeVO> mLinkedList = null;
	private Activity mContext = null;
	private String mName = null;
	
	public MoreGirdAdapter(Context context, LinkedList<TuanTypeVO> linked, String name) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		mLinkedList = linked;
		// The context is cast to Activity because startActivity and overridePendingTransition are
		// called on it; a context that is not an Activity throws ClassCastException here.
		mContext = (Activity)context;
		mName = name;
	}

	@Override
	public int getCount() {
		// Padded up to full rows of four cells
		return (int)Math.ceil(mLinkedList.size() / 4f) * 4;
	}

	@Override
	public Object getItem(int arg0) {
		// Only positions below the list size are backed by an entry; padding positions from
		// getCount have no item behind them.
		return mLinkedList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View arg1, ViewGroup arg2) {
		
		ViewHolder mViewHolder;
		if (arg1 == null) {
			mViewHolder = new ViewHolder();
			arg1 = mInflater.inflate(R.layout.more_grid_item, arg2, false);
			
			mViewHolder.mTextView = (TextView)arg1.findViewById(R.id.grid_item_tvw);
			arg1.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) arg1.getTag();
		}
		
		// Only real entries get text and a click listener. For example, with 5 children, positions
		// 5 to 7 are padding and skip this block.
		if (mLinkedList.size() > position) {
			mViewHolder.mTextView.setText(mLinkedList.get(position).getName());
			mViewHolder.mTextView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					
					Intent mIntent = new Intent();
					mIntent.setClass(mContext, TuanListActivity.class);
		            // The listener captures position, so it reads the entry from the list when
		            // tapped, not when bound.
		            mIntent.putExtra("id", mLinkedList.get(position).getId());
		            // The extra "name" is the group name from the constructor, and the extra
		            // "childname" is the tapped entry's own name.
		            mIntent.putExtra("name", mName);
		            mIntent.putExtra("childname", mLinkedList.get(position).getName());
		            mContext.startActivity(mIntent);
		            mContext.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
					
				}
			});
		}
		
		return arg1;
	}
	
	private class ViewHolder {
		private TextView mTextView = null;
	}

}
