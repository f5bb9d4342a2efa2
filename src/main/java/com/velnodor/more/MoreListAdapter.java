/*
 * Lists the category groups from the shared Constant.groups, leaving out group 0, with each row
 * showing the group name over a grid of that group's children. Row positions are shifted by one to
 * line up with the group index. Each bind builds a new MoreGirdAdapter from Constant.children at
 * the same index, so the two shared lists must be parallel.
 */
package com.velnodor.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnodor.constant.Constant;
import com.velnodor.fafatuan.R;

public class MoreListAdapter extends BaseAdapter{
	
	private LayoutInflater mInflater = null;
	private Context mContext = null;

	public MoreListAdapter(Context context) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		mContext = context;
	}

	@Override
	public int getCount() {
		// The first group is not listed
		return Constant.groups.size() > 1 ? Constant.groups.size() - 1 : 0;
	}

	@Override
	public Object getItem(int arg0) {
		return Constant.groups.size() > 1 ? Constant.groups.get(arg0 + 1) : null;
	}

	@Override
	public long getItemId(int arg0) {
		// The id is the group index, not the row position.
		return arg0 + 1;
	}

	@Override
	public View getView(int position, View arg1, ViewGroup arg2) {
		
		// Row 0 shows group 1, so every lookup below uses the shifted index.
		position += 1;
		
		ViewHolder mViewHolder;
		if (arg1 == null) {
			mViewHolder = new ViewHolder();
			// The row is inflated with no parent, so layout params from the root of the item
			// layout are not applied against the list.
			arg1 = mInflater.inflate(R.layout.more_list_item, null, false);
			
			mViewHolder.mTextView = (TextView)arg1.findViewById(R.id.more_title_tvw);
			mViewHolder.mGridView = (MoreGridView)arg1.findViewById(R.id.listview_item_gridview);
			arg1.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) arg1.getTag();
		}
		
		if (Constant.groups.size() > position) {
			mViewHolder.mTextView.setText(Constant.groups.get(position).getName());
			if (mViewHolder.mGridView != null) {
				// A new grid adapter is made on every bind, including for recycled rows, so the
				// grid always shows the children of the group now in this row.
				MoreGirdAdapter moreGirdAdapter = new MoreGirdAdapter(mContext, Constant.children.get(position), Constant.groups.get(position).getName());
				mViewHolder.mGridView.setAdapter(moreGirdAdapter);
			}
		}

		return arg1;
	}

	private class ViewHolder {
		private TextView mTextView = null;
		
		private MoreGridView mGridView = null;
	}
	
}
