/*
 * Binds a list of MyScoreVO records to rows inflated from score_list_item, one row per list
 * element. getView reuses a recycled row when the ListView passes one in and refills all four text
 * views each time, so no values from an earlier position remain. The list is held by reference, so
 * later changes to it appear once notifyDataSetChanged is called.
 */
package com.velnodor.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnodor.common.CommonUtil;
import com.velnodor.fafatuan.R;

import java.util.List;

public class ScoreListAdapter extends BaseAdapter {
	private LayoutInflater mInflater = null;
	private List<MyScoreVO>	mMyScoreVOs = null;
	private Context mContext = null;
	
	public ScoreListAdapter(List<MyScoreVO> mMyScoreVOs,Context context) {  
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    this.mMyScoreVOs = mMyScoreVOs;
	    mContext = context;
	}

	@Override
	public int getCount() {
		return mMyScoreVOs.size();
	}

	@Override
	public Object getItem(int position) {
		return mMyScoreVOs.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes whenever the list is reordered or items are
		// removed.
		return position;
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view==null)
		{
			// Passing parent with attachToRoot false takes layout params from the ListView without
			// adding the view to it, which an AdapterView would reject.
			view = mInflater.inflate(R.layout.score_list_item, parent, false);
		}
		TextView mLogInfoTvw = (TextView)view.findViewById(R.id.logo_info);
		mLogInfoTvw.setText(mMyScoreVOs.get(position).getLog_info());
		
		TextView mTimeTvw = (TextView)view.findViewById(R.id.time_tvw);
		// Passes log_time with the yyyy-MM-dd pattern to CommonUtil.TimeStamp2Date, and its result
		// goes straight into the view.
		mTimeTvw.setText(CommonUtil.TimeStamp2Date(mMyScoreVOs.get(position).getLog_time(), "yyyy-MM-dd"));
		
		TextView mNowScoreTvw = (TextView)view.findViewById(R.id.now_score);
		mNowScoreTvw.setText(mMyScoreVOs.get(position).getHas_score());
		
		TextView mScoreTvw = (TextView)view.findViewById(R.id.change_score);
		mScoreTvw.setText("积分变动："+mMyScoreVOs.get(position).getScore());
		
		return view;
	}
	
}
