/*
 * Renders the caller's comment list into comment_list_item rows showing user, star rating, date
 * and text. It holds the caller's list itself, not a copy, so after changing that list the caller
 * must call notifyDataSetChanged.
 */
package com.velnodor.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.velnodor.common.CommonUtil;
import com.velnodor.data.MerchantDetailVO.CommentVO;
import com.velnodor.fafatuan.R;

import java.util.List;

/**
 * 评论列表适配器，共用调用者的列表
 */
public class CommentAdapter extends BaseAdapter {
	private LayoutInflater mInflater = null;
	private List<CommentVO> mCommentVOs = null;

	public CommentAdapter(List<CommentVO> mCommentVOs, Context context) {
		mInflater = LayoutInflater.from(context);
		this.mCommentVOs = mCommentVOs;
	}

	@Override
	public int getCount() {
		return mCommentVOs.size();
	}

	@Override
	public Object getItem(int position) {
		return mCommentVOs.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Recycled rows are reused and every field is rewritten, so no old values remain.
		if (view == null) {
			view = mInflater.inflate(R.layout.comment_list_item, parent, false);
		}
		// global_point text such as "4" becomes 4 stars; create_time is epoch seconds shown as
		// yyyy-MM-dd, or empty when unparsable.
		CommentVO mCommentVO = mCommentVOs.get(position);
		((TextView) view.findViewById(R.id.comment_user_tvw)).setText(mCommentVO.getUser_name());
		((RatingBar) view.findViewById(R.id.comment_ratingbar)).setRating(Float.valueOf(mCommentVO.getGlobal_point()));
		((TextView) view.findViewById(R.id.comment_time_tvw)).setText(CommonUtil.TimeStamp2Date(mCommentVO.getCreate_time(), "yyyy-MM-dd"));
		((TextView) view.findViewById(R.id.comment_content_tvw)).setText(mCommentVO.getContent());
		return view;
	}
}
