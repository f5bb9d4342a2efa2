/*
 * Shows the user's score and a paged score log in a pull-to-refresh list that loads more on
 * scroll. Each GetDataTask picks its page in onPreExecute and fetches it with the stored name and
 * password in httpJson. onPostExecute then either replaces the rows (pull-down, mIsStart true) or
 * appends them (load more). mMyScoreVOs backs the adapter, and mScoreVO holds the response header,
 * null after any failure.
 */
package com.velnodor.comactivity;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.velnodor.common.CommonUtil;
import com.velnodor.common.HttpGetJsonData;
import com.velnodor.common.LoadViewTask;
import com.velnodor.data.MyScoreVO;
import com.velnodor.data.ScoreListAdapter;
import com.velnodor.data.ScoreVO;
import com.velnodor.fafatuan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//我的积分（余额与积分记录）
public class ScoreListActivity extends BaseActivity {
	/**
	 * Rows asked for per page; also used to work out the next page number from the rows already
	 * held.
	 */
	private static final int PAGE_SIZE = 20;
	private PullToRefreshListView mPullListView = null;
	private TextView mUserScoreTvw = null;
	private List<MyScoreVO> mMyScoreVOs = new ArrayList<MyScoreVO>();
	private ScoreListAdapter mScoreListAdapter = null;
	private ScoreVO mScoreVO = null;
	/**
	 * true for a fresh load that restarts at page 1 and clears old rows; false for fetching the
	 * next page.
	 */
	private boolean mIsStart = true;
	private int mPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_score_list);
		mUserScoreTvw = (TextView) findViewById(R.id.user_score_tvw);
		mPullListView = (PullToRefreshListView) findViewById(R.id.score_list_pulllistview);
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);
		mScoreListAdapter = new ScoreListAdapter(mMyScoreVOs, this);
		mPullListView.getRefreshableView().setAdapter(mScoreListAdapter);
		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				mIsStart = true;
				new GetDataTask(ScoreListActivity.this, false).execute();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				mIsStart = false;
				new GetDataTask(ScoreListActivity.this, false).execute();
			}
		});
		new GetDataTask(this, true).execute();
	}

	private class GetDataTask extends LoadViewTask {
		/**
		 * Each task gathers its own page here, so rows reach mMyScoreVOs only in onPostExecute.
		 */
		private List<MyScoreVO> mNewVOs = new ArrayList<MyScoreVO>();

		public GetDataTask(Context context, boolean isShowDialog) {
			super(context, isShowDialog);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Next page from the rows held: 40 rows give 40/20+1 = 3, and 45 rows also give 2+1 =
			// 3.
			mPage = mIsStart ? 1 : mMyScoreVOs.size() / PAGE_SIZE + 1;
		}

		@Override
		protected Object doInBackground(Object... params) {
			httpJson(mNewVOs);
			return super.doInBackground(params);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// On failure the old rows stay in place and only a toast is shown.
			if (mScoreVO == null) {
				Toast.makeText(ScoreListActivity.this, "获取积分失败", Toast.LENGTH_SHORT).show();
			} else {
				mUserScoreTvw.setText("我的积分：" + mScoreVO.getUser_score());
				if (mIsStart) {
					mMyScoreVOs.clear();
				}
				mMyScoreVOs.addAll(mNewVOs);
				mScoreListAdapter.notifyDataSetChanged();
			}
			// Both completions are called because the task does not record which gesture started
			// it.
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
			// More data only while held rows are fewer than total_count: 40 of 45 keeps loading
			// on, 45 of 45 stops, and a failure switches loading off.
			mPullListView.setHasMoreData(mScoreVO != null
					&& mMyScoreVOs.size() < Integer.valueOf(mScoreVO.getTotal_count()));
		}
	}

	private void httpJson(List<MyScoreVO> newVOs) {
		Map<String, String> userMap = new HashMap<String, String>();
		userMap.put("user_name", CommonUtil.GetUserName(this));
		userMap.put("user_pwd", CommonUtil.GetUserPwd(this));
		userMap.put("page", mPage + "");
		userMap.put("page_size", PAGE_SIZE + "");
		HttpGetJsonData mGetJsonData = new HttpGetJsonData(this, userMap,
				"https://api.shop.example/account/score_log");
		String content = mGetJsonData.mHttpGetData();
		// Cleared before parsing, so a failed request or parse leaves null for onPostExecute to
		// report.
		mScoreVO = null;
		if (content == null) {
			return;
		}
		try {
			JSONObject mJsonObject = new JSONObject(content);
			ScoreVO mVO = new ScoreVO();
			mVO.setUser_score(mJsonObject.getString("user_score"));
			mVO.setTotal_count(mJsonObject.getString("total_count"));
			mVO.setData_count(mJsonObject.getString("data_count"));
			mVO.setData(mJsonObject.getString("data"));
			// The data array is kept as text in the VO and parsed again here into rows.
			JSONArray mArray = new JSONArray(mVO.getData());
			for (int i = 0; i < mArray.length(); i++) {
				JSONObject mObject = mArray.getJSONObject(i);
				MyScoreVO mMyScoreVO = new MyScoreVO();
				mMyScoreVO.setRow_num(mObject.getString("row_num"));
				mMyScoreVO.setLog_info(mObject.getString("log_info"));
				mMyScoreVO.setLog_time(mObject.getString("log_time"));
				mMyScoreVO.setHas_score(mObject.getString("has_score"));
				mMyScoreVO.setScore(mObject.getString("score"));
				newVOs.add(mMyScoreVO);
			}
			// Set only after every row parses; a bad row leaves mScoreVO null, so rows already
			// added to newVOs are never shown.
			mScoreVO = mVO;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
