/*
 * Shows a paged list of comments for either a shop or a deal: the shop is used when the "shop_id"
 * extra is non-empty, otherwise the "deal_id" extra. Each load runs a CommentDataTask. Its
 * onPreExecute works out the page and fills the shared request map, its doInBackground fetches and
 * parses that page through httpJson, and its onPostExecute merges the new rows into the shared
 * comment list and refreshes the adapter. Pulling down reloads page one, and the pull-up callback
 * asks for the next page. The fields mIsStart, hasMoreData, mAllCount and mSearchPage carry state
 * from one step or task to the next.
 */
package com.velnodor.comactivity;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshBase.OnRefreshListener;
import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.velnodor.common.HttpGetJsonData;
import com.velnodor.common.LoadViewTask;
import com.velnodor.data.CommentAdapter;
import com.velnodor.data.MerchantDetailVO;
import com.velnodor.data.MerchantDetailVO.CommentVO;
import com.velnodor.fafatuan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论列表
 */
public class CommentListActivity extends BaseActivity {
	/** 列表控件**/
	private ListView mContentListView;
	/** 拉伸控件*/
	private PullToRefreshListView mPullListView;
	/** 商家ID**/
	private String mShopId = null;
	/** 团购ID**/
	private String mDealId = null;
	/** true商家false团购**/
	private boolean mIsShop = true;
	/** true从第一页加载，false上拉加载下一页**/
	private boolean mIsStart = true;
	/** 搜索页码**/
	private String mSearchPage = "1";
	/** 返回总数量**/
	private String mAllCount = null;
	/** 异步加载**/
	private CommentDataTask mCommentDataTask = null;
	/** 评论列表**/
	private List<MerchantDetailVO.CommentVO> mCommentVOs = null;
	/**分页显示数量**/
	private int PageSize=20;
	/**true是可以加载更多，false不可以**/
	boolean hasMoreData = true;
	/** 提交数据**/
	private Map<String, String> userMap = new HashMap<String, String>();
	/** 评论适配器**/
	private CommentAdapter mCommentAdapter = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_list);
		
		// A null or empty shop id switches the screen to deal comments, and mIsShop then decides
		// the request key and the endpoint.
		mShopId=getIntent().getExtras().getString("shop_id");		
		if (mShopId == null || "".equals(mShopId)) {
			getActionBar().setTitle("团购评论");
			mDealId=getIntent().getExtras().getString("deal_id");
			mIsShop=false;
		}
		else{
			getActionBar().setTitle("商家评论");
			mIsShop=true;
		}		
		
		mPullListView = (PullToRefreshListView) findViewById(R.id.comment_pulllistview);
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);
		mPullListView.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Resetting mIsStart makes onPreExecute ask for page "1". Resetting hasMoreData
				// lets httpJson fetch again after an earlier load reached the end.
				mIsStart=true;
				hasMoreData = true;
				if (mCommentDataTask != null) {
					mCommentDataTask = null;
				}
				mCommentDataTask = new CommentDataTask(CommentListActivity.this, false);
				mCommentDataTask.execute();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// hasMoreData is not reset here, so once the last page is known, httpJson skips
				// the request and the task only refreshes the view.
				mIsStart=false;
				if (mCommentDataTask != null) {
					mCommentDataTask = null;
				}
				mCommentDataTask = new CommentDataTask(CommentListActivity.this, false);
				mCommentDataTask.execute();
			}
		});
		// Only this first load passes true for the dialog flag; both refresh callbacks pass false.
		mCommentDataTask = new CommentDataTask(CommentListActivity.this, true);
		mCommentDataTask.execute();
	}
	
	
	private class CommentDataTask extends LoadViewTask {
		/**
		 * A per-task buffer that httpJson fills on the background thread and onPostExecute merges
		 * into mCommentVOs.
		 */
		private List<MerchantDetailVO.CommentVO> mNewVOs = new ArrayList<MerchantDetailVO.CommentVO>();

		public CommentDataTask(Context context, boolean isShowDialog) {
			super(context, isShowDialog);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Created once, so every task and the adapter share the same list object.
			if(mCommentVOs==null){
				mCommentVOs=new ArrayList<MerchantDetailVO.CommentVO>();
			}
			if(mIsStart){
				mSearchPage="1";
			}else{
				// The next page comes from the rows already shown and the last total_count, so
				// mAllCount must already be set by an earlier response. Example: 45 rows and
				// PageSize 20 give page = ceil(2.25) = 3. With total "80" there are 4 pages, so
				// page "4" is requested. With total "60" there are 3 pages, so hasMoreData becomes
				// false and page stays "3".
				int page = (int) Math.ceil(mCommentVOs.size() / (float) PageSize);
				if (page < (int)Math.ceil(Float.valueOf(mAllCount) / PageSize)) {
					hasMoreData = true;
					mSearchPage = String.valueOf(page + 1);
				} else {
					hasMoreData = false;
					mSearchPage = String.valueOf(page);
				}
			}
			// userMap is a field reused across tasks, so each load overwrites "page" and the id
			// key in place.
			if(mIsShop){
				userMap.put("shop_id", mShopId);
			}else{
				userMap.put("deal_id", mDealId);
			}
			userMap.put("page", mSearchPage);
			userMap.put("page_size", String.valueOf(PageSize));
		}

		@Override
		protected Object doInBackground(Object... params) {
			// Runs off the UI thread; besides filling mNewVOs it also stores mAllCount.
			httpJson(mNewVOs);
			return super.doInBackground(params);
		}

		@Override
		protected void onPostExecute(Object result) {

			super.onPostExecute(result);
			// Old rows are cleared only when the refresh brought rows back, so an empty or failed
			// refresh keeps the current list on screen.
			if(mIsStart){
				if(mNewVOs.size()>0){
					mCommentVOs.clear();
				}
			}
			for (CommentVO mCommentVO : mNewVOs) {
				// row_num从1开始，作为列表中的位置
				int position = -1;
				try {
					position = Integer.valueOf(mCommentVO.getRow_num())-1;
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				if (position >= 0 && position <= mCommentVOs.size()) {
					mCommentVOs.add(position,mCommentVO);
				} else {
					mCommentVOs.add(mCommentVO);
				}
			}
			if(mCommentVOs!=null && mCommentVOs.size()>0){
				// The adapter is built only once, when the first rows exist, and is bound to the
				// inner ListView. Later loads only notify it, because it holds the same list.
				if(mCommentAdapter==null){
					mCommentAdapter = new CommentAdapter(mCommentVOs,CommentListActivity.this);
					mContentListView=mPullListView.getRefreshableView();
					mContentListView.setAdapter(mCommentAdapter);
				}
			}
			if(mCommentAdapter!=null)
			{
				mCommentAdapter.notifyDataSetChanged();
			}
			// Example: total "45" and page "3" give 45 <= 60, so no more pages are offered even if
			// onPreExecute allowed them.
			if (mAllCount != null && Integer.valueOf(mAllCount) <= PageSize
					* Integer.valueOf(mSearchPage)) {
				hasMoreData = false;
			}

			// Ends whichever indicator is active and tells the footer whether more pages remain.
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
			mPullListView.setHasMoreData(hasMoreData);
		}
	}

	/**
	 * Does nothing when hasMoreData is false. A null response returns without touching newVOs or
	 * mAllCount. A JSON error on the envelope leaves newVOs empty, though mAllCount may already be
	 * updated. An item missing any key is skipped while the others are kept.
	 */
	protected void httpJson(List<MerchantDetailVO.CommentVO> newVOs) {
		
		if(hasMoreData){
			HttpGetJsonData mGetJsonData =null;
			if(mIsShop)
			{
				mGetJsonData =new HttpGetJsonData(this, userMap,"http://api.tuangou.example/shop/comment");
			}
			else{
				mGetJsonData =new HttpGetJsonData(this, userMap,"http://api.tuangou.example/deal/comment");
			}
			String httpResultString = mGetJsonData.mHttpGetData();
			JSONArray userJsonArray = null;
			
			if(httpResultString==null){
				
				return;
			}
			
			try {
				
				JSONObject mJsonObject = new JSONObject(httpResultString);
				
				mAllCount=mJsonObject.getString("total_count");
				
				userJsonArray = new JSONArray(mJsonObject.getString("data"));
				
				}
			catch (JSONException e) {
				e.printStackTrace();			
			}
			if (userJsonArray!=null) {
				
				CommentVO mCommentVO;
				for (int i = 0; i < userJsonArray.length(); i++) {
					JSONObject commentObject;
					
					try {
						commentObject = userJsonArray.getJSONObject(i);
						mCommentVO=new CommentVO();
						mCommentVO.setComment_id(commentObject.getString("comment_id"));
						mCommentVO.setContent(commentObject.getString("content"));
						mCommentVO.setCreate_time(commentObject.getString("create_time"));
						mCommentVO.setGlobal_point(commentObject.getString("global_point"));
						mCommentVO.setRow_num(commentObject.getString("row_num"));
						mCommentVO.setUser_id(commentObject.getString("user_id"));
						mCommentVO.setUser_name(commentObject.getString("user_name"));
						newVOs.add(mCommentVO);
					} catch (JSONException e) {
						e.printStackTrace();
					}	
				}
			}			
		}
		
	}
}
