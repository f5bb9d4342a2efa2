/*
 * Shows the More page with two rows, one opening FeedBackActivity and the other AboutActivity.
 * Both rows share one click listener.
 */
package com.velnodor.homefragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnodor.fafatuan.R;
import com.velnodor.setactivity.AboutActivity;
import com.velnodor.setactivity.FeedBackActivity;

/**
 * 更多：意见反馈、关于我们
 */
public class MoreFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_more, container, false);
		view.findViewById(R.id.feed_back_rlt).setOnClickListener(mOnClickListener);
		view.findViewById(R.id.about_rlt).setOnClickListener(mOnClickListener);
		return view;
	}

	/**
	 * Any id other than feed_back_rlt opens AboutActivity, so a third row added later would do the
	 * same unless this test changes.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent mIntent = new Intent();
			mIntent.setClass(getActivity(), v.getId() == R.id.feed_back_rlt ? FeedBackActivity.class : AboutActivity.class);
			startActivity(mIntent);
			// The transition is overridden right after startActivity, so the new screen slides in
			// from the right.
			getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
	};
}
