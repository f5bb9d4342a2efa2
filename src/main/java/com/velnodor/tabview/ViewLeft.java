/*
 * Builds a single-list city picker from the shared Constant.citys, filled after
 * CommonUtil.Category2City runs. Names and ids are copied into two lists in the same order, so
 * index i in both refers to the same city. At start it selects the city whose id equals mDistance
 * and shows its name. A tap stores the tapped name and reports the id and the name to the
 * listener.
 */
package com.velnodor.tabview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.velnodor.common.CommonUtil;
import com.velnodor.constant.Constant;
import com.velnodor.fafatuan.R;

import java.util.ArrayList;

public class ViewLeft extends RelativeLayout implements ViewBaseAction{

	private Context mContext;
	private ListView mListView;
	private TextAdapter adapter;
	private OnSelectListener mOnSelectListener;
	/**
	 * Field initializers run before the constructor body calls init, so the preselect loop always
	 * sees "0".
	 */
	private String mDistance = "0";
	/**
	 * Kept as the shown text when no city id matches mDistance.
	 */
	private String showText = "全城";
	
	private ArrayList<String> cityNameList = null;
	private ArrayList<String> cityIdList = null;
	
	public ViewLeft(Context context) {
		super(context);
		init(context);
	}

	public ViewLeft(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public ViewLeft(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public String getShowText() {
		return showText;
	}


	private void init(Context context) {
		
		CommonUtil.Category2City(context, null, false);
		
		// Both lists are built from the same loop order over Constant.citys, which keeps their
		// indices aligned.
		cityNameList = new ArrayList<String>();
		for (int i = 0; i < Constant.citys.size(); i++) {
			cityNameList.add(Constant.citys.get(i).getName());
		}

		cityIdList = new ArrayList<String>();
		for (int i = 0; i < Constant.citys.size(); i++) {
			cityIdList.add(Constant.citys.get(i).getId());
		}

		mContext = context;
		LayoutInflater mInflater = LayoutInflater.from(context);
		mInflater.inflate(R.layout.view_left, this, true);
		mListView = (ListView) findViewById(R.id.listView);
		adapter = new TextAdapter(context, cityNameList,
				R.drawable.choose_item_right,
				R.drawable.choose_eara_item_selector);
		adapter.setTextSize(17);
		if (mDistance != null) {
			for (int i = 0; i < cityIdList.size(); i++) {
				if (cityIdList.get(i).equals(mDistance)) {
					// The NoNotify setter is used because the adapter is set on the list only
					// afterwards.
					adapter.setSelectedPositionNoNotify(i);
					showText = cityNameList.get(i);
					break;
				}
			}
		}
		mListView.setAdapter(adapter);
		adapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {

				// showText changes only when a listener is registered, so a tap with no listener
				// leaves the shown text as it was.
				if (mOnSelectListener != null) {
					showText = cityNameList.get(position);
					// The id is passed first and the name second, matching the parameter order in
					// OnSelectListener.
					mOnSelectListener.getValue(cityIdList.get(position),
							cityNameList.get(position));
				}
			}
		});

	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	public interface OnSelectListener {
		public void getValue(String distance, String showText2);
	}

	@Override
	public void show() {

	}

	@Override
	public void hide() {

	}

}
