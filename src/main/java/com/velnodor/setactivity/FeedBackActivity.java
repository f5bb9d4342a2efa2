/*
 * Sends user feedback. A click reads the text, rejects input made only of spaces, cancels any task
 * still running and starts GetDataTask. On the background thread, httpJson posts the user name and
 * content and stores the server's status string in mFeedStatus. onPostExecute reads that status on
 * the UI thread: "1" shows success and closes the screen, "-1" reports empty content, "0" reports
 * a system failure, and any other value shows nothing. mContentString and mFeedStatus are the
 * state passed between the click, the background work and the result.
 */
package com.velnodor.setactivity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.velnodor.comactivity.BaseActivity;
import com.velnodor.common.CommonUtil;
import com.velnodor.common.HttpGetJsonData;
import com.velnodor.common.LoadViewTask;
import com.velnodor.fafatuan.R;

import java.util.HashMap;
import java.util.Map;

public class FeedBackActivity extends BaseActivity{
	
	private EditText mContentEtt = null;
	private Button mButton = null;
	/**
	 * Set on the UI thread before the task starts; read by httpJson on the background thread.
	 */
	private String mContentString = null;
	private String mFeedStatus = null;
	private GetDataTask mGetDataTask = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feed_back);
		
		mContentEtt = (EditText)findViewById(R.id.feed_back_edit);
		mButton = (Button)findViewById(R.id.feed_back_commit_btn);
		mButton.setOnClickListener(mClickListener);
	}

	private View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			mContentString = mContentEtt.getText().toString();
			// Only plain spaces are stripped, so text made only of tabs or newlines is still sent.
			if ("".equals(mContentString.replaceAll(" ", ""))) {
				Toast.makeText(FeedBackActivity.this, "请输入反馈内容！", Toast.LENGTH_SHORT).show();
				return;
			}
			
			// A pending submission is cancelled before a new one starts, so at most one result
			// from this activity arrives.
			if (mGetDataTask != null && !mGetDataTask.isCancelled()) {
				mGetDataTask.cancel(true);
				mGetDataTask = null;
			}
			mGetDataTask = new GetDataTask(FeedBackActivity.this, true);
			mGetDataTask.execute();
		}
	};
	
	private class GetDataTask extends LoadViewTask{
		
		public GetDataTask(Context context, boolean isShowDialog) {
			super(context, isShowDialog);
		}

		@Override
		protected Object doInBackground(Object... params) {
			httpJson();
			// The request runs first; the task then returns whatever LoadViewTask's own
			// doInBackground returns.
			return super.doInBackground(params);
		}
		
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			
			if ("1".equals(mFeedStatus)) {
				Toast.makeText(FeedBackActivity.this, "提交成功！", Toast.LENGTH_SHORT).show();
				finish();
				 // The back animation is applied after finish so that the closing screen slides
				 // out.
				 overridePendingTransition(R.anim.back_right_in, R.anim.back_right_out);
			} else if ("-1".equals(mFeedStatus)) {
				Toast.makeText(FeedBackActivity.this, "反馈内容为空！", Toast.LENGTH_SHORT).show();
			} else if ("0".equals(mFeedStatus)) {
				Toast.makeText(FeedBackActivity.this, "系统异常，提交失败！", Toast.LENGTH_SHORT).show();
			}
			
		}
		
	}
	
	protected void httpJson(){
		Map<String, String> userMap = new HashMap<String, String>();
		userMap.put("user_name", CommonUtil.GetUserName(FeedBackActivity.this));
		// The contact fields are always sent as empty strings; only the user name and content
		// carry values.
		userMap.put("contact_name", "");
		userMap.put("contact_phone", "");
		userMap.put("contact_email", "");
		userMap.put("content", mContentString);
		
		HttpGetJsonData mGetJsonData = new HttpGetJsonData(FeedBackActivity.this, userMap, "http://api.feedback.example/init/post_suggest");
		// The call blocks, so this is only run from doInBackground.
		mFeedStatus = mGetJsonData.mHttpGetData();
		
	}
	
}
