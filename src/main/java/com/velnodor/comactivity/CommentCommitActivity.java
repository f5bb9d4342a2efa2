/*
 * Shows one order and either collects a new rating and comment for it or displays the rating
 * already given. If the launching intent carries a non-empty Order_id, the screen is in view mode:
 * the header comes from extras, and GetCommendTask calls GetHttpJson to fetch the stored rating
 * into mGetCommentData. initSecondView then fills and locks the form and hides the commit menu
 * item. Otherwise the order comes from the ResultListVO extra, and the commit item validates the
 * input and runs CommendCommitTask, whose httpJson posts the rating and leaves the status in
 * mCommitResult for the post-execute step.
 */
package com.velnodor.comactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velnodor.common.CommonUtil;
import com.velnodor.common.FafatuanApplication;
import com.velnodor.common.HttpGetJsonData;
import com.velnodor.common.LoadViewTask;
import com.velnodor.data.GetCommentData;
import com.velnodor.data.ResultListVO;
import com.velnodor.fafatuan.R;
import com.velnodor.google.imageCache.ImageFetcher;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentCommitActivity extends BaseActivity {
	
	// 星级评分
	private RatingBar ratingbar = null;
	
	private String mOrderIdString = null;//	订单ID
	
	private EditText mEditText = null;
	
	// 图片
	private ImageFetcher mImageFetcher;
	/**
	 * Set only in view mode; initView treats a non-null image path as the sign to take the
	 * view-mode branch.
	 */
	private String mImgPathString;
	private String mHeadTitleString;
	private String mNumberString;
	
	/**
	 * Status string from the rating request ("0" failure, "1" success, "2" no order to rate),
	 * written by httpJson and read by CommendCommitTask.
	 */
	private String mCommitResult = null;
	
	/**
	 * Set only in submit mode, so it stays null while an existing rating is viewed.
	 */
	ResultListVO mResultListVO = null;
	
	private String mTotalPriceString = null;
	
	// 订单评价信息
	private GetCommentData mGetCommentData = null;
	
	private LinearLayout mCommendAnswerLlt = null;
	private TextView mCommendAnswerTvw = null;
	
	private MenuItem mMenuItem = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_commit);
		
		FafatuanApplication application = (FafatuanApplication) getApplication();
		mImageFetcher = application.getImageFetcher();
		
		Bundle mBundle = getIntent().getExtras();
		mOrderIdString = mBundle.getString("Order_id");
		
		// A missing or empty Order_id selects submit mode, where the order id is taken from the
		// ResultListVO instead.
		if (mOrderIdString != null && !"".equals(mOrderIdString)) {
			// 查看评论
			mImgPathString = mBundle.getString("img_path");
			mHeadTitleString = mBundle.getString("deal_sms_title");
			mNumberString = mBundle.getString("number");
			mTotalPriceString = mBundle.getString("total_price");
		} else {
			// 提交评论
			mResultListVO = (ResultListVO) getIntent().getSerializableExtra(
					"ResultListVO");
			mOrderIdString = mResultListVO.getOrder_id();
		}
		initView();
	}
	
	private void initView() {
		ratingbar = (RatingBar) findViewById(R.id.room_ratingbar);
		mEditText = (EditText) findViewById(R.id.comment_ett);
		ImageView mHeadImageView = (ImageView) findViewById(R.id.head_img);
		TextView mHeadTitle = (TextView) findViewById(R.id.head_title_tvw);
		TextView mHeadContentTvw = (TextView) findViewById(R.id.comment_tuan_content);
		mCommendAnswerTvw = (TextView) findViewById(R.id.shop_answer);
		
		// The reply block stays hidden unless initSecondView runs after a stored rating has been
		// parsed.
		mCommendAnswerLlt = (LinearLayout) findViewById(R.id.shop_answer_llt);
		// 首先让商家回复这块不可见
		mCommendAnswerLlt.setVisibility(View.GONE);
		
		if (mImgPathString != null) {
			mImageFetcher.setLoadingImage(R.drawable.now_loading_s);
			mImageFetcher.loadImage(mImgPathString, mHeadImageView);

			mHeadTitle.setText(mHeadTitleString);
			mHeadContentTvw.setText("总价：" + mTotalPriceString + "元 " + "数量："
					+ mNumberString);
			
			// 发起网络访问
			GetCommendTask mGetCommendTask = new GetCommendTask(CommentCommitActivity.this,true);
			// Only this view-mode branch fetches the stored rating; submit mode never calls
			// GetHttpJson.
			mGetCommendTask.execute();
		} else {
			if (mResultListVO.getImg_path() != null) {
				mImageFetcher.setLoadingImage(R.drawable.now_loading_s);
				mImageFetcher.loadImage(mResultListVO.getImg_path(),
						mHeadImageView);
			}

			mHeadTitle.setText(mResultListVO.getDeal_sms_title());
			mHeadContentTvw.setText("总价：" + mResultListVO.getTotal_price()
					+ "元 " + "数量：" + mResultListVO.getNumber());
		}

	}
	
	private class GetCommendTask extends LoadViewTask {

		public GetCommendTask(Context context, boolean isShowDialog) {
			super(context, isShowDialog);
		}

		@Override
		protected Object doInBackground(Object... params) {
			GetHttpJson();
			return super.doInBackground(params);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			initSecondView();
		}

	}
	
	private void initSecondView() {
		// 二次初始化 界面
		if (mGetCommentData != null) {
			
			// The stored point arrives as a string, so "4" becomes 4.0 stars here.
			ratingbar.setRating(Float.valueOf(mGetCommentData.getGlobal_point()));
			mEditText.setText(mGetCommentData.getContent());
			
			ratingbar.setClickable(false);
			mEditText.setEnabled(false);
			
			// Rebuilding the menu reruns onCreateOptionsMenu, which now hides the commit item
			// because mGetCommentData is set.
			invalidateOptionsMenu();
			
			mCommendAnswerLlt.setVisibility(View.VISIBLE);
			// An empty reply string shows a placeholder message instead of a blank line.
			if ("".equals(mGetCommentData.getReply_content())) {
				mCommendAnswerTvw.setText("暂无商家回复！");
			} else {
				mCommendAnswerTvw.setText(mGetCommentData.getReply_content());
			}
		}

	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.commend_menu, menu);
		
		mMenuItem = menu.findItem(R.id.action_commit);
		// 查看评论时不能再提交（评价可能先于菜单加载完成）
		mMenuItem.setVisible(mGetCommentData == null);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case R.id.action_commit:
			// A rating of 0 means no star has been chosen.
			if (ratingbar.getRating() == 0) {
				Toast.makeText(this, "请选择总体评价！", Toast.LENGTH_SHORT).show();
				// Returning false when a check fails skips the superclass call and starts no
				// request.
				return false;
			} else if (mEditText.getText().toString().length() < 10) {
				Toast.makeText(this, "请输入不少于10字评论！", Toast.LENGTH_SHORT).show();
				return false;
			} else {
				// 提交评论方法
				CommendCommitTask mCommendCommitTask = new CommendCommitTask(
						this, true);
				mCommendCommitTask.execute();
			}
			break;

		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}
	
	private class CommendCommitTask extends LoadViewTask {

		public CommendCommitTask(Context context, boolean isShowDialog) {
			super(context, isShowDialog);
		}

		@Override
		protected Object doInBackground(Object... params) {
			httpJson();
			return super.doInBackground(params);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// Any other code, including null, shows nothing. Success opens CommentResultActivity
			// but does not finish this screen.
			if ("0".equals(mCommitResult)) {
				Toast.makeText(CommentCommitActivity.this, "评价失败",
						Toast.LENGTH_SHORT).show();
			} else if ("1".equals(mCommitResult)) {
				Intent mIntent = new Intent();
				mIntent.setClass(CommentCommitActivity.this,
						CommentResultActivity.class);
				// In view mode mResultListVO is null, so the score extra is null there.
				mIntent.putExtra("comment_score",mResultListVO == null ? null : mResultListVO.getComment_score());
				startActivity(mIntent);
				overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			} else if ("2".equals(mCommitResult)) {
				Toast.makeText(CommentCommitActivity.this, "不存在可以评价的订单",
						Toast.LENGTH_SHORT).show();
			}
		}

	}
	
	protected void httpJson() {
		Map<String, String> userMap = new HashMap<String, String>();
		userMap.put("user_name", CommonUtil.GetUserName(this));
		userMap.put("user_pwd", CommonUtil.GetUserPwd(this));
		userMap.put("deal_order_id", mOrderIdString);
		// The int cast drops any fraction, so a rating of 3.5 is sent as "3".
		userMap.put("global_point", String.valueOf((int) ratingbar.getRating()));
		userMap.put("content", mEditText.getText().toString());

		HttpGetJsonData mGetJsonData = new HttpGetJsonData(this, userMap,
				"https://api.shop.example/account/rate_order");

		// 只需要 获取返回的 是否添加成功 0 表示失败 1 表示成功
		mCommitResult = mGetJsonData.mHttpGetData();

	}
	
		// 获取订单评价信息（返回一个对象）
		protected void GetHttpJson() {
			Map<String, String> userMap = new HashMap<String, String>();
			userMap.put("user_name", CommonUtil.GetUserName(this));
			userMap.put("user_pwd", CommonUtil.GetUserPwd(this));
			userMap.put("deal_order_id", mOrderIdString);
			
			HttpGetJsonData mGetJsonData = new HttpGetJsonData(this, userMap,
					"https://api.shop.example/account/get_order_rate");

			// 返回评价对象的 JSON
			String mString = mGetJsonData.mHttpGetData();
			
			JSONObject mJsonObject = null;
			try {
				// A null response leaves the object null, so mGetCommentData is never created and
				// initSecondView changes nothing.
				mJsonObject = mString == null ? null : new JSONObject(mString);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			if (mJsonObject != null) {
				// The object is created before its fields are read. If a key is missing, getString
				// throws, the fields after it stay unset, and mGetCommentData is still non-null.
				mGetCommentData = new GetCommentData();
				try {
					// 评论内容
					mGetCommentData.setContent(mJsonObject.getString("content"));
					// 创建时间
					mGetCommentData.setCreate_time(mJsonObject.getString("create_time"));
					// 用户给的星级
					mGetCommentData.setGlobal_point(mJsonObject.getString("global_point"));
					// 这条评论 的ID
					mGetCommentData.setId(mJsonObject.getString("id"));
					// 回复内容
					mGetCommentData.setReply_content(mJsonObject.getString("reply_content"));
					// 回复时间
					mGetCommentData.setReply_time(mJsonObject.getString("reply_time"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			// Prints the raw response text, including when it is null.
			System.out.println("test   get String   " + mString);
		}
}
