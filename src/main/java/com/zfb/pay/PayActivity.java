/*
 * Shows an order's payment page. GetDataTask fetches the order into mPayData and fills the labels,
 * and ShowPrice computes the amount after the chosen score deduction. ScoreActivity returns a new
 * choice through onActivityResult, which redraws the price. PayTask then posts the order with the
 * points used, stores the server's pay_status and msg, and opens PayResultActivity on success or
 * shows a message otherwise. Every click is refused until mPayData has loaded.
 */
package com.zfb.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velnodor.comactivity.BaseActivity;
import com.velnodor.comactivity.PayResultActivity;
import com.velnodor.comactivity.ScoreActivity;
import com.velnodor.common.CommonUtil;
import com.velnodor.common.HttpGetJsonData;
import com.velnodor.common.LoadViewTask;
import com.velnodor.fafatuan.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//支付（订单信息、积分抵扣、去支付）
public class PayActivity extends BaseActivity {
	// SelectRadio 0,1,2,3 对应的积分，100积分抵1元
	private static final int[] SCORES = { 0, 100, 200, 500 };
	/**
	 * Request code that onActivityResult checks to recognise the ScoreActivity reply.
	 */
	private static final int SCORE_CODE = 1;
	private String mOrderId = null;
	private String mDealId = null;
	/**
	 * Null until GetDataTask succeeds, and it stays null on a network or parse failure. The click
	 * guard and onPostExecute both depend on that.
	 */
	private JSONObject mPayData = null;
	private String mPayStatus = null;
	private String mPayMsg = null;
	/**
	 * An index into SCORES, not a point count; ScoreActivity receives and returns this index.
	 */
	private int mSelectRadio = 0;
	private TextView mScoreTvw = null;
	private TextView mPayPriceTvw = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		// Both extras are read without a null check, so the starting Intent must carry them.
		mOrderId = getIntent().getExtras().getString("Order_id");
		mDealId = getIntent().getExtras().getString("deal_id");
		mScoreTvw = (TextView) findViewById(R.id.pay_score_tvw);
		mPayPriceTvw = (TextView) findViewById(R.id.pay_price_tvw);
		((RelativeLayout) findViewById(R.id.pay_score_rlt)).setOnClickListener(mOnClickListener);
		((Button) findViewById(R.id.pay_commit_btn)).setOnClickListener(mOnClickListener);
		new GetDataTask(this, true).execute();
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Refuses both the score picker and payment until the order data has loaded.
			if (mPayData == null) {
				Toast.makeText(PayActivity.this, "订单信息获取失败", Toast.LENGTH_SHORT).show();
				return;
			}
			if (v.getId() == R.id.pay_score_rlt) {
				Intent mIntent = new Intent(PayActivity.this, ScoreActivity.class);
				mIntent.putExtra("UserScore", mPayData.optString("user_score"));
				mIntent.putExtra("OrderMaxScore", mPayData.optInt("max_score"));
				mIntent.putExtra("SeclectScore", mSelectRadio);
				startActivityForResult(mIntent, SCORE_CODE);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			} else {
				new PayTask(PayActivity.this, true).execute();
			}
		}
	};

	private class GetDataTask extends LoadViewTask {
		public GetDataTask(Context context, boolean isShowDialog) {
			super(context, isShowDialog);
		}

		@Override
		protected Object doInBackground(Object... params) {
			Map<String, String> userMap = new HashMap<String, String>();
			userMap.put("user_name", CommonUtil.GetUserName(PayActivity.this));
			userMap.put("user_pwd", CommonUtil.GetUserPwd(PayActivity.this));
			userMap.put("order_id", mOrderId);
			String content = new HttpGetJsonData(PayActivity.this, userMap,
					"https://api.shop.example/account/order_pay").mHttpGetData();
			try {
				// A null response leaves mPayData null instead of throwing, and malformed JSON
				// leaves it unchanged in the catch.
				mPayData = content == null ? null : new JSONObject(content);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return super.doInBackground(params);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (mPayData == null) {
				Toast.makeText(PayActivity.this, "订单信息获取失败", Toast.LENGTH_SHORT).show();
				return;
			}
			((TextView) findViewById(R.id.pay_title_tvw)).setText(mPayData.optString("sms_title"));
			((TextView) findViewById(R.id.pay_sn_tvw)).setText("订单号：" + mPayData.optString("order_sn"));
			((TextView) findViewById(R.id.pay_total_tvw)).setText("总价：" + mPayData.optString("total_price") + "元");
			// Draws the price with the current deduction, which is index 0 (no points) on first
			// load.
			ShowPrice();
		}
	}

	private void ShowPrice() {
		// For example, index 2 gives 200 points, a deduction of 2 yuan; a total_price of "58.5"
		// then shows 56.5 to pay.
		int score = SCORES[mSelectRadio];
		mScoreTvw.setText("可用积分" + mPayData.optString("user_score") + "，使用" + score
				+ "积分抵" + CommonUtil.Float2String(score / 100f) + "元");
		// total_price is parsed from text here, so it must be numeric; float arithmetic is used
		// throughout.
		float price = Float.valueOf(mPayData.optString("total_price")) - score / 100f;
		mPayPriceTvw.setText("还需支付：" + CommonUtil.Float2String(price) + "元");
	}

	private class PayTask extends LoadViewTask {
		public PayTask(Context context, boolean isShowDialog) {
			super(context, isShowDialog);
		}

		@Override
		protected Object doInBackground(Object... params) {
			// Cleared first so a status from an earlier attempt can't be taken for this attempt's
			// result.
			mPayStatus = null;
			mPayMsg = null;
			try {
				JSONObject mJsonObject = new JSONObject();
				mJsonObject.put("order_id", mPayData.optString("order_id"));
				mJsonObject.put("order_sn", mPayData.optString("order_sn"));
				mJsonObject.put("total_price", mPayData.optString("total_price"));
				// Sends the points used (for example 200), not the index selected.
				mJsonObject.put("score", SCORES[mSelectRadio] + "");
				String content = new HttpGetJsonData(PayActivity.this, mJsonObject).mHttpJsonPostJson();
				if (content != null) {
					JSONObject mResult = new JSONObject(content);
					// A missing pay_status throws before assignment, leaving it null, which leads
					// to the generic failure toast.
					mPayStatus = mResult.getString("pay_status");
					mPayMsg = mResult.optString("msg");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return super.doInBackground(params);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// Only the exact status "1" counts as paid.
			if ("1".equals(mPayStatus)) {
				Intent mIntent = new Intent(PayActivity.this, PayResultActivity.class);
				mIntent.putExtra("order_id", mPayData.optString("order_id"));
				mIntent.putExtra("order_sn", mPayData.optString("order_sn"));
				mIntent.putExtra("sms_title", mPayData.optString("sms_title"));
				mIntent.putExtra("deal_id", mDealId);
				startActivity(mIntent);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			} else {
				// A null status gives the generic failure text, an empty msg gives the not-paid
				// text, and otherwise the server's msg is shown.
				Toast.makeText(PayActivity.this, mPayStatus == null ? "支付失败"
						: "".equals(mPayMsg) ? "未支付" : mPayMsg,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == SCORE_CODE && resultCode == RESULT_OK && data != null) {
			// A reply without the extra falls back to index 0, meaning no points deducted.
			mSelectRadio = data.getIntExtra("SelectRadio", 0);
			ShowPrice();
		}
	}
}
