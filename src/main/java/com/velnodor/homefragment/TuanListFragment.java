/*
 * Shows a pull-to-refresh list of group-buy deals that are fetched page by page from a JSON web
 * service. onActivityCreated reads the launching intent's extras to pick one of three modes:
 * "type" "0", "type" "1", or a category given by id and names. It then sets the title, wires the
 * list's refresh callbacks and the three filter dropdowns, and starts the first DataLoadTask. Each
 * task builds request parameters in onPreExecute from the shared filter and paging fields, calls
 * httpJson on the background thread, then merges the parsed items into mHotSaleList and updates
 * the adapter and loading views in onPostExecute. Picking a new filter resets the list and paging
 * and starts a fresh load.
 */
package com.velnodor.homefragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.velnodor.comactivity.TuanDetailActivity;
import com.velnodor.common.CommonUtil;
import com.velnodor.common.HttpGetJsonData;
import com.velnodor.common.LoadViewTask;
import com.velnodor.data.HotSaleAdapter;
import com.velnodor.data.HotSaleVO;
import com.velnodor.fafatuan.R;
import com.velnodor.tabview.ExpandTabView;
import com.velnodor.tabview.NewViewMiddle;
import com.velnodor.tabview.ViewLeft;
import com.velnodor.tabview.ViewRight;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TuanListFragment extends Fragment {
	private View mParent = null;
	private Activity mActivity = null;

	private List<HotSaleVO> mHotSaleList = null;
	/**
	 * Category id, sent as deal_cate_id in category mode and replaced by the tab at position 0.
	 */
	private String mGetId = null;
	/**
	 * Area id, sent as deal_area_id and replaced by the tab at position 1.
	 */
	private String mDealAreaId = "0";
	/**
	 * Sort key, sent as sort in the recommended and category modes and replaced by the tab at
	 * position 2.
	 */
	private String mSortId = "default";
	private ExpandTabView expandTabView;
	private ViewLeft viewLeft;
	private ViewRight viewRight;
	private NewViewMiddle viewMiddle;
	/**
	 * The order of views here fixes each tab's index: middle is 0, left is 1 and right is 2.
	 * getPositon and onRefresh rely on that order.
	 */
	private ArrayList<View> mViewArray = new ArrayList<View>();
	private PullToRefreshListView mPullListView;
	private ListView mContentListView;
	/**
	 * True means the next load asks for page 1 and may replace the list; false means onPreExecute
	 * works out the next page from the current list size.
	 */
	private boolean mIsStart = true;
	/**
	 * Total item count as reported by the server's total_count, kept as a string. It is null until
	 * the first successful response.
	 */
	private String mAllCount = null;
	private String mSearchPage = "1";
	/**
	 * Reused by every request and never cleared, so keys set for one mode stay in the map.
	 */
	private Map<String, String> userMap = new HashMap<String, String>();
	private DataLoadTask mDataLoadTask = null;
	private HotSaleAdapter mHotSaleAdapter = null;

	private int PageSize = 20;
	/**
	 * Once false, httpJson makes no request, so the task only refreshes the views.
	 */
	boolean hasMoreData = true;

	private LinearLayout mPullLlt = null;
	private RelativeLayout mImageRlt = null;
	private ImageView mAnimImage = null;
	private TextView mAnimTvw = null;
	private AnimationDrawable animDance = null;

	private String mMiddleTitleName = null;
	private String mMiddleChildName = null;
	private String mComeType = null;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_shangjia_new, container, false);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mParent = getView();
		mActivity = getActivity();


		// Only intent extras other than "type" "0" or "1" read the category id and names. With no
		// extras at all, the fragment falls back to category id "0" with an empty child name.
		if (mActivity.getIntent().getExtras() != null) {
			mComeType = mActivity.getIntent().getExtras().getString("type");
			if ("0".equals(mComeType)) {
				mMiddleTitleName = "推荐团购";
			} else if ("1".equals(mComeType)) {
				mMiddleTitleName = "我的收藏";
			} else {
				mGetId = mActivity.getIntent().getExtras().getString("id");
				mMiddleTitleName = mActivity.getIntent().getExtras()
						.getString("name");
				mMiddleChildName = mActivity.getIntent().getExtras()
						.getString("childname");
			}
		} else {
			mMiddleTitleName = "全部分类";
			mGetId = "0";
			mMiddleChildName = "";
		}
		// The child category name wins over the parent name for the title whenever it is
		// non-empty.
		if (mMiddleChildName != null && !"".equals(mMiddleChildName)) {
			mActivity.setTitle(mMiddleChildName);
		} else {
			mActivity.setTitle(mMiddleTitleName);
		}

		mPullListView = (PullToRefreshListView) mActivity
				.findViewById(R.id.my_pulllistview);
		// Pull-up is disabled and scroll loading is enabled, so the list reaches onPullUpToRefresh
		// by scrolling to the bottom.
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);

		mPullListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// mHotSaleList is not nulled here, so the loading overlay is not shown
						// again and the old items stay until new ones arrive.
						mIsStart = true;
						hasMoreData = true;
						if (mDataLoadTask != null) {
							mDataLoadTask = null;
						}
						mDataLoadTask = new DataLoadTask(mActivity, false);
						mDataLoadTask.execute();
					}

					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Leaves mIsStart false so that onPreExecute computes the next page number
						// from how many items are already loaded.
						mIsStart = false;
						if (mDataLoadTask != null) {
							mDataLoadTask = null;
						}
						mDataLoadTask = new DataLoadTask(mActivity, false);
						mDataLoadTask.execute();
					}
				});

		initPopWin();

		// 首次加载列表数据
		mDataLoadTask = new DataLoadTask(mActivity, false);
		mDataLoadTask.execute();
	}

	private void initPopWin() {
		expandTabView = (ExpandTabView) mParent
				.findViewById(R.id.search_top_bar_expand);
		// Any non-empty type extra hides the filter bar, because those modes send no category or
		// area parameters.
		if (mComeType != null && !"".equals(mComeType)) {
			expandTabView.setVisibility(View.GONE);
		}

		viewLeft = new ViewLeft(mActivity);
		viewMiddle = new NewViewMiddle(mActivity, mMiddleTitleName,
				mMiddleChildName);
		viewRight = new ViewRight(mActivity, "1");

		initVaule();
		initListener();
	}

	/**
	 * The label list sets the first titles, and then the setTitle calls overwrite them: tab 0 gets
	 * the category name, and tabs 1 and 2 get the default text of their views.
	 */
	private void initVaule() {
		mViewArray.add(viewMiddle);
		mViewArray.add(viewLeft);
		mViewArray.add(viewRight);
		ArrayList<String> mTextArray = new ArrayList<String>();
		mTextArray.add("距离");
		mTextArray.add("区域");
		mTextArray.add("距离");
		expandTabView.setValue(mTextArray, mViewArray);
		if (mMiddleChildName != null && !"".equals(mMiddleChildName)) {
			expandTabView.setTitle(mMiddleChildName, 0);
		} else {
			expandTabView.setTitle(mMiddleTitleName, 0);
		}
		expandTabView.setTitle(viewLeft.getShowText(), 1);
		expandTabView.setTitle(viewRight.getShowText(), 2);
	}

	private void initListener() {
		viewLeft.setOnSelectListener(new ViewLeft.OnSelectListener() {

			@Override
			public void getValue(String id, String name) {
				onRefresh(viewLeft, name, id);
			}
		});
		viewMiddle.setOnSelectListener(new NewViewMiddle.OnSelectListener() {

			@Override
			public void getValue(String showText, String showID) {
				onRefresh(viewMiddle, showText, showID);
				mActivity.setTitle(showText);
			}
		});
		viewRight.setOnSelectListener(new ViewRight.OnSelectListener() {

			@Override
			public void getValue(String showText, String sortID) {
				onRefresh(viewRight, showText, sortID);
			}
		});
	}

	/**
	 * Acts only when the chosen text differs from the tab's current title, so picking the same
	 * entry again fires no request. showID is stored in the field that belongs to the tab's
	 * position.
	 */
	private void onRefresh(View view, String showText, String showID) {
		expandTabView.onPressBack();
		int position = getPositon(view);
		if (position >= 0 && !expandTabView.getTitle(position).equals(showText)) {
			expandTabView.setTitle(showText, position);
			if (position == 0) {
				mGetId = showID;
			} else if (position == 1) {
				mDealAreaId = showID;
			} else if (position == 2) {
				mSortId = showID;
			}
			// Nulling the list and the adapter makes onPreExecute recreate the list and show the
			// loading animation, and makes onPostExecute build a new adapter for the new results.
			if (mHotSaleList != null) {
				mHotSaleList = null;
			}
			mHotSaleAdapter = null;
			mIsStart = true;
			hasMoreData = true;

			// A running task is cancelled before its replacement starts, so its late results are
			// less likely to mix with the new filter's list.
			if (mDataLoadTask != null && !mDataLoadTask.isCancelled()) {
				mDataLoadTask.cancel(true);
			} else {
				mDataLoadTask = null;
			}

			Toast.makeText(mActivity, showText, Toast.LENGTH_SHORT).show();
			mDataLoadTask = new DataLoadTask(mActivity, false);
			mDataLoadTask.execute();
		}
	}

	private void onRefresh(View view, String showText) {
		expandTabView.onPressBack();
		int position = getPositon(view);
		if (position >= 0 && !expandTabView.getTitle(position).equals(showText)) {
			expandTabView.setTitle(showText, position);
		}
		Toast.makeText(mActivity, showText, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Matches by identity against mViewArray and returns -1 for a view that is not one of the
	 * three tabs.
	 */
	private int getPositon(View tView) {
		for (int i = 0; i < mViewArray.size(); i++) {
			if (mViewArray.get(i) == tView) {
				return i;
			}
		}
		return -1;
	}

	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Intent mIntent = new Intent();
			mIntent.setClass(mActivity, TuanDetailActivity.class);
			// The click position is used directly as an index into mHotSaleList, so the list and
			// the adapter rows must stay in the same order.
			mIntent.putExtra("deal_id", mHotSaleList.get(position).getDeal_id());
			mIntent.putExtra("buy_type", "0");
			mActivity.startActivity(mIntent);
			mActivity.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);

		}
	};

	/**
	 * Runs on the background thread and appends parsed deals to newList. A missing response or a
	 * malformed top-level JSON leaves newList empty, while a bad single entry skips only that
	 * entry.
	 */
	protected void httpJson(List<HotSaleVO> newList) {
		if (hasMoreData) {
			HttpGetJsonData mGetJsonData = null;
			// The endpoint depends on the mode and must match the parameter keys that onPreExecute
			// put into userMap.
			if ("0".equals(mComeType)) {
				mGetJsonData = new HttpGetJsonData(mActivity, userMap,
						"http://api.tuan.example/deal/list_index");
			} else if ("1".equals(mComeType)) {
				mGetJsonData = new HttpGetJsonData(mActivity, userMap,
						"https://api.tuan.example/account/list_user_fav");
			} else {
				mGetJsonData = new HttpGetJsonData(mActivity, userMap,
						"http://api.tuan.example/deal/list");
			}

			String httpResultString = mGetJsonData.mHttpGetData();
			JSONArray userJsonArray = null;

			if (httpResultString != null) {

				try {
					JSONObject mJsonObject = new JSONObject(httpResultString);
					mAllCount = mJsonObject.getString("total_count");
					userJsonArray = new JSONArray(mJsonObject.getString("data"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (userJsonArray != null) {
				for (int i = 0; i < userJsonArray.length(); i++) {
					try {
						JSONObject hotSaleObject = userJsonArray
								.getJSONObject(i);
						HotSaleVO mHotSaleVO = new HotSaleVO();
						// Only the favourites response is read for an id field.
						if ("1".equals(mComeType)) {
							mHotSaleVO.setId(hotSaleObject.getString("id"));
						}
						mHotSaleVO.setCurrent_price(hotSaleObject
								.getString("current_price"));
						mHotSaleVO.setRow_num(hotSaleObject.getString("row_num"));
						mHotSaleVO.setDeal_id(hotSaleObject
								.getString("deal_id"));
						mHotSaleVO.setImg(hotSaleObject.getString("img"));
						mHotSaleVO.setImg_domain(hotSaleObject
								.getString("img_domain"));
						mHotSaleVO.setOrigin_price(hotSaleObject
								.getString("origin_price"));
						mHotSaleVO.setRate(hotSaleObject.getString("rate"));
						mHotSaleVO.setRate_total_count(hotSaleObject
								.getString("rate_total_count"));
						mHotSaleVO.setSale_count(hotSaleObject
								.getString("sale_count"));
						mHotSaleVO.setShop_count(hotSaleObject
								.getString("shop_count"));
						mHotSaleVO.setSub_title(hotSaleObject
								.getString("sub_title"));
						mHotSaleVO.setSupplier_id(hotSaleObject
								.getString("supplier_id"));
						mHotSaleVO.setSupplier_name(hotSaleObject
								.getString("supplier_name"));
						// The image path joins the image domain, a fixed path segment and the
						// image name.
						mHotSaleVO.setImgPath(hotSaleObject
								.getString("img_domain")
								+ "/deal/208.126/"
								+ hotSaleObject.getString("img"));

						newList.add(mHotSaleVO);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	private class DataLoadTask extends LoadViewTask {
		private List<HotSaleVO> mNewList = new ArrayList<HotSaleVO>();

		public DataLoadTask(Context context, boolean isShowDialog) {
			super(context, isShowDialog);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (mHotSaleList == null) {
				mHotSaleList = new ArrayList<HotSaleVO>();

				mPullLlt = (LinearLayout) mParent.findViewById(R.id.pull_llt);
				mPullLlt.setVisibility(View.INVISIBLE);

				mImageRlt = (RelativeLayout) mParent
						.findViewById(R.id.back_anim_rlt);
				mImageRlt.setVisibility(View.VISIBLE);

				mAnimTvw = (TextView) mParent.findViewById(R.id.id_tv_loadingmsg);
				mAnimTvw.setText("努力加载中...");

				mAnimImage = (ImageView) mParent
						.findViewById(R.id.loadingImageView);
				mAnimImage.setBackgroundResource(R.anim.progressanim);
				animDance = (AnimationDrawable) mAnimImage.getBackground();
				animDance.start();
			}
			// Worked example: with 40 items loaded and PageSize 20, page is 2. If the total is 45,
			// ceil(2.25) gives 3, so page "3" is requested. If the total is 40, hasMoreData
			// becomes false and the page stays "2", so httpJson skips the fetch.
			if (mIsStart) {
				mSearchPage = "1";
			} else {
				int page = (int) Math.ceil(mHotSaleList.size() / (float) PageSize);
				if (page < (int) Math.ceil(Float.valueOf(mAllCount) / (float) PageSize)) {
					hasMoreData = true;
					mSearchPage = String.valueOf(page + 1);
				} else {
					hasMoreData = false;
					mSearchPage = String.valueOf(page);
				}
			}
			// Favourites mode sends the stored user credentials instead of filter and sort values.
			if ("0".equals(mComeType)) {
				userMap.put("sort", mSortId);
				userMap.put("page", mSearchPage);
				userMap.put("page_size", String.valueOf(PageSize));
			} else if ("1".equals(mComeType)) {
				userMap.put(
						"user_name",
						CommonUtil.GetUserName(mActivity));
				userMap.put(
						"user_pwd",
						CommonUtil.GetUserPwd(mActivity));
				userMap.put("page", mSearchPage);
				userMap.put("page_size", String.valueOf(PageSize));
			} else {
				userMap.put("deal_cate_id", mGetId);
				userMap.put("deal_area_id", mDealAreaId);
				userMap.put("buy_type", "0");
				userMap.put("sort", mSortId);
				userMap.put("page", mSearchPage);
				userMap.put("page_size", String.valueOf(PageSize));
			}
		}

		@Override
		protected Object doInBackground(Object... params) {
			// Fills this task's own mNewList, which onPostExecute reads back on the UI thread.
			httpJson(mNewList);
			return super.doInBackground(params);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// Clearing only when new items arrived keeps the old list on screen if a refresh from
			// the start returns nothing.
			if (mIsStart && mNewList.size() > 0) {
				mHotSaleList.clear();
			}
			// Example: with 20 items in the list, row_num 25 gives min(24, 20) = 20 and is
			// appended, while row_num 3 is inserted at index 2 and shifts the later items down.
			for (HotSaleVO mHotSaleVO : mNewList) {
				// row_num 从 1 开始，超出列表长度时追加到末尾
				mHotSaleList.add(Math.min(Integer.valueOf(mHotSaleVO.getRow_num()) - 1,
						mHotSaleList.size()), mHotSaleVO);
			}
			// The adapter is created once after each reset. Later loads reuse it and only call
			// notifyDataSetChanged.
			if (mHotSaleList != null && mHotSaleList.size() > 0
					&& mHotSaleAdapter == null) {
				mHotSaleAdapter = new HotSaleAdapter(mHotSaleList, mActivity,
						"1");
				mContentListView = mPullListView.getRefreshableView();
				mContentListView.setAdapter(mHotSaleAdapter);
				mContentListView.setOnItemClickListener(mItemClickListener);
				// 取消动画提示
				if (animDance.isRunning()) {
					animDance.stop();
				}
				mImageRlt.setVisibility(View.GONE);
				mPullLlt.setVisibility(View.VISIBLE);
			}
			if (mHotSaleAdapter != null) {
				mHotSaleAdapter.notifyDataSetChanged();
			} else {
				mImageRlt.setVisibility(View.VISIBLE);
				mPullLlt.setVisibility(View.GONE);
				mAnimTvw.setText("暂时没有符合条件的团购");
				mAnimImage.setBackgroundResource(R.drawable.no_bill);
			}
			// Example: a total of 45 with page "3" gives 45 <= 60, so no more pages are offered.
			if (mAllCount != null
					&& Integer.valueOf(mAllCount) <= PageSize
							* Integer.valueOf(mSearchPage)) {
				hasMoreData = false;
			}
			// Both the pull-down and pull-up completions are signalled, whichever one triggered
			// the load, so neither indicator stays spinning.
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
			mPullListView.setHasMoreData(hasMoreData);
		}
	}
}
