/*
 * Shows the details of one order. onCreate reads the order id, deal id and comment flag from the
 * launching intent and starts GetDataTask. GetDataTask runs httpJson in the background to fetch
 * the order and parse it into mResultDetailVO, then fills the views on the UI thread. The shared
 * mOnClickListener opens the deal page, the payment screen or the comment screen, reading from
 * mResultDetailVO and mDealId. The pay and deal-detail listeners are only attached once the data
 * has loaded, but the comment row is clickable from the start.
 */
package com.velnodor.comactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnodor.common.CommonUtil;
import com.velnodor.common.FafatuanApplication;
import com.velnodor.common.HttpGetJsonData;
import com.velnodor.common.LoadViewTask;
import com.velnodor.common.MyListview;
import com.velnodor.data.ResultCouponAdapter;
import com.velnodor.data.ResultDetailVO;
import com.velnodor.fafatuan.R;
import com.velnodor.google.imageCache.ImageFetcher;
import com.zfb.pay.PayActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消费详情
 * 
 */
public class ResultDetailActivity extends BaseActivity {
	
	/**
	 * Passed to the server as order_id; taken from the "OrderId" extra.
	 */
	private String mOrderId = null;
	private String mDealId = null;
	private String mIsComment = null;
	/**
	 * Written by httpJson on the background thread and read afterwards on the UI thread. It stays
	 * null when there was no response or parsing failed, and every UI step checks for that.
	 */
	private ResultDetailVO mResultDetailVO = null;
	private ImageFetcher mImageFetcher = null;
	private LinearLayout mCommendLlt = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_result_detail);
		
		FafatuanApplication mApplication = (FafatuanApplication) getApplication();
		mImageFetcher = mApplication.getImageFetcher();
		// getExtras() is dereferenced directly, so the launching intent must carry extras.
		mOrderId = getIntent().getExtras().getString("OrderId");
		mDealId = getIntent().getExtras().getString("deal_id");
		mIsComment = getIntent().getExtras().getString("is_comment");
		// Started before the views are looked up. The result is only applied in onPostExecute,
		// which runs after onCreate has returned.
		GetDataTask mGetDataTask = new GetDataTask(this, true);
		mGetDataTask.execute();		
		
		mCommendLlt = (LinearLayout) findViewById(R.id.commend_llt);
		// Only the exact string "1" shows the comment row; null or any other value hides it. Its
		// listener is attached here, before any data exists, which is why the commend_llt case in
		// onClick checks for null.
		if ("1".equals(mIsComment)) {
			mCommendLlt.setVisibility(View.VISIBLE);
			mCommendLlt.setOnClickListener(mOnClickListener);
		} else {
			mCommendLlt.setVisibility(View.GONE);
		}
	}

	/**
	 * Loads and displays the order. The work is delegated to the LoadViewTask base class, and
	 * isShow is passed to it unchanged.
	 */
	private class GetDataTask extends LoadViewTask {

		public GetDataTask(Context cxt, boolean isShow) {
			super(cxt, isShow);
		}

		@Override
		protected Object doInBackground(Object... params) {
			// Runs off the UI thread, so httpJson only fills mResultDetailVO and touches no views.
			httpJson();
			return super.doInBackground(params);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);

			// Nothing to show when the request failed
			if (null == mResultDetailVO) {
				return;
			}

			ImageView mTuanIvw = (ImageView) findViewById(R.id.result_list_img);
			// The image is requested only when the path is non-empty, so the view keeps its layout
			// drawable otherwise. httpJson always builds the path from two fields, so in practice
			// it is never empty once parsed.
			if (!(null == mResultDetailVO.getImg_path()) && !("".equals(mResultDetailVO.getImg_path()))) {
				mImageFetcher.setLoadingImage(R.drawable.now_loading_s);
				mImageFetcher.loadImage(mResultDetailVO.getImg_path(), mTuanIvw);
			}

			TextView mTitleTvw = (TextView) findViewById(R.id.title_tvw);
			mTitleTvw.setText(mResultDetailVO.getDeal_sms_title());
			
			TextView mContentTvw = (TextView) findViewById(R.id.tuan_content);
			mContentTvw.setText("总价：" + mResultDetailVO.getTotal_price() + "元  数量："
					+ mResultDetailVO.getNumber());
			
			TextView mOrderTvw = (TextView) findViewById(R.id.order_tvw);
			mOrderTvw.setText("订单号：" + mResultDetailVO.getOrder_sn());
			
			TextView mTimeTvw = (TextView) findViewById(R.id.order_time);
			mTimeTvw.setText("下单时间："
					+ CommonUtil.TimeStamp2Date(
							mResultDetailVO.getCreate_time(),
							"yyyy-MM-dd HH:mm"));
			
			TextView mNumberTvw = (TextView) findViewById(R.id.order_number);
			mNumberTvw.setText("购买数量：" + mResultDetailVO.getNumber());
			
			TextView mAllPriceTvw = (TextView) findViewById(R.id.order_all_price);
			mAllPriceTvw.setText("总价：" + mResultDetailVO.getTotal_price() + "元");
			
			LinearLayout mDealDetailLlt = (LinearLayout) findViewById(R.id.deal_detail_llt);
			// Attached here rather than in onCreate, so the deal page cannot be opened until the
			// order has loaded.
			mDealDetailLlt.setOnClickListener(mOnClickListener);
			
			final List<ResultDetailVO.CouponVO> mCouponVOs = mResultDetailVO.getmCouponVOs();
			LinearLayout mCouponLayout = (LinearLayout) findViewById(R.id.coupon_detail_llt);
			// The coupon section appears only when the list is non-null and has at least one
			// entry; otherwise the whole block is hidden.
			if (null != mCouponVOs && 0 <mCouponVOs.size()) {
				mCouponLayout.setVisibility(View.VISIBLE);
				MyListview mListview = (MyListview) findViewById(R.id.coupon_listview);
				ResultCouponAdapter mResultCouponAdapter = new ResultCouponAdapter(mCouponVOs, ResultDetailActivity.this);
				mListview.setAdapter(mResultCouponAdapter);
				mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent mIntent = new Intent();
						mIntent.setClass(ResultDetailActivity.this, CouponActivity.class);
						mIntent.putExtra("deal_id", mDealId);
						// position indexes the same list the adapter was built from, so it selects
						// the coupon whose row was tapped.
						mIntent.putExtra("sn", mCouponVOs.get(position).getSn());
						mIntent.putExtra("sms_title", mResultDetailVO.getDeal_sms_title());
						startActivity(mIntent);
						overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
					}
				});
			} else {
				mCouponLayout.setVisibility(View.GONE);
			}
			
			Button mPayBtn = (Button) findViewById(R.id.pay_btn);
			// Checked in order: status "3" wins first. Payment is offered only when pay_time and
			// pay_status are both "0", and only then does the button get a listener. For example,
			// status "0" with pay_time "1400000000" falls through to "状态不明".
			if ("3".equals(mResultDetailVO.getPay_status())) {
				mPayBtn.setText("已关闭");
			} else if("0".equals(mResultDetailVO.getPay_time()) && "0".equals(mResultDetailVO.getPay_status())) {
				mPayBtn.setText("付款");
				mPayBtn.setOnClickListener(mOnClickListener);
			} else if ("2".equals(mResultDetailVO.getPay_status())){
				mPayBtn.setText("已支付");
			} else {
				mPayBtn.setText("状态不明");
			}
		}
	}

	/**
	 * Fetches the order with the stored user name and password plus mOrderId, and builds
	 * mResultDetailVO from the JSON. It is called from GetDataTask.doInBackground.
	 */
	protected void httpJson() {
		Map<String, String> userMap = new HashMap<String, String>();
		userMap.put("user_name", CommonUtil.GetUserName(this));
		userMap.put("user_pwd", CommonUtil.GetUserPwd(this));
		userMap.put("order_id", mOrderId);
		HttpGetJsonData mGetJsonData = new HttpGetJsonData(this, userMap,
				"https://api.tuan.example/account/order_detail");
		String content = mGetJsonData.mHttpGetData();
		System.out.println("content "+content);
		if (null != content) {
			try {
				JSONObject mJsonObject = new JSONObject(content);
				// The object is assigned before any field is read, so the catch block must reset
				// it. A missing key part-way through would otherwise leave a half-filled object
				// for onPostExecute.
				mResultDetailVO = new ResultDetailVO();
				mResultDetailVO.setCoupon_data(mJsonObject.getString("coupon_data"));
				mResultDetailVO.setCoupon_data_count(mJsonObject.getInt("coupon_data_count"));
				mResultDetailVO.setCreate_time(mJsonObject.getString("create_time"));
				mResultDetailVO.setDeal_sms_title(mJsonObject.getString("deal_sms_title"));
				// coupon_data is read twice: once as the raw string and once turned into the
				// coupon list that the adapter shows.
				mResultDetailVO.setmCouponVOs(ResultDetailVO.ReturnCouponVOs(mJsonObject.getString("coupon_data")));
				mResultDetailVO.setmPayLogVOs(ResultDetailVO.ReturnPayLogVOs(mJsonObject.getString("paylog_data")));
				mResultDetailVO.setNumber(mJsonObject.getString("number"));
				mResultDetailVO.setOrder_id(mJsonObject.getString("order_id"));
				mResultDetailVO.setOrder_sn(mJsonObject.getString("order_sn"));
				mResultDetailVO.setPay_status(mJsonObject.getString("pay_status"));
				mResultDetailVO.setPay_time(mJsonObject.getString("pay_time"));
				mResultDetailVO.setPaylog_data(mJsonObject.getString("paylog_data"));
				mResultDetailVO.setPaylog_data_count(mJsonObject.getInt("paylog_data_count"));
				mResultDetailVO.setTotal_price(mJsonObject.getString("total_price"));
				mResultDetailVO.setUnit_price(mJsonObject.getString("unit_price"));
				mResultDetailVO.setDeal_img_domain(mJsonObject.getString("deal_img_domain"));
				mResultDetailVO.setDeal_img(mJsonObject.getString("deal_img"));
				// Joins the domain, a fixed path segment and the file name. For example, domain
				// "d" and image "a.jpg" give "d/deal/460.280/a.jpg".
				mResultDetailVO.setImg_path(mJsonObject.getString("deal_img_domain")+ "/deal/460.280/" + mJsonObject.getString("deal_img"));
			} catch (JSONException e) {
				// Any missing or mistyped key discards the whole order, so onPostExecute shows
				// nothing.
				mResultDetailVO = null;
				e.printStackTrace();
			}
		}
	}
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener(){

		@Override
		public void onClick(View view) {
			Intent mIntent = new Intent();
			switch (view.getId()) {
			case R.id.deal_detail_llt:
				mIntent.setClass(ResultDetailActivity.this, TuanDetailActivity.class);
				mIntent.putExtra("deal_id", mDealId);
				mIntent.putExtra("buy_type", "0");
				startActivity(mIntent);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				break;
			case R.id.pay_btn:
				mIntent.setClass(ResultDetailActivity.this, PayActivity.class);
				// mResultDetailVO is not null-checked here because pay_btn only gets this listener
				// in onPostExecute, after the data has loaded.
				mIntent.putExtra("Order_id", mResultDetailVO.getOrder_id());
				mIntent.putExtra("deal_id", mDealId);
				startActivity(mIntent);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				break;
			case R.id.commend_llt:
				// The comment row is clickable from onCreate, so a tap before loading finishes, or
				// after a failed load, is ignored.
				if (mResultDetailVO == null) {
					break;
				}
				mIntent.setClass(ResultDetailActivity.this, CommentCommitActivity.class);
				mIntent.putExtra("Order_id", mResultDetailVO.getOrder_id());
				mIntent.putExtra("img_path", mResultDetailVO.getImg_path());
				mIntent.putExtra("total_price", mResultDetailVO.getTotal_price());
				mIntent.putExtra("deal_sms_title", mResultDetailVO.getDeal_sms_title());
				mIntent.putExtra("number", mResultDetailVO.getNumber());
				startActivity(mIntent);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				break;
			}
		}
	};
}
