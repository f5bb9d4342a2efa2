/*
 * Shows a filterable, paged list of merchants loaded as JSON from a remote shop-list endpoint.
 * onActivityCreated reads the category passed in the launching intent, sets up the pull-to-refresh
 * list and three filter tabs, then starts a DataLoadTask. Each task puts query parameters into
 * userMap on the UI thread, fetches and parses one page through httpJson in the background, and
 * merges the rows into mHotSaleList before refreshing the adapter. The flags mIsStart and
 * hasMoreData and the server total in mAllCount are shared by the listeners and the task, and must
 * be set before a task is executed, because onPreExecute reads them to choose the page.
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
import com.velnodor.comactivity.MerchantDetailActivity;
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

public class ShangjiaFragment extends Fragment{
	//公共操作
	private Activity mActivity;
	private View mParent;
	//listview操作
	private PullToRefreshListView mPullListView;
	private ListView mContentListView;
	/**
	 * Null means nothing has been loaded for the current filters; onPreExecute then creates it,
	 * and the adapter wraps this same list object.
	 */
	private List<HotSaleVO> mHotSaleList = null;
	//扩展下拉项条件
	private String mGetId = null;
	/**
	 * These defaults are sent until the area or sort tab changes them through onRefresh.
	 */
	private String mDealAreaId = "0";
	private String mSortId = "default";
	//动态布局
	private ExpandTabView expandTabView;
	private ArrayList<View> viewArray = new ArrayList<View>();
	private ViewLeft viewLeft;
	private ViewRight viewRight;
	private NewViewMiddle viewMiddle;
	//动态网络请求
	private boolean mIsStart = true;
	/**
	 * Holds total_count from the most recent response and stays null until a response has been
	 * parsed.
	 */
	private String mAllCount = null;
	private String mSearchPage = "1";
	/**
	 * Query parameters, rewritten in every onPreExecute and read by httpJson on the background
	 * thread.
	 */
	private Map<String, String> userMap = new HashMap<String, String>();
	private DataLoadTask mDataLoadTask = null;
	//自定义adapter
	private HotSaleAdapter mHotSaleAdapter = null;
	//PageSize个数据之后开始分页
	private int PageSize = 20;
	/**
	 * When false, httpJson sends no request and the list is told there is nothing more to load.
	 */
	boolean hasMoreData = true;
	//加载动画
	private LinearLayout mPullLlt = null;
	private RelativeLayout mImageRlt = null;
	private ImageView mAnimImage = null;
	private TextView mAnimTvw = null;
	private AnimationDrawable animDance = null;
	//上个界面传递过来的操作
	private String mMiddleTitleName = null;
	private String mMiddleChildName = null;
	
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			// The inflated layout itself is returned; the fragment manager adds it to container.
			View mView = inflater.inflate(R.layout.fragment_shangjia_new, container, false);
			return mView;
		}
		 
		public void onActivityCreated(Bundle savedInstanceState){  
			super.onActivityCreated(savedInstanceState);
			mParent = getView();
			mActivity = getActivity();
			//获取上个界面传递过来的数据
			if(mActivity.getIntent().getExtras()!=null )
			{
			// Extras that exist but lack a key leave that field null; the title check below
			// tolerates a null child name.
			mGetId = mActivity.getIntent().getExtras().getString("id");
			mMiddleTitleName = mActivity.getIntent().getExtras().getString("name");
			mMiddleChildName = mActivity.getIntent().getExtras().getString("childname");
			}else{
				mMiddleTitleName = "全部分类";
				mGetId = "0";
				mMiddleChildName = "";
			}
			if(mMiddleChildName!=null&&!"".equals(mMiddleChildName))
			{
				mActivity.setTitle(mMiddleChildName);
			}else{
				mActivity.setTitle(mMiddleTitleName);
			}

			mPullListView = (PullToRefreshListView)mActivity.findViewById(R.id.my_pulllistview);
			// Pull-down stays the refresh gesture, while further pages are loaded by scrolling to
			// the end instead of pulling up.
			mPullListView.setPullLoadEnabled(false);
			mPullListView.setScrollLoadEnabled(true);
			mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
				@Override
				public void onPullDownToRefresh(
						PullToRefreshBase<ListView> refreshView) {
					// The rows are kept on screen here; onPostExecute replaces them only if page 1
					// returns something.
					mIsStart = true;
					hasMoreData = true;
					if(mDataLoadTask != null)
					{
						mDataLoadTask = null;
					}
					mDataLoadTask = new DataLoadTask(mActivity,false);
					mDataLoadTask.execute();
				}
				@Override
				public void onPullUpToRefresh(
						PullToRefreshBase<ListView> refreshView) {
					// Leaving mIsStart false makes onPreExecute work out the next page from the
					// rows already loaded.
					mIsStart = false;
					if(mDataLoadTask != null)
					{
						mDataLoadTask = null;
					}
					mDataLoadTask = new DataLoadTask(mActivity,false);
					mDataLoadTask.execute();
				}
			});
			initPopWin();
			// mHotSaleList is still null at this point, so this first task shows the loading
			// animation.
			mDataLoadTask = new DataLoadTask(mActivity,false);
			mDataLoadTask.execute();
		}
		
		/**
		 * Creates the three dropdown views: the middle one starts from the category names received
		 * in the intent and the right one is built with "2"; initVaule then installs them in the
		 * tab bar and initListener wires them to onRefresh.
		 */
		private void initPopWin() {
			expandTabView = (ExpandTabView) mParent.findViewById(R.id.search_top_bar_expand);
			viewLeft = new ViewLeft(mActivity);
			viewMiddle = new NewViewMiddle(mActivity,mMiddleTitleName,mMiddleChildName);
			viewRight = new ViewRight(mActivity,"2");

			initVaule();
			initListener();
		}
		private void initVaule() {
			// This order fixes the tab indexes that onRefresh maps to mGetId, mDealAreaId and
			// mSortId.
			viewArray.add(viewMiddle);
			viewArray.add(viewLeft);
			viewArray.add(viewRight);
			ArrayList<String> mTextArray = new ArrayList<String>();
			mTextArray.add("距离");
			mTextArray.add("区域");
			mTextArray.add("距离");
			// The placeholder labels are replaced at once: tab 0 gets the incoming category name,
			// tabs 1 and 2 the current text of their views.
			expandTabView.setValue(mTextArray, viewArray);
			if(mMiddleChildName!=null&&!"".equals(mMiddleChildName))
			{
				expandTabView.setTitle(mMiddleChildName, 0);
			}else{
				expandTabView.setTitle(mMiddleTitleName, 0);
			}
			expandTabView.setTitle(viewLeft.getShowText(), 1);
			expandTabView.setTitle(viewRight.getShowText(), 2);
		}
		
		private void initListener() {
			// ViewLeft reports (showID, showText) while the other two report (showText, showID);
			// each listener passes them on in onRefresh's (text, id) order.
			viewLeft.setOnSelectListener(new ViewLeft.OnSelectListener() {
						@Override
						public void getValue(String showID, String showText) {
							System.out.println("click   left");
							onRefresh(viewLeft, showText,showID);
					}
			});
			viewMiddle.setOnSelectListener(new NewViewMiddle.OnSelectListener() {
						@Override
						public void getValue(String showText, String showID) {
							System.out.println("click   Middle");
							onRefresh(viewMiddle,showText,showID);
							// The window title follows the chosen category even when the choice
							// equals the current one and no reload happens.
							mActivity.setTitle(showText);
					}
			});
			viewRight.setOnSelectListener(new ViewRight.OnSelectListener() {
				@Override
				public void getValue(String showText, String showID){
					onRefresh(viewRight, showText,showID);
				}
			});
		}
		
		/**
		 * Closes the open dropdown, and reloads only when the chosen text differs from the tab's
		 * current title, so picking the same option again changes nothing. Example: choosing a new
		 * area on tab 1 stores its id in mDealAreaId and restarts from page 1.
		 */
		private void onRefresh(View view, String showText,String showID) {
			expandTabView.onPressBack();
			int position = getPositon(view);
			if(position>=0&&!expandTabView.getTitle(position).equals(showText))
			{
				expandTabView.setTitle(showText, position);
				if(position==0){
					mGetId = showID;
				}else if(position==1){
					mDealAreaId = showID;
				}else if(position==2){
					mSortId = showID;
				}
				
				// Dropping both the list and the adapter makes the next onPreExecute build a fresh
				// list and show the loading animation, and onPostExecute bind a new adapter to
				// that list.
				if(mHotSaleList!=null)
				{
					mHotSaleList = null;
				}
				mHotSaleAdapter = null;
				mIsStart = true;
				hasMoreData = true;
				if(mDataLoadTask!=null&&!mDataLoadTask.isCancelled())
				{
					mDataLoadTask.cancel(true);
				}else{
					mDataLoadTask = null;
				}
				Toast.makeText(mActivity, showText, Toast.LENGTH_SHORT).show();
				mDataLoadTask = new DataLoadTask(mActivity,false);
				mDataLoadTask.execute();
			}
		}
		/**
		 * Only closes the dropdown and retitles the tab; unlike the three-argument version it
		 * stores no id and starts no load.
		 */
		private void onRefresh(View view, String showText) {
			expandTabView.onPressBack();
			int position = getPositon(view);
			if(position>=0&&!expandTabView.getTitle(position).equals(showText))
			{
				expandTabView.setTitle(showText, position);
			}
			Toast.makeText(mActivity, showText, Toast.LENGTH_SHORT).show();
		}
		/**
		 * Matches by reference against viewArray, so the result is the tab index fixed in
		 * initVaule, or -1 for a view not in it.
		 */
		private int getPositon(View tView) {
			for (int i = 0; i < viewArray.size(); i++) {
				if (viewArray.get(i) == tView) {
					return i;
				}
			}
			return -1;
		}
		
		/**
		 * Runs on the background thread from doInBackground, using the userMap filled in
		 * onPreExecute. A null response or unparseable body leaves newList untouched; a malformed
		 * row is skipped alone, and the remaining rows are still added.
		 */
		protected void httpJson(List<HotSaleVO> newList) {
			if(hasMoreData){
				JSONArray mJsonArray=null;
				HttpGetJsonData mGetJsonData = new HttpGetJsonData(mActivity,userMap,"http://api.tuangou.example/shop/list");
				String httpResultString = mGetJsonData.mHttpGetData();
				if(httpResultString!=null)
				{
					JSONObject mJsonObject;
					try {
						mJsonObject = new JSONObject(httpResultString);
						// Each response refreshes the total that onPreExecute and onPostExecute
						// use for paging.
						mAllCount = mJsonObject.getString("total_count");
						mJsonArray = new JSONArray(mJsonObject.getString("data"));
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
				if(mJsonArray!=null)
				{
					for (int i = 0; i < mJsonArray.length(); i++) {
						try {
							JSONObject hotSaleObject = mJsonArray.getJSONObject(i);
							HotSaleVO mHotSaleVO = new HotSaleVO();
							mHotSaleVO.setRow_num(hotSaleObject.getString("row_num"));
							mHotSaleVO.setShop_id(hotSaleObject.getString("shop_id"));
							mHotSaleVO.setShop_name(hotSaleObject.getString("shop_name"));
							mHotSaleVO.setPhone(hotSaleObject.getString("phone"));
							mHotSaleVO.setAddress(hotSaleObject.getString("address"));
							mHotSaleVO.setRate(hotSaleObject.getString("rate"));
							mHotSaleVO.setRate_total_count(hotSaleObject.getString("rate_total_count"));
							mHotSaleVO.setHead_img(hotSaleObject.getString("head_img"));
							mHotSaleVO.setImg_domain(hotSaleObject.getString("img_domain"));
							// The image URL is the domain, a fixed path segment and the head image
							// name joined together.
							mHotSaleVO.setImgPath(hotSaleObject.getString("img_domain")+"/shop_head/208.126/"+hotSaleObject.getString("head_img"));
							newList.add(mHotSaleVO);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		
		/**
		 * One instance per request: each owns its own mNewList, so the rows parsed by one task
		 * never mix with another task's results.
		 */
		private class DataLoadTask extends LoadViewTask{
			private List<HotSaleVO> mNewList = new ArrayList<HotSaleVO>();

			public DataLoadTask(Context context, boolean isShowDialog) {
				super(context, isShowDialog);
			}
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// True only for the first load and after a filter change, which is when the
				// loading animation replaces the list.
				if(mHotSaleList==null)
				{
					mHotSaleList = new ArrayList<HotSaleVO>();
					mPullLlt = (LinearLayout) mParent.findViewById(R.id.pull_llt);
					mPullLlt.setVisibility(View.INVISIBLE);
					mImageRlt = (RelativeLayout) mParent.findViewById(R.id.back_anim_rlt);
					mImageRlt.setVisibility(View.VISIBLE);
					mAnimTvw = (TextView) mParent.findViewById(R.id.id_tv_loadingmsg);
					mAnimTvw.setText("努力加载中...");
					mAnimImage=(ImageView) mParent.findViewById(R.id.loadingImageView);
					mAnimImage.setBackgroundResource(R.anim.progressanim);
					animDance = (AnimationDrawable) mAnimImage.getBackground();
					animDance.start();
				}
				if(mIsStart)
				{
					mSearchPage = "1";
					userMap.put("deal_cate_id", mGetId);
					userMap.put("deal_area_id", mDealAreaId);
					userMap.put("sort", mSortId);
					userMap.put("page", mSearchPage);
					userMap.put("page_size", String.valueOf(PageSize));
				}else{
					// Pages are derived from what is already loaded. Example: 40 rows loaded and
					// total_count 45 give totalLength 2 and allCount 3, so page 3 is requested.
					// With 60 of 60 loaded, paging stops and the page stays 3. This relies on
					// mAllCount from an earlier response.
					int totalLength = (int) Math.ceil(mHotSaleList.size() / (float) PageSize);
					int allCount = (int) Math.ceil( Float.valueOf(mAllCount)/ (float) PageSize);
					if(totalLength<allCount){
						hasMoreData = true;
						mSearchPage = String.valueOf(totalLength + 1);
					}else{
						hasMoreData = false;
						mSearchPage = String.valueOf(totalLength);
					}
					userMap.put("deal_cate_id", mGetId);
					userMap.put("deal_area_id", mDealAreaId);
					userMap.put("sort", mSortId);
					userMap.put("page", mSearchPage);
					userMap.put("page_size", String.valueOf(PageSize));
				}
			}
			
			@Override
			protected Object doInBackground(Object... params) {
				httpJson(mNewList);
				return super.doInBackground(params);
			}
			@Override
			protected void onPostExecute(Object result) {
				// When page 1 is requested, old rows are cleared only if new rows arrived, so an
				// empty or failed reload leaves the list as it was.
				super.onPostExecute(result);
					if(mIsStart){
						if(mNewList.size()>0){
							mHotSaleList.clear();
						}
					}
					for (HotSaleVO mHotSaleVO : mNewList) {
						// row_num is 1-based and numbered across pages, so it gives the list
						// index directly: row 21 of page 2 goes to index 20. A row_num past the
						// end of the current list is appended.
						mHotSaleList.add(Math.min(Integer.valueOf(mHotSaleVO.getRow_num())-1, mHotSaleList.size()),mHotSaleVO);
					}
					// The adapter is created only for the first non-empty result of a list; that
					// moment stops the animation and swaps the loading area for the list, and
					// later pages just notify.
					if (mHotSaleList != null && mHotSaleList.size() > 0) {
					    if (mHotSaleAdapter == null) {
						  mHotSaleAdapter = new HotSaleAdapter(mHotSaleList,mActivity,"2");  
						  mContentListView = mPullListView.getRefreshableView();
						  mContentListView.setAdapter(mHotSaleAdapter);
						  mContentListView.setOnItemClickListener(mItemClickListener);
						  if(animDance.isRunning())
						  {animDance.stop();}
						  mImageRlt.setVisibility(View.GONE);
						  mPullLlt.setVisibility(View.VISIBLE);
					    }
		             }
					if (mHotSaleAdapter != null) {  
						mHotSaleAdapter.notifyDataSetChanged();
				    }
					else
					{
					  // Reaching here means no rows have arrived for the current filters, so the
					  // loading area becomes the empty-result message and image.
					  mImageRlt.setVisibility(View.VISIBLE);
					  mPullLlt.setVisibility(View.GONE);
					  mAnimTvw.setText("暂时没有符合条件的团购");
					  mAnimImage.setBackgroundResource(R.drawable.no_bill);
					}
					if (mAllCount != null) {  
						// Example: total_count 45 with page 3 gives 45 <= 60, so paging stops;
						// with page 2, 45 <= 40 fails and hasMoreData stays as onPreExecute set
						// it.
						if(Integer.valueOf(mAllCount)<=(PageSize*(Integer.valueOf(mSearchPage))))
						{
							hasMoreData = false;
						}
						}
					  // Both completion calls are made because the task does not record whether a
					  // pull-down or a scroll load started it.
					  mPullListView.onPullDownRefreshComplete();   
					  mPullListView.onPullUpRefreshComplete();      
					  mPullListView.setHasMoreData(hasMoreData);
			}
		}
		private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				Intent mIntent = new Intent();
				mIntent.setClass(mActivity, MerchantDetailActivity.class);
				// The position indexes mHotSaleList directly, since the adapter shows that same
				// list.
				mIntent.putExtra("shop_id", mHotSaleList.get(position).getShop_id());
				mActivity.startActivity(mIntent);
				mActivity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		};
}
