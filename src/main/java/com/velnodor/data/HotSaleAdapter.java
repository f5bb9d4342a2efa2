/*
 * Binds a list of HotSaleVO rows to hot_sale_item views for a BaseAdapter list, either as deals
 * (sub title, current and struck-through original price, sold count) or as shops (name, address,
 * rating). The choice is made once, in the constructor, and fixes which half of each row is
 * hidden. Views are recycled through a ViewHolder kept in the view tag. The shared ImageFetcher
 * loads each row's picture from HotSaleVO.getImgPath into the same row.
 */
package com.velnodor.data;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.velnodor.common.FafatuanApplication;
import com.velnodor.fafatuan.R;
import com.velnodor.google.imageCache.ImageFetcher;

import java.util.List;

/**
 * Rows of hot_sale_item: type "1" a deal (title, prices, sold count), type "2" a shop (name,
 * address, rating).
 */
public class HotSaleAdapter extends BaseAdapter {
	private LayoutInflater mInflater = null;
	private List<HotSaleVO> mHotSaleList = null;
	private ImageFetcher mImageFetcher;
	/**
	 * Fixed for the adapter's lifetime, so the hidden half of a recycled row never needs to be
	 * switched back.
	 */
	private boolean mIsShop;

	public HotSaleAdapter(List<HotSaleVO> list, Context context, String type) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mHotSaleList = list;
		// Only the exact string "2" selects shop rows; any other value, null included, gives deal
		// rows.
		mIsShop = "2".equals(type);
		mImageFetcher = FafatuanApplication.getInstance().getImageFetcher();
	}

	@Override
	public int getCount() {
		return mHotSaleList.size();
	}

	@Override
	public Object getItem(int position) {
		return mHotSaleList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.hot_sale_item, parent, false);
			holder.mImage = (ImageView) view.findViewById(R.id.hot_sale_img);
			holder.mTitleTvw = (TextView) view.findViewById(R.id.hot_sale_title);
			holder.mPriceTvw = (TextView) view.findViewById(R.id.hot_sale_price);
			holder.mOriginTvw = (TextView) view.findViewById(R.id.hot_sale_origin);
			// The strike-through flag is set once at inflation; it stays on the view when the view
			// is recycled.
			holder.mOriginTvw.setPaintFlags(holder.mOriginTvw.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			holder.mCountTvw = (TextView) view.findViewById(R.id.hot_sale_count);
			holder.mAddressTvw = (TextView) view.findViewById(R.id.hot_sale_address);
			holder.mRatingBar = (RatingBar) view.findViewById(R.id.hot_sale_rating);
			// In shop mode the deal block is hidden, and in deal mode the shop block is hidden.
			// Because mIsShop never changes, doing this only when the view is first created is
			// enough.
			view.findViewById(mIsShop ? R.id.hot_sale_deal_llt : R.id.hot_sale_shop_llt).setVisibility(View.GONE);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		HotSaleVO vo = mHotSaleList.get(position);
		// The placeholder is set before every load because the fetcher is shared app-wide and
		// another caller may have changed it.
		mImageFetcher.setLoadingImage(R.drawable.now_loading_s);
		mImageFetcher.loadImage(vo.getImgPath(), holder.mImage);
		if (mIsShop) {
			holder.mTitleTvw.setText(vo.getShop_name());
			holder.mAddressTvw.setText(vo.getAddress());
			// The rate string is parsed here, so it must hold numeric text such as "4.5".
			holder.mRatingBar.setRating(Float.valueOf(vo.getRate()));
		} else {
			holder.mTitleTvw.setText(vo.getSub_title());
			// Prices are shown exactly as the server sent them, with the currency sign appended
			// and no rounding.
			holder.mPriceTvw.setText(vo.getCurrent_price() + "元");
			holder.mOriginTvw.setText(vo.getOrigin_price() + "元");
			holder.mCountTvw.setText("已售" + vo.getSale_count());
		}
		return view;
	}

	private class ViewHolder {
		private ImageView mImage;
		private TextView mTitleTvw;
		private TextView mPriceTvw;
		private TextView mOriginTvw;
		private TextView mCountTvw;
		private TextView mAddressTvw;
		private RatingBar mRatingBar;
	}
}
