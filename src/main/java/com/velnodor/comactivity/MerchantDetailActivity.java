/*
 * Merchant detail screen. It reads shop_id from the launching intent, fetches the shop in a
 * LoadViewTask, parses the JSON into mMerchantDetailVO in httpJson and fills the views in
 * onPostExecute. mMerchantDetailVO stays null on any failure, which is the signal for the error
 * toast. The phone and comment rows get their click listener only after the data loads, so the
 * dial handler can rely on the VO being set.
 */
package com.velnodor.comactivity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velnodor.common.CommonUtil;
import com.velnodor.common.FafatuanApplication;
import com.velnodor.common.HttpGetJsonData;
import com.velnodor.common.LoadViewTask;
import com.velnodor.data.MerchantDetailVO;
import com.velnodor.fafatuan.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家详情
 */
public class MerchantDetailActivity extends BaseActivity {
	/**
	 * Taken from the shop_id extra; launchers must pass extras, since getExtras() is used without
	 * a check.
	 */
	private String mShopId = null;
	private MerchantDetailVO mMerchantDetailVO = null;

	private OnClickListener mOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent mIntent = new Intent();
			// Only the two registered rows start anything; any other id returns before
			// startActivity.
			switch (v.getId()) {
			case R.id.shop_phone_rlt:
				// 拨打电话
				mIntent.setAction(Intent.ACTION_DIAL);
				// ACTION_DIAL with a tel: URI opens the dialer with the number filled in, without
				// placing the call.
				mIntent.setData(Uri.parse("tel:" + mMerchantDetailVO.getTel()));
				break;
			case R.id.shop_comment_rlt:
				// 商家评论
				mIntent.setClass(MerchantDetailActivity.this, CommentListActivity.class);
				// The comment list gets the same shop_id to load its own data.
				mIntent.putExtra("shop_id", mShopId);
				break;
			default:
				return;
			}
			startActivity(mIntent);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_merchant_detail);
		mShopId = getIntent().getExtras().getString("shop_id");
		new GetDataTask(this, true).execute();
	}

	// 请求商家详情
	protected void httpJson() {
		Map<String, String> userMap = new HashMap<String, String>();
		userMap.put("shop_id", mShopId);
		HttpGetJsonData mGetJsonData = new HttpGetJsonData(this, userMap, "http://api.tuangou.example/shop/shop_detail");
		String mResultString = mGetJsonData.mHttpGetData();
		// A null reply or a bare "0" means no shop; the VO is left null.
		if (mResultString == null || "0".equals(mResultString.trim())) {
			return;
		}
		try {
			// Every key is read with getString, so one missing key throws JSONException and no VO
			// is assigned.
			JSONObject mJsonObject = new JSONObject(mResultString);
			MerchantDetailVO mVO = new MerchantDetailVO();
			mVO.setShop_name(mJsonObject.getString("shop_name"));
			mVO.setAddress(mJsonObject.getString("address"));
			mVO.setTel(mJsonObject.getString("tel"));
			mVO.setRate(mJsonObject.getString("rate"));
			mVO.setRate_total_count(mJsonObject.getString("rate_total_count"));
			mVO.setImg_domain(mJsonObject.getString("img_domain"));
			mVO.setImg(mJsonObject.getString("img"));
			mVO.setBrief(mJsonObject.getString("brief"));
			// Assigned only after all fields parse, so onPostExecute never sees a half-filled
			// object.
			mMerchantDetailVO = mVO;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private class GetDataTask extends LoadViewTask {

		public GetDataTask(Context context, boolean bShowDialog) {
			super(context, bShowDialog);
		}

		@Override
		protected Object doInBackground(Object... params) {
			httpJson();
			return super.doInBackground(params);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (mMerchantDetailVO == null) {
				Toast.makeText(MerchantDetailActivity.this, "获取商家信息失败！", Toast.LENGTH_SHORT).show();
				return;
			}
			// The image URL is img_domain, then the fixed path segment, then img; the placeholder
			// is set before loadImage so it shows while loading.
			ImageView mShopIvw = (ImageView) findViewById(R.id.shop_ivw);
			mShopIvw.setScaleType(ScaleType.FIT_XY);
			FafatuanApplication.getInstance().getImageFetcher().setLoadingImage(R.drawable.now_loading_s);
			// The rate text is parsed twice: "4.5" gives 4.5 stars and, through Float2String, the
			// label "4.5分".
			FafatuanApplication.getInstance().getImageFetcher().loadImage(
					mMerchantDetailVO.getImg_domain() + "/shop/208.126/" + mMerchantDetailVO.getImg(), mShopIvw);
			((TextView) findViewById(R.id.shop_name_tvw)).setText(mMerchantDetailVO.getShop_name());
			((RatingBar) findViewById(R.id.shop_ratingbar)).setRating(Float.valueOf(mMerchantDetailVO.getRate()));
			((TextView) findViewById(R.id.shop_rate_tvw)).setText(CommonUtil.Float2String(Float
					.valueOf(mMerchantDetailVO.getRate())) + "分");
			((TextView) findViewById(R.id.shop_comment_tvw)).setText(mMerchantDetailVO.getRate_total_count() + "人评价");
			((TextView) findViewById(R.id.shop_address_tvw)).setText(mMerchantDetailVO.getAddress());
			((TextView) findViewById(R.id.shop_phone_tvw)).setText(mMerchantDetailVO.getTel());
			((TextView) findViewById(R.id.shop_brief_tvw)).setText(mMerchantDetailVO.getBrief());
			// Listeners are attached only here, after mMerchantDetailVO is known to be non-null.
			findViewById(R.id.shop_phone_rlt).setOnClickListener(mOnClickListener);
			findViewById(R.id.shop_comment_rlt).setOnClickListener(mOnClickListener);
		}
	}
}
