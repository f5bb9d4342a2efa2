/*
 * Shows the user's orders or lottery entries as a paged list that reloads from page 1 on pull-down
 * and appends the next page when scrolled to the bottom. Each load runs a GetDataTask:
 * onPreExecute fills userMap with credentials and the page number, httpJson runs in the background
 * and fills the task's buffer and mAllCount, and onPostExecute merges the rows into mResultListVOs
 * and refreshes the list. mIsStart, hasMoreData, mAllCount and userMap are shared state between
 * the refresh callbacks, the task and httpJson. Buttons in the adapter post messages to mHandle,
 * which opens the pay, detail or comment screen for the row.
 */
package com.velnodor.comactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.velnodor.common.CommonUtil;
import com.velnodor.common.HttpGetJsonData;
import com.velnodor.common.LoadViewTask;
import com.velnodor.data.ResultListVO;
import com.velnodor.data.TuanResultAdapter;
import com.velnodor.fafatuan.R;
import com.zfb.pay.PayActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//显示抽奖、或团购单的列表
public class TuanResultListActivity extends BaseActivity{
	private PullToRefreshListView mPullListView;
	private ListView mContentListView;
	/**
	 * Server's total_count kept as a string; it stays null until a response parses, and paging
	 * arithmetic depends on it.
	 */
	private String mAllCount = null;
	private List<ResultListVO> mResultListVOs = null;
	/**
	 * True makes the next load request page 1 and replace the list; false makes it request the
	 * next page and add to it.
	 */
	private boolean mIsStart = true;
	private String mSearchPage = "1";
	private int PageSize = 20;
	/**
	 * When false, httpJson sends no request at all.
	 */
	boolean hasMoreData = true;
	/**
	 * Request parameters, rewritten in onPreExecute before every load and read by httpJson on the
	 * background thread.
	 */
	private Map<String, String> userMap = new HashMap<String, String>();
	private GetDataTask mGetDataTask = null;
	/**
	 * Sent unchanged as pay_status on every request.
	 */
	private String mPayStatus = "-1";
	private TuanResultAdapter mTuanResultAdapter = null;
	private String mListType = null;     //0 团购单    1 抽奖单
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_result_list);
		// getExtras() must be non-null; the type only chooses the title and is never put into
		// userMap, and other values keep the default title.
		mListType = getIntent().getExtras().getString("type");
		if("1".equals(mListType)){
			getActionBar().setTitle("我的抽奖");
		}else if("0".equals(mListType)){
			getActionBar().setTitle("团购订单");
		}
		mPullListView = (PullToRefreshListView) findViewById(R.id.result_list_pulllistview);
		// More rows load by scrolling to the end rather than by pulling up, and that still arrives
		// through onPullUpToRefresh.
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);
		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
		{
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView)
			{
				mIsStart = true;
				// Re-enabled here because reaching the last page turns it off, and httpJson would
				// otherwise skip the reload.
				hasMoreData = true;
				if(mGetDataTask != null)
					mGetDataTask = null;
				mGetDataTask = new GetDataTask(TuanResultListActivity.this, false);
				mGetDataTask.execute();
			}
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView)
			{
				mIsStart = false;
				if(mGetDataTask != null)
					mGetDataTask = null;
				mGetDataTask = new GetDataTask(TuanResultListActivity.this, false);
				mGetDataTask.execute();
			}
		});
		
		mGetDataTask = new GetDataTask(this, true);
		mGetDataTask.execute();
	}
	private class GetDataTask extends LoadViewTask{
		/**
		 * Filled on the background thread and merged into the shared list only in onPostExecute.
		 */
		private List<ResultListVO> mNewVOs = new ArrayList<ResultListVO>();
		public GetDataTask(Context con, boolean isShowDialog)
        {
            super(con, isShowDialog);
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (mResultListVOs == null) {
				mResultListVOs = new ArrayList<ResultListVO>();
			}
			if (mIsStart == true){ 
				mSearchPage = "1";
				userMap.put("user_name", CommonUtil.GetUserName(TuanResultListActivity.this));
				userMap.put("user_pwd", CommonUtil.GetUserPwd(TuanResultListActivity.this));
				userMap.put("pay_status", mPayStatus);
				userMap.put("page_size", String.valueOf(PageSize));
				userMap.put("page", mSearchPage);
			}else{
				// Pages already loaded, e.g. 40 rows / 20 = 2; with total 45, ceil(2.25) = 3 and 2
				// < 3, so page 3 is requested; with 45 rows loaded, page stays 3 and hasMoreData
				// turns false. mAllCount must already be set by an earlier successful load.
				int page = (int)Math.ceil(mResultListVOs.size()/(float)PageSize);
				if(page < (int)Math.ceil(Float.valueOf(mAllCount)/(float)PageSize))
				{
					hasMoreData = true;
					mSearchPage = String.valueOf(page+1);
				}else{
					hasMoreData = false;
					mSearchPage = String.valueOf(page);
				}
				userMap.put("user_name", CommonUtil.GetUserName(TuanResultListActivity.this));
				userMap.put("user_pwd", CommonUtil.GetUserPwd(TuanResultListActivity.this));
				userMap.put("pay_status", mPayStatus);
				userMap.put("page_size", String.valueOf(PageSize));
				userMap.put("page", mSearchPage);
			}
		}
		@Override
		protected Object doInBackground(Object... params) {
			// Runs off the main thread and writes mAllCount and mNewVOs.
			httpJson(mNewVOs);
			return super.doInBackground(params);
		}
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// Clears only when new rows arrived, so a failed or empty reload keeps the old rows on
			// screen.
			if(mIsStart && mNewVOs.size() >0){
				mResultListVOs.clear();
			}
			for (ResultListVO mResultListVO : mNewVOs) {
				// row_num is 1-based; the row goes to row_num-1, clamped to the list end, e.g.
				// row_num 21 with 20 rows gives index 20, an append. An occupied index gets the
				// row inserted before the old one, not replaced.
				int index = Integer.valueOf(mResultListVO.getRow_num())-1;
				mResultListVOs.add(Math.min(index, mResultListVOs.size()), mResultListVO);
			}
			LinearLayout mNoLinearLayout = (LinearLayout) findViewById(R.id.no_data_llt);
			if(mResultListVOs == null || mResultListVOs.size() <= 0){
				//list页面为0条数据时
				mNoLinearLayout.setVisibility(View.VISIBLE);
				mPullListView.setVisibility(View.GONE);
			}else{
				// The adapter wraps the same list object, so later loads only need
				// notifyDataSetChanged.
				if(mTuanResultAdapter == null){
					mTuanResultAdapter = new TuanResultAdapter(mResultListVOs, TuanResultListActivity.this, mHandle);
					mContentListView = mPullListView.getRefreshableView();
					mContentListView.setAdapter(mTuanResultAdapter);
					mNoLinearLayout.setVisibility(View.GONE);
					mPullListView.setVisibility(View.VISIBLE);
				}
			}
			if(mTuanResultAdapter != null){
				mTuanResultAdapter.notifyDataSetChanged();
			}
			// For example total 45 and page 3: 45 <= 60, so no further page exists.
			if(mAllCount != null && Integer.valueOf(mAllCount) <= PageSize*Integer.valueOf(mSearchPage)){
				hasMoreData = false;
			}
			// Both completions are called because the task does not record which gesture started
			// it.
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
			mPullListView.setHasMoreData(hasMoreData);
		}
	}
	protected void httpJson(List<ResultListVO> newVOs) {
		JSONArray userJsonArray = null;
		// With no more pages, newVOs stays empty and onPostExecute changes nothing.
		if(hasMoreData){
			HttpGetJsonData mGetJsonData = new HttpGetJsonData(this, userMap, "https://api.tuan.example/account/list_order");
			String httpResultString = mGetJsonData.mHttpGetData();
			if(httpResultString != null){
				try {
					JSONObject mJsonObject = new JSONObject(httpResultString);
					mAllCount = mJsonObject.getString("total_count");
					// data is read as a string and parsed again as an array.
					userJsonArray = new JSONArray(mJsonObject.getString("data"));
				} catch (JSONException e1) {
					// On a parse failure userJsonArray stays null and no rows are added, though
					// mAllCount may already be updated.
					e1.printStackTrace();
				}
			}
			if(userJsonArray != null ){
				for (int i = 0; i < userJsonArray.length(); i++) {
					// Each row has its own try, so a row missing any field is dropped and the
					// others are kept.
					try {
						JSONObject resultObject = userJsonArray.getJSONObject(i);
						ResultListVO mResultListVO = new ResultListVO();
						mResultListVO.setCreate_time(resultObject.getString("create_time"));
						mResultListVO.setOrder_id(resultObject.getString("order_id"));         //订单ID
						mResultListVO.setOrder_sn(resultObject.getString("order_sn"));
						mResultListVO.setPay_status(resultObject.getString("pay_status"));
						mResultListVO.setRow_num(resultObject.getString("row_num"));
						mResultListVO.setTotal_price(resultObject.getString("total_price"));
						mResultListVO.setDeal_id(resultObject.getString("deal_id"));
						mResultListVO.setDeal_sms_title(resultObject.getString("deal_sms_title"));
						mResultListVO.setImg(resultObject.getString("img"));
						mResultListVO.setImg_domain(resultObject.getString("img_domain"));      //图片
						// Image path is the domain, a fixed path segment and the file name joined.
						mResultListVO.setImg_path(resultObject.getString("img_domain") + "/deal/208.126/" + resultObject.getString("img"));
						mResultListVO.setNumber(resultObject.getString("number"));
						mResultListVO.setRefund_count(resultObject.getString("refund_count")); //退款
						mResultListVO.setRefund_money(resultObject.getString("refund_money")); //退款
						mResultListVO.setUnit_price(resultObject.getString("unit_price"));
						mResultListVO.setIs_comment(resultObject.getString("is_comment")); 
						mResultListVO.setIs_complete(resultObject.getString("is_complete"));
						mResultListVO.setComment_score(resultObject.getString("comment_score"));
						newVOs.add(mResultListVO);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int position,long arg3) {
			Intent mIntent = new Intent();
			mIntent.setClass(TuanResultListActivity.this,ResultDetailActivity.class);
			mIntent.putExtra("OrderId", mResultListVOs.get(position).getOrder_id());
			mIntent.putExtra("ImagPath", mResultListVOs.get(position).getImg_path());
			mIntent.putExtra("deal_id", mResultListVOs.get(position).getDeal_id());
			startActivity(mIntent);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
	};
	//点击Button监听监听
	private Handler mHandle = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// what tells a button press from a row press; for buttons arg2 says which button, and
			// arg1 is always the row's index in mResultListVOs.
			switch (msg.what) {
			case TuanResultAdapter.BTN_ITEM:
				switch (msg.arg2) {
				case TuanResultAdapter.TUAN_PAY:
					//去付款
					ToPayActivity(msg);
					break;
				case TuanResultAdapter.TUAN_NO_XIAOFEI:
					//请等待开奖
					ToResultDetailActivity(msg);
					break;
				case TuanResultAdapter.TUAN_NO_COMMEND:
					//去评论
					ToCommentCommitActivity(msg);
					break;
				case TuanResultAdapter.TUAN_COMMEND:
					//已评论
					Toast.makeText(TuanResultListActivity.this, "已评论", Toast.LENGTH_SHORT).show();
					break;

				default:
					break;
				}
				break;
			case TuanResultAdapter.LLT_ITEM:
				//去抽奖结果详情页
				ToResultDetailActivity(msg);
				break;
			}
		};
		private void ToCommentCommitActivity(Message msg) {
			Intent mIntent = new Intent();
			mIntent.setClass(TuanResultListActivity.this, CommentCommitActivity.class);
			Bundle mBundle = new Bundle();
			// The whole row object is handed over as a Serializable extra.
			mBundle.putSerializable("ResultListVO", mResultListVOs.get(msg.arg1));
			mIntent.putExtras(mBundle);
			startActivity(mIntent);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		private void ToResultDetailActivity(Message msg) {
			Intent mIntent = new Intent();
			mIntent.setClass(TuanResultListActivity.this, ResultDetailActivity.class);
			mIntent.putExtra("OrderId", mResultListVOs.get(msg.arg1).getOrder_id());
			mIntent.putExtra("ImagPath", mResultListVOs.get(msg.arg1).getImg_path());
			mIntent.putExtra("deal_id", mResultListVOs.get(msg.arg1).getDeal_id());
			// This path also passes is_comment to the detail screen.
			mIntent.putExtra("is_comment", mResultListVOs.get(msg.arg1).getIs_comment());
			startActivity(mIntent);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		private void ToPayActivity(Message msg) {
			Intent mIntent = new Intent();
			mIntent.setClass(TuanResultListActivity.this, PayActivity.class);
			// The key spelling here differs from the detail screen's "OrderId"; each key must
			// match what its target screen reads.
			mIntent.putExtra("Order_id", mResultListVOs.get(msg.arg1).getOrder_id());
			mIntent.putExtra("deal_id", mResultListVOs.get(msg.arg1).getDeal_id());
			startActivity(mIntent);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
	};
}
