/*
 * Lists the sort choices for deals or shops in a TextAdapter. The first row is pre-selected. A tap
 * reports the row's text together with the matching sort id through OnSelectListener.
 */
package com.velnodor.tabview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.velnodor.fafatuan.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Sort picker: type "1" the sort orders of deals, type "2" those of shops. A click reports the
 * text and the sort id the server takes.
 */
public class ViewRight extends RelativeLayout implements ViewBaseAction {
	/**
	 * Texts and ids are parallel arrays matched by index: deal position 1 reports "价格最低" with
	 * "price_asc".
	 */
	private static final String[] DEAL_TEXTS = { "默认排序", "价格最低", "价格最高", "销量最高", "评价最高", "最新发布" };
	private static final String[] DEAL_IDS = { "default", "price_asc", "price_desc", "sale_desc", "rate_desc", "new" };
	private static final String[] SHOP_TEXTS = { "默认排序", "评价最高", "评论最多" };
	private static final String[] SHOP_IDS = { "default", "rate_desc", "comment_desc" };

	private OnSelectListener mOnSelectListener;
	private ArrayList<String> mTextList;
	private String[] mIds;

	public ViewRight(Context context, String type) {
		super(context);
		// Only "2" picks the shop lists; every other value, null included, gives the deal lists.
		boolean isShop = "2".equals(type);
		mTextList = new ArrayList<String>(Arrays.asList(isShop ? SHOP_TEXTS : DEAL_TEXTS));
		mIds = isShop ? SHOP_IDS : DEAL_IDS;
		LayoutInflater.from(context).inflate(R.layout.view_left, this, true);
		ListView mListView = (ListView) findViewById(R.id.listView);
		TextAdapter adapter = new TextAdapter(context, mTextList, R.drawable.choose_item_selected,
				R.drawable.choose_eara_item_selector);
		adapter.setTextSize(17);
		// Row 0 is marked before the adapter is attached, so no notify is needed.
		adapter.setSelectedPositionNoNotify(0);
		mListView.setAdapter(adapter);
		adapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				if (mOnSelectListener != null) {
					mOnSelectListener.getValue(mTextList.get(position), mIds[position]);
				}
			}
		});
	}

	/**
	 * Always the first text, the default label, whatever row is currently chosen.
	 */
	public String getShowText() {
		return mTextList.get(0);
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	public interface OnSelectListener {
		void getValue(String showText, String sortID);
	}

	/**
	 * Both ViewBaseAction hooks are left empty; showing and hiding are handled by the enclosing
	 * tab view.
	 */
	@Override
	public void show() {
	}

	@Override
	public void hide() {
	}
}
