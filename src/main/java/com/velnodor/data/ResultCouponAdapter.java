/*
 * Shows the coupons of one order in result_coupon_item rows. Each row gets the coupon number
 * formatted by CommonUtil and a state line derived from confirm_time.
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

/**
 * 订单详情中的团购券列表
 */
public class ResultCouponAdapter extends BaseAdapter {
	private LayoutInflater mInflater = null;
	private List<ResultDetailVO.CouponVO> mCouponVOs = null;

	public ResultCouponAdapter(List<ResultDetailVO.CouponVO> mCouponVOs, Context context) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mCouponVOs = mCouponVOs;
	}

	@Override
	public int getCount() {
		return mCouponVOs.size();
	}

	@Override
	public Object getItem(int position) {
		return mCouponVOs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// No holder is kept; both TextViews are looked up again on every bind.
		if (view == null) {
			view = mInflater.inflate(R.layout.result_coupon_item, parent, false);
		}
		ResultDetailVO.CouponVO mCouponVO = mCouponVOs.get(position);
		TextView mSnTvw = (TextView) view.findViewById(R.id.coupon_sn_tvw);
		mSnTvw.setText(CommonUtil.FormatFafaquan(mCouponVO.getSn()));
		TextView mStateTvw = (TextView) view.findViewById(R.id.coupon_state_tvw);
		// Only a confirm_time of exactly "0" counts as unused and shows the end_time as a
		// yyyy-MM-dd expiry. Any other value, null included, shows the used text. Putting the
		// literal first keeps a null from throwing.
		if ("0".equals(mCouponVO.getConfirm_time())) {
			mStateTvw.setText("有效期至" + CommonUtil.TimeStamp2Date(mCouponVO.getEnd_time(), "yyyy-MM-dd"));
		} else {
			mStateTvw.setText("已使用");
		}
		return view;
	}
}
