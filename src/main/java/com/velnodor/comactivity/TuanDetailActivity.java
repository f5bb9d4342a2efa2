/*
 * Shows one group-buy deal and lets the user book it or add it to and remove it from their
 * favorites. onCreate reads the deal id from the intent and starts GetDataTask. That task's
 * background step, httpJson, fills mTuanDetailVO and, for a logged-in user, mIsFavString; its
 * onPostExecute then binds every view and listener. The booking buttons run GetBuyTask
 * (httpJsonBuy, then OrderActivity), and the favorite menu item runs DelAddFavTask. All three
 * tasks pass their results through shared fields: the background step writes them and
 * onPostExecute reads them.
 */
package com.velnodor.comactivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.velnodor.common.CommonUtil;
import com.velnodor.common.FafatuanApplication;
import com.velnodor.common.HttpGetJsonData;
import com.velnodor.common.LoadViewTask;
import com.velnodor.data.BuyVO;
import com.velnodor.data.TuanDetailVO;
import com.velnodor.fafatuan.R;
import com.velnodor.google.imageCache.ImageFetcher;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TuanDetailActivity extends BaseActivity {

	/**
	 * Deal id taken from the launching intent; it is sent with every request made by this screen.
	 */
	private String mDealId = null;
	/**
	 * Sent with the detail request; it falls back to "0" when the intent gives none.
	 */
	private String mBuyType = null;
	/**
	 * Stays null until httpJson parses a full response; a null value makes GetDataTask skip all
	 * view binding.
	 */
	private TuanDetailVO mTuanDetailVO = null;
	/**
	 * Reset to null at the start of each httpJsonBuy, so a failed request never reuses an earlier
	 * result.
	 */
	private BuyVO mBuyVO = null;
	// 预定按钮
	private Button mBuyBtn = null;
	// 客户总评星级
	private RatingBar mStarRatingBar = null;
	/**
	 * Floating copy of the price bar, hidden at start and shown by the scroll handler once the
	 * in-page bar scrolls up to it.
	 */
	private RelativeLayout mFixedRlt = null;
	/**
	 * In-page price bar whose on-screen position is compared with the floating bar's.
	 */
	private RelativeLayout mUnFixedRlt = null;
	private ScrollView mScrollView = null;
	private Button mFixedBuyBtn = null;

	/**
	 * Reused screen-coordinate buffers filled by getLocationOnScreen; index 1 holds the y value.
	 */
	private int[] location = new int[2];
	private int[] location2 = new int[2];

	/**
	 * Raw response of the favorite check: "1" means favorited, "0" means not; it stays null when
	 * the user is not logged in.
	 */
	private String mIsFavString = null;
	// 是否收藏标示
	private boolean mIsFavBoolean = false;
	/**
	 * Raw result codes of the add and delete requests, read in DelAddFavTask.onPostExecute.
	 */
	private String mAddResultString = null;
	private String mDelResultString = null;

	/**
	 * Null until onCreateOptionsMenu runs; its title doubles as the current favorite state that
	 * onOptionsItemSelected tests.
	 */
	private MenuItem mFavMenuItem = null;

	// 定义图片加载类
	private ImageFetcher mImageFetcher;

	private GetDataTask mGetDataTask = null;

	/**
	 * One listener for every clickable view, dispatched on view id. It reads mTuanDetailVO without
	 * a check because GetDataTask attaches it only after mTuanDetailVO is known to be non-null.
	 */
	private OnClickListener mOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent mIntent = new Intent();
			switch (v.getId()) {
			case R.id.customer_rate_rlt:
				// 如果为0 则不跳到 评论界面没意义
				if("0".equals(mTuanDetailVO.getRate_total_count())){
					Toast.makeText(TuanDetailActivity.this, "暂时没有人评价！", Toast.LENGTH_SHORT).show();
				}else{
					mIntent.setClass(TuanDetailActivity.this, CommentListActivity.class);
					mIntent.putExtra("deal_id", mTuanDetailVO.getDeal_id());
					startActivity(mIntent);
					overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				}
				break;
			case R.id.book_btn:
				// Both booking buttons follow the same path: a logged-in user gets the buy data
				// fetched, anyone else is sent to login.
				if (CommonUtil.GetLoginStatus(TuanDetailActivity.this)) {
					// 已经登录
					GetBuyTask mGetBuyTask = new GetBuyTask(TuanDetailActivity.this, true);
					mGetBuyTask.execute();
				} else {
					// 去登录
					mIntent.setClass(TuanDetailActivity.this, LoginActivity.class);
					TuanDetailActivity.this.startActivity(mIntent);
					overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				}
				break;
			case R.id.fixed_book_btn:
				if (CommonUtil.GetLoginStatus(TuanDetailActivity.this)) {
					// 已经登录
					GetBuyTask mGetBuyTask = new GetBuyTask(TuanDetailActivity.this, true);
					mGetBuyTask.execute();
				} else {
					// 去登录
					mIntent.setClass(TuanDetailActivity.this, LoginActivity.class);
					TuanDetailActivity.this.startActivity(mIntent);
					overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				}
				break;
			case R.id.phone_call_ivw:
				// 拨打电话
				mIntent.setAction("android.intent.action.DIAL");
				mIntent.setData(Uri.parse("tel:" + mTuanDetailVO.getShop_phone()));
				startActivity(mIntent);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				break;
			case R.id.tuan_detail_ivw:
				// 进入大图界面
				mIntent.setClass(TuanDetailActivity.this, TuanImgActivity.class);
				// 传递description到webview 展示
				mIntent.putExtra("description", mTuanDetailVO.getDescription());
				startActivity(mIntent);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tuan_detail);

		FafatuanApplication mFafatuanApplication = (FafatuanApplication) getApplication();
		mFixedRlt = (RelativeLayout) findViewById(R.id.fixed_price_rlt);
		mFixedRlt.setVisibility(View.GONE);
		mUnFixedRlt = (RelativeLayout) findViewById(R.id.price_rlt);
		mScrollView = (ScrollView) findViewById(R.id.tuan_detail_scroll);
		mImageFetcher = mFafatuanApplication.getImageFetcher();
		// Assumes the intent carries extras and a deal_id; getExtras() returning null would throw
		// here.
		mDealId = getIntent().getExtras().getString("deal_id");
		// 没有传入 buy_type 时默认为 "0"
		if (getIntent().getExtras().getString("buy_type") != null
				&& !("".equals(getIntent().getExtras().getString("buy_type")))) {
			mBuyType = getIntent().getExtras().getString("buy_type");
		} else {
			mBuyType = "0";
		}
		// Network access must stay off the main thread, so loading runs in the task and binding
		// waits for onPostExecute.
		mGetDataTask = new GetDataTask(this, true);
		mGetDataTask.execute();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_share:
			// 分享
			Toast.makeText(this, "分享设置", Toast.LENGTH_SHORT).show();
			break;

		// The title acts as the state: "未收藏" triggers an add, "收藏" triggers a delete, and any
		// other title does nothing.
		case R.id.action_fav:
			if (CommonUtil.GetLoginStatus(this)) {
				// 如果已登录的情况下
				if ("未收藏".equals(item.getTitle())) {
					mIsFavBoolean = true;
					// 收藏
					DelAddFavTask mDelAddFavTask = new DelAddFavTask(this, true);
					mDelAddFavTask.execute();
				} else if ("收藏".equals(item.getTitle())) {
					mIsFavBoolean = false;
					// 删除收藏
					DelAddFavTask mDelAddFavTask = new DelAddFavTask(this, true);
					mDelAddFavTask.execute();
				}
			} else {
				// 如果未登录
				StartToLoginActivity();
			}
			break;

		default:
			break;
		}

		// Every branch falls through to the superclass result instead of returning true.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.tuan_detail_menu, menu);
		mFavMenuItem = menu.findItem(R.id.action_fav);
		// 收藏状态可能在菜单创建之前已取回
		if ("1".equals(mIsFavString)) {
			mFavMenuItem.setIcon(R.drawable.ic_action_favorite_on).setTitle("收藏");
		}
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Runs on GetDataTask's background thread, so it only sets fields and never touches views.
	 */
	protected void httpJson() {
		// 请求1 返回详细信息
		Map<String, String> userMap = new HashMap<String, String>();
		userMap.put("deal_id", mDealId);
		userMap.put("buy_type", mBuyType);
		HttpGetJsonData mGetJsonData = new HttpGetJsonData(this, userMap, "http://api.tuan.example/deal/deal_detail");
		String mResultString = mGetJsonData.mHttpGetData();
		JSONObject mJsonObject = null;
		// A null response leaves mJsonObject null, so mTuanDetailVO keeps its previous value, null
		// on the first load.
		if (mResultString != null) {
			System.out.println("tesxt   ktzx " + mResultString);
			try {
				mJsonObject = new JSONObject(mResultString);
			} catch (JSONException e1) {

				e1.printStackTrace();
			}
		}
		if (mJsonObject != null) {
			// getString throws if any key is missing, and the catch then drops the whole VO, so
			// the screen binds either every field or none.
			try {
				mTuanDetailVO = new TuanDetailVO();
				mTuanDetailVO.setBegin_time(mJsonObject.getString("begin_time"));
				mTuanDetailVO.setBuy_notes(mJsonObject.getString("buy_notes"));
				mTuanDetailVO.setBuy_type(mJsonObject.getString("buy_type"));
				mTuanDetailVO.setCurrent_price(mJsonObject.getString("current_price"));
				mTuanDetailVO.setDeal_id(mJsonObject.getString("deal_id"));
				mTuanDetailVO.setDescription(mJsonObject.getString("description"));
				mTuanDetailVO.setEnd_time(mJsonObject.getString("end_time"));
				mTuanDetailVO.setHas_count(mJsonObject.getString("has_count"));
				mTuanDetailVO.setImg(mJsonObject.getString("img"));
				mTuanDetailVO.setImg_domain(mJsonObject.getString("img_domain"));
				mTuanDetailVO.setIs_refund_anytime(mJsonObject.getString("is_refund_anytime"));
				mTuanDetailVO.setIs_refund_validtime(mJsonObject.getString("is_refund_validtime"));
				mTuanDetailVO.setOrigin_price(mJsonObject.getString("origin_price"));
				mTuanDetailVO.setPackage_desc(mJsonObject.getString("package_desc"));
				mTuanDetailVO.setRate(mJsonObject.getString("rate"));
				mTuanDetailVO.setRate_total_count(mJsonObject.getString("rate_total_count"));
				mTuanDetailVO.setSale_count(mJsonObject.getString("sale_count"));
				mTuanDetailVO.setShop_address(mJsonObject.getString("shop_address"));
				mTuanDetailVO.setShop_count(mJsonObject.getString("shop_count"));
				mTuanDetailVO.setShop_name(mJsonObject.getString("shop_name"));
				mTuanDetailVO.setShop_phone(mJsonObject.getString("shop_phone"));
				mTuanDetailVO.setSub_title(mJsonObject.getString("sub_title"));
				mTuanDetailVO.setSupplier_id(mJsonObject.getString("supplier_id"));
				// The image URL is built from img_domain, a fixed path segment and img, in that
				// order.
				mTuanDetailVO.setImagePath(mJsonObject.getString("img_domain") + "/deal/460.280/"
						+ mJsonObject.getString("img"));

			} catch (JSONException e) {
				mTuanDetailVO = null;
				e.printStackTrace();
			}
		}

		// 如果已经登录
		if (CommonUtil.GetLoginStatus(this)) {
			// 判断收藏情况 获取IsFav
			Map<String, String> userMapSecond = new HashMap<String, String>();
			userMapSecond.put("deal_id", mDealId);
			userMapSecond.put("user_name", CommonUtil.GetUserName(this));
			userMapSecond.put("user_pwd", CommonUtil.GetUserPwd(this));
			HttpGetJsonData mGetJsonDataSecond = new HttpGetJsonData(this, userMapSecond,
					"https://api.tuan.example/account/exist_fav");
			mIsFavString = mGetJsonDataSecond.mHttpGetData();
		}
	}
	
	//请求获得 buy 的数据
	protected void httpJsonBuy() {
		mBuyVO = null;
		Map<String, String> userMap = new HashMap<String, String>();
		userMap.put("deal_id", mDealId);
		userMap.put("user_name", CommonUtil.GetUserName(this));
		userMap.put("user_pwd", CommonUtil.GetUserPwd(this));
		HttpGetJsonData mGetJsonData = new HttpGetJsonData(this, userMap, "https://api.tuan.example/deal/buy");
		String mResultString = mGetJsonData.mHttpGetData();
		JSONObject mJsonObject = null;
		if (mResultString != null) {
			System.out.println("tesxt   ktzx " + mResultString);
			try {
				mJsonObject = new JSONObject(mResultString);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		if (mJsonObject != null) {
			try {
				mBuyVO = new BuyVO();
				mBuyVO.setData_count(mJsonObject.getString("data_count"));
				mBuyVO.setUser_mobile(mJsonObject.getString("user_mobile"));
				mBuyVO.setMax_buy_count(mJsonObject.getString("max_buy_count"));
				mBuyVO.setMax_buy_msg(mJsonObject.getString("max_buy_msg"));
				// The data value is read as text and parsed again as an array of per-deal objects.
				JSONArray mJsonArray = new JSONArray(mJsonObject.getString("data"));
				// Every element writes into the same mBuyVO; an empty array leaves those per-item
				// fields unset while the top-level ones stay filled.
				for(int i=0;i<mJsonArray.length();i++){
					JSONObject mOneJsonObject = mJsonArray.getJSONObject(i);
					mBuyVO.setBegin_time(mOneJsonObject.getString("begin_time"));
					mBuyVO.setBuy_count(mOneJsonObject.getString("buy_count"));
					mBuyVO.setCurrent_price(mOneJsonObject.getString("current_price"));
					mBuyVO.setDeal_id(mOneJsonObject.getString("deal_id"));
					mBuyVO.setEnd_time(mOneJsonObject.getString("end_time"));
					mBuyVO.setHas_count(mOneJsonObject.getString("has_count"));
					mBuyVO.setIs_refund_anytime(mOneJsonObject.getString("is_refund_anytime"));
					mBuyVO.setIs_refund_validtime(mOneJsonObject.getString("is_refund_validtime"));
					mBuyVO.setSms_title(mOneJsonObject.getString("sms_title"));
					mBuyVO.setSupplier_name(mOneJsonObject.getString("supplier_name"));
					mBuyVO.setUser_max_bought(mOneJsonObject.getString("user_max_bought"));
				}
			} catch (JSONException e) {
				// On a parse error mBuyVO goes back to null, so GetBuyTask opens nothing.
				mBuyVO = null;
				e.printStackTrace();
			}
		}
	}

	// 跳转到登录界面
	private void StartToLoginActivity() {
		Intent mIntent = new Intent();
		mIntent.setClass(TuanDetailActivity.this, LoginActivity.class);
		startActivity(mIntent);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	// 删除和收藏
	private class DelAddFavTask extends LoadViewTask {

		public DelAddFavTask(Context context, boolean bShowDialog) {
			super(context, bShowDialog);
		}

		@Override
		protected Object doInBackground(Object... params) {
			// delAddJson stores its result in mAddResultString or mDelResultString, not in the
			// task's return value.
			delAddJson();
			return super.doInBackground(params);
		}

		@Override
		protected void onPostExecute(Object result) {

			super.onPostExecute(result);
			// Add codes: "1" success and "2" already favorited both switch the item on, and "0"
			// only shows a failure toast. Delete codes: "1" switches it off and "0" shows a
			// failure toast. Any other value, null included, changes nothing.
			if (mIsFavBoolean) {
				// 收藏
				if ("1".equals(mAddResultString)) {
					mFavMenuItem.setIcon(R.drawable.ic_action_favorite_on);
					mFavMenuItem.setTitle("收藏");
					Toast.makeText(TuanDetailActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
				} else if ("0".equals(mAddResultString)) {
					Toast.makeText(TuanDetailActivity.this, "收藏失败", Toast.LENGTH_SHORT).show();
				} else if ("2".equals(mAddResultString)) {
					mFavMenuItem.setIcon(R.drawable.ic_action_favorite_on);
					mFavMenuItem.setTitle("收藏");
					Toast.makeText(TuanDetailActivity.this, "收藏重复", Toast.LENGTH_SHORT).show();
				}
			} else {
				// 删除
				if ("1".equals(mDelResultString)) {
					mFavMenuItem.setIcon(R.drawable.ic_action_favorite_off);
					mFavMenuItem.setTitle("未收藏");
					Toast.makeText(TuanDetailActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
				} else if ("0".equals(mDelResultString)) {
					Toast.makeText(TuanDetailActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	// 请求添加或删除收藏
	private void delAddJson() {
		// Both branches send the same parameters and differ only in the endpoint and in which
		// result field they fill.
		if (mIsFavBoolean) {
			// 收藏
			Map<String, String> userMapSecond = new HashMap<String, String>();
			userMapSecond.put("deal_id", mDealId);
			userMapSecond.put("user_name", CommonUtil.GetUserName(this));
			userMapSecond.put("user_pwd", CommonUtil.GetUserPwd(this));
			HttpGetJsonData mGetJsonDataSecond = new HttpGetJsonData(this, userMapSecond, "https://api.tuan.example/account/add_user_fav");
			mAddResultString = mGetJsonDataSecond.mHttpGetData();
		} else {
			// 删除
			Map<String, String> userMapSecond = new HashMap<String, String>();
			userMapSecond.put("deal_id", mDealId);
			userMapSecond.put("user_name", CommonUtil.GetUserName(this));
			userMapSecond.put("user_pwd", CommonUtil.GetUserPwd(this));
			HttpGetJsonData mGetJsonDataSecond = new HttpGetJsonData(this, userMapSecond, "https://api.tuan.example/account/del_user_fav");
			mDelResultString = mGetJsonDataSecond.mHttpGetData();
		}

	}

	// 获取购买数据
	private class GetBuyTask extends LoadViewTask {

		public GetBuyTask(Context context, boolean bShowDialog) {
			super(context, bShowDialog);
		}

		@Override
		protected Object doInBackground(Object... params) {
			// httpJsonBuy sends the stored credentials, which is why the click handler checks
			// login before starting this task.
			httpJsonBuy();
			return super.doInBackground(params);
		}

		@Override
		protected void onPostExecute(Object result) {

			super.onPostExecute(result);
			// A null mBuyVO (request failed or could not be parsed) ends here with no message and
			// no navigation.
			if (mBuyVO != null) {
				// 跳转到订单界面 并传递了所有相关参数
				Intent mIntent = new Intent();
				mIntent.setClass(TuanDetailActivity.this, OrderActivity.class);
				mIntent.putExtra("deal_id", mDealId);
				mIntent.putExtra("max_number", mBuyVO.getMax_buy_count());
				mIntent.putExtra("max_msg", mBuyVO.getMax_buy_msg());
				mIntent.putExtra("price", mBuyVO.getCurrent_price());
				mIntent.putExtra("supplier_name", mBuyVO.getSupplier_name());
				mIntent.putExtra("user_mobile", mBuyVO.getUser_mobile());
				startActivity(mIntent);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		}
	}

	/**
	 * Loads the deal detail and favorite state, then binds the whole screen in onPostExecute.
	 */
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
			// Binding runs only when parsing fully succeeded; otherwise the layout keeps its
			// defaults and no click listeners are attached.
			if (mTuanDetailVO != null) {
				// 异步加载图片
				System.out.println("图片链接地址" + mTuanDetailVO.getImagePath());
				ImageView mTuanIvw = (ImageView) findViewById(R.id.tuan_detail_ivw);
				// Without an image path the view keeps its layout image but still opens the
				// description screen when tapped.
				if (mTuanDetailVO.getImagePath() != null) {
					mImageFetcher.setLoadingImage(R.drawable.now_loading_s);
					mTuanIvw.setScaleType(ScaleType.FIT_XY);
					mImageFetcher.loadImage(mTuanDetailVO.getImagePath(), mTuanIvw);
				}
				mTuanIvw.setOnClickListener(mOnClickListener);

				// 现在的价格
				TextView mCurrentTvw = (TextView) findViewById(R.id.current_price);
				mCurrentTvw.setText(mTuanDetailVO.getCurrent_price());
				// 原先的价格
				TextView mOriginTvw = (TextView) findViewById(R.id.origin_price);
				mOriginTvw.setText(mTuanDetailVO.getOrigin_price() + "元");
				// Strike-through marks the original price as replaced by the current one.
				mOriginTvw.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
				// 预定按钮的设置
				mBuyBtn = (Button) findViewById(R.id.book_btn);

				// 现在的价格
				TextView mFixCurrentTvw = (TextView) findViewById(R.id.fixed_current_price);
				mFixCurrentTvw.setText(mTuanDetailVO.getCurrent_price());
				// 原先的价格
				TextView mFixOriginTvw = (TextView) findViewById(R.id.fixed_origin_price);
				mFixOriginTvw.setText(mTuanDetailVO.getOrigin_price() + "元");
				mFixOriginTvw.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
				// 预定按钮的设置
				mFixedBuyBtn = (Button) findViewById(R.id.fixed_book_btn);
				// 判断是否能够点击
				System.out.println(" 时间正确与否  " + CommonUtil.CheckTime(mTuanDetailVO.getBegin_time(), mTuanDetailVO.getEnd_time())
						+ " 库存  " + mTuanDetailVO.getHas_count());
				// Booking is blocked when stock is the text "0" or CheckTime rejects the begin and
				// end times; both buttons always share one state.
				if ("0".equals(mTuanDetailVO.getHas_count())
						|| !CommonUtil.CheckTime(mTuanDetailVO.getBegin_time(), mTuanDetailVO.getEnd_time())) {
					mBuyBtn.setEnabled(false);
					mFixedBuyBtn.setEnabled(false);
				} else {
					mBuyBtn.setEnabled(true);
					mFixedBuyBtn.setEnabled(true);
				}

				// 预定按钮：先判断是否登录，再获取购买数据并跳转到订单界面
				mBuyBtn.setOnClickListener(mOnClickListener);
				mFixedBuyBtn.setOnClickListener(mOnClickListener);

				// 客户总评
				mStarRatingBar = (RatingBar) findViewById(R.id.room_ratingbar);
				// Rate is parsed as a float both for the star bar and for the score text.
				mStarRatingBar.setRating(Float.valueOf(mTuanDetailVO.getRate()));
				// 总评分数
				TextView mRateTvw = (TextView) findViewById(R.id.star_tvw);
				mRateTvw.setText(CommonUtil.Float2String(Float.valueOf(mTuanDetailVO.getRate())) + "分");
				// 总评数
				TextView mCommendNumber = (TextView) findViewById(R.id.rate_person_number);
				mCommendNumber.setText(mTuanDetailVO.getRate_total_count() + "人评价");
				// 总评布局按钮
				RelativeLayout mCommendRlt = (RelativeLayout) findViewById(R.id.customer_rate_rlt);
				mCommendRlt.setOnClickListener(mOnClickListener);

				// 商家名称
				TextView mShopName = (TextView) findViewById(R.id.shop_name);
				mShopName.setText(mTuanDetailVO.getShop_name());
				// 商家地址
				TextView mShopAddress = (TextView) findViewById(R.id.shop_address);
				mShopAddress.setText(mTuanDetailVO.getShop_address());

				// tuanPhone 拨打电话
				ImageView mPhoneIvw = (ImageView) findViewById(R.id.phone_call_ivw);
				mPhoneIvw.setOnClickListener(mOnClickListener);

				// 团的套餐内容 可能是标签内容，加载网页
				WebView mTaocanWvw = (WebView) findViewById(R.id.taocan_info);
				// 设置webview的背景为透明
				mTaocanWvw.setBackgroundColor(0);
				System.out.println("套餐内容  " + mTuanDetailVO.getPackage_desc());
				Log.i("测试内容  ", mTuanDetailVO.getPackage_desc());

				String mPackString = mTuanDetailVO.getPackage_desc();
				// The regex "\\\\" matches one literal backslash, so all backslashes are removed
				// before single quotes become double quotes. Example: <p class=\'a\'> becomes <p
				// class="a">.
				mPackString = mPackString.replaceAll("\\\\", "");
				mPackString = mPackString.replaceAll("\'", "\"");
				// A null base URL loads the HTML as inline content with no base for relative
				// links.
				mTaocanWvw.loadDataWithBaseURL(null, mPackString, "text/html", "UTF-8", null);
				mTaocanWvw.getSettings().setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
				mTaocanWvw.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

				// 团的 预定须知 可能是html标签
				WebView mNoticeTvw = (WebView) findViewById(R.id.notice_info);
				mNoticeTvw.setBackgroundColor(0);

				String mString = mTuanDetailVO.getBuy_notes();
				mString = mString.replaceAll("\\\\", "");
				mString = mString.replaceAll("\'", "\"");
				mNoticeTvw.loadDataWithBaseURL(null, mString, "text/html", "UTF-8", null);
				mNoticeTvw.getSettings().setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
				mNoticeTvw.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

				// 是否支持过期退款
				ImageView mGuoIvw = (ImageView) findViewById(R.id.guo_tui_ivw);
				if ("1".equals(mTuanDetailVO.getIs_refund_validtime())) {
					mGuoIvw.setBackgroundResource(R.drawable.sign_yes);
				} else {
					mGuoIvw.setBackgroundResource(R.drawable.sign_no);
				}
				// 是否支出随时退款
				ImageView mSuiIvw = (ImageView) findViewById(R.id.sui_tui_ivw);
				if ("1".equals(mTuanDetailVO.getIs_refund_anytime())) {
					mSuiIvw.setBackgroundResource(R.drawable.sign_yes);
				} else {
					mSuiIvw.setBackgroundResource(R.drawable.sign_no);
				}

				// 已售数量
				TextView mSaleCount = (TextView) findViewById(R.id.sale_tvw);
				mSaleCount.setText("已售" + mTuanDetailVO.getSale_count());
				// 剩余时间
				TextView mEndTimeTvw = (TextView) findViewById(R.id.left_time_tvw);
				// End time is shown as an absolute date in the given pattern, converted by
				// TimeStamp2Date.
				mEndTimeTvw.setText(CommonUtil.TimeStamp2Date(mTuanDetailVO.getEnd_time(), "yyyy-MM-dd HH:mm:ss"));

				// Tracks scrolling by polling: each move or release posts a message 5 ms later,
				// and the handler reposts itself while scrollY keeps changing. This keeps the
				// floating bar updated through a fling after the finger lifts, and polling stops
				// once two reads match.
				mScrollView.setOnTouchListener(new OnTouchListener() {
					private int lastY = mScrollView.getScrollY();
					private int touchEventId = -9983761;
					Handler handler = new Handler() {

						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							// Only messages carrying this listener's own what value are handled.
							if (msg.what == touchEventId) {
								if (lastY != mScrollView.getScrollY()) {
									handler.sendMessageDelayed(handler.obtainMessage(touchEventId, mScrollView), 5);
									int scrollY = mScrollView.getScrollY();
									lastY = scrollY;
									// 刷新悬浮价格栏的显示
									mUnFixedRlt.getLocationOnScreen(location);
									mFixedRlt.getLocationOnScreen(location2);
									// Example: in-page bar at y=120 and floating bar at y=150
									// gives 120 <= 150, so the floating bar appears; at y=200 it
									// is hidden again.
									if (location[1] <= location2[1]) {
										mFixedRlt.setVisibility(View.VISIBLE);
									} else {
										mFixedRlt.setVisibility(View.GONE);
									}
								}
							}
						}

					};

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_MOVE) {
							handler.sendMessageDelayed(handler.obtainMessage(touchEventId, v), 5);
						}
						if (event.getAction() == MotionEvent.ACTION_UP) {
							handler.sendMessageDelayed(handler.obtainMessage(touchEventId, v), 5);
						}
						// Returning false lets the ScrollView still handle the touch and scroll.
						return false;
					}

				});

			}

			// 是否已经在收藏夹里面是否为收藏返回值
			if ((mIsFavString != null) && ("1".equals(mIsFavString)) && (mFavMenuItem != null)) {
				mFavMenuItem.setIcon(R.drawable.ic_action_favorite_on);
				mFavMenuItem.setTitle("收藏");
			} else if ((mIsFavString != null) && ("0".equals(mIsFavString)) && (mFavMenuItem != null)) {
				mFavMenuItem.setIcon(R.drawable.ic_action_favorite_off);
				mFavMenuItem.setTitle("未收藏");
			}
		}
	}
}
