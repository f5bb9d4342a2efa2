/*
 * Shows the detail page of one deal, identified by the deal_id intent extra, inside a
 * pull-to-refresh scroll view. GetDataTask calls httpJson on a background thread to fill
 * mTuanDetailVO and mIsFavString, then binds them to the views in onPostExecute. Pulling down
 * cancels the running load and starts a new one without a dialog. The buy buttons run GetBuyTask,
 * whose httpJsonBuy fills mBuyVO before OrderActivity opens. The favorite menu item runs
 * DelAddFavTask, and mIsFavBoolean tells it whether to add or delete. A touch-driven handler loop
 * shows a fixed copy of the price bar once the scrolling bar reaches it.
 */
package com.velnodor.comactivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewParent;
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

import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshBase.OnRefreshListener;
import com.lee.pullrefresh.ui.PullToRefreshScrollView;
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

public class OldTuanDetailActivity extends BaseActivity
{

	/**
	 * mBuyType is never null after onCreate, because it falls back to "0" when the buy_type extra
	 * is missing or empty.
	 */
	private String mDealId = null, mBuyType = null;
	private TuanDetailVO mTuanDetailVO = null;
	private BuyVO mBuyVO = null;
	private Button mBuyBtn = null, mFixedBuyBtn;
	private RatingBar mStarRatingBar = null;
	private RelativeLayout mFixedRlt ,mUnFixedRlt;
	private ScrollView mScrollView = null;
	private ImageFetcher mImageFetcher;
	/**
	 * Scratch buffers for getLocationOnScreen, reused on every scroll check; index 1 holds the
	 * screen Y of the scrolling price bar and of the fixed price bar.
	 */
	private int location[] = new int[2], location2[] = new int[2];
	/**
	 * Raw server replies stored by the background tasks and read later on the UI thread; the
	 * fields are how each worker hands its result to its onPostExecute.
	 */
	private String mIsFavString = null, mAddResultString = null,
			mDelResultString = null;
	/**
	 * True means the next DelAddFavTask adds a favorite and false means it deletes one;
	 * onOptionsItemSelected sets it before the task starts.
	 */
	private boolean mIsFavBoolean = false;
	private MenuItem mFavMenuItem = null;
	private GetDataTask mGetDataTask = null;
	private PullToRefreshScrollView refreshableView = null;
	private ViewParent mRootView = null;
	
	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mView = mInflater.inflate(R.layout.activity_tuan_detail, null);
		// The inflated detail layout goes inside the pull-to-refresh scroll view, so the whole
		// page pulls down; findViewById works only after setContentView below.
		refreshableView = new PullToRefreshScrollView(this);
		mScrollView = refreshableView.getRefreshableView();
		mScrollView.addView(mView, 0);
		setContentView(refreshableView);
		FafatuanApplication mFafatuanApplication = (FafatuanApplication) getApplication();
		mFixedRlt = (RelativeLayout) findViewById(R.id.fixed_price_rlt);
		// The fixed price bar starts hidden, and only the scroll handler built in
		// GetDataTask.onPostExecute makes it visible.
		mFixedRlt.setVisibility(View.GONE);
		mUnFixedRlt = (RelativeLayout) findViewById(R.id.price_rlt);
		mImageFetcher = mFafatuanApplication.getImageFetcher();
		// getExtras() must not be null here, so the caller has to pass at least one extra,
		// normally deal_id.
		mDealId = getIntent().getExtras().getString("deal_id");
		if (getIntent().getExtras().getString("buy_type") != null
				&& !"".equals(getIntent().getExtras().getString("buy_type")))
		{
			mBuyType = getIntent().getExtras().getString("buy_type");
		} else
		{
			mBuyType = "0";
		}
		// The first load passes true for showDialog, while later pull-down refreshes pass false.
		mGetDataTask = new GetDataTask(this, true);
		mGetDataTask.execute();
		
		// 设置下拉刷新监听
				refreshableView.setOnRefreshListener(new OnRefreshListener<ScrollView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// Cancels any load still running, so only one GetDataTask at a time
						// updates the views and ends the refresh animation.
						if(mGetDataTask != null && !mGetDataTask.isCancelled()){
							mGetDataTask.cancel(true);
							mGetDataTask = null;
						}else {
							mGetDataTask = null;
						}
						mGetDataTask = new GetDataTask(OldTuanDetailActivity.this, false);
						mGetDataTask.execute();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						
					}

				});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuitem)
	{
		// The result of super.onOptionsItemSelected is always returned, whichever case ran.
		switch (menuitem.getItemId())
		{
		case R.id.action_share:
			Toast.makeText(this, "分享设置", Toast.LENGTH_SHORT).show();
			break;
		case R.id.action_fav:
			if (CommonUtil.GetLoginStatus(OldTuanDetailActivity.this))
			{
				// The item title stands for the current state: "未收藏" means not yet favorited, so
				// the tap adds it, and "收藏" means favorited, so the tap deletes it. Any other
				// title does nothing.
				if ("未收藏".equals(menuitem.getTitle()))
				{
					mIsFavBoolean = true;
					DelAddFavTask mDelAddFavTask = new DelAddFavTask(
							OldTuanDetailActivity.this, true);
					mDelAddFavTask.execute();
				} else if ("收藏".equals(menuitem.getTitle()))
				{
					mIsFavBoolean = false;
					DelAddFavTask mDelAddFavTask = new DelAddFavTask(
							OldTuanDetailActivity.this, true);
					mDelAddFavTask.execute();
				}
			}else {
				StartToLoginActivity();
			}
			break;
		default:

			break;

		}

		return super.onOptionsItemSelected(menuitem);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// The favorite state can arrive before the menu exists; this check covers that order, and
		// GetDataTask.onPostExecute covers the other one.
		getMenuInflater().inflate(R.menu.tuan_detail_menu, menu);
		mFavMenuItem = menu.findItem(R.id.action_fav);
		// 收藏状态可能在菜单创建之前已取回
		if ("1".equals(mIsFavString))
		{
			mFavMenuItem.setIcon(R.drawable.ic_action_favorite_on).setTitle("收藏");
		}
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * 获取网络数据的方法
	 */
	@SuppressWarnings("unchecked")
	protected void httpJson()
	{
		// Runs on the GetDataTask worker thread. A null reply or unparsable JSON leaves
		// mTuanDetailVO unchanged.
		Map<String, String> shopRequestMap = new HashMap<String, String>();
		shopRequestMap.put("deal_id", mDealId);
		shopRequestMap.put("buy_type", mBuyType);
		HttpGetJsonData mGetJsonData = new HttpGetJsonData(this,
				shopRequestMap, "http://api.tuan.example/deal/deal_detail");
		JSONObject mJsonObject = null;
		String httpResultString = mGetJsonData.mHttpGetData();
		if (httpResultString != null)
		{
			System.out.println("tesxt   ktzx " + httpResultString);
			try
			{
				mJsonObject = new JSONObject(httpResultString);
			} catch (JSONException e1)
			{
				e1.printStackTrace();
			}
		}
		if (mJsonObject != null)
		{
			// Keeps the details already on screen, so a reply missing any key does not replace
			// them with a half-filled object.
			TuanDetailVO mShownVO = mTuanDetailVO;
			try
			{
				mTuanDetailVO = new TuanDetailVO();
				mTuanDetailVO.setBegin_time(mJsonObject.getString("begin_time"));
				mTuanDetailVO.setBuy_notes(mJsonObject.getString("buy_notes"));
				mTuanDetailVO.setBuy_type(mJsonObject.getString("buy_type"));
				mTuanDetailVO.setCurrent_price(mJsonObject
						.getString("current_price"));
				mTuanDetailVO.setDeal_id(mJsonObject.getString("deal_id"));
				mTuanDetailVO.setDescription(mJsonObject
						.getString("description"));
				mTuanDetailVO.setEnd_time(mJsonObject.getString("end_time"));
				mTuanDetailVO.setHas_count(mJsonObject.getString("has_count"));
				mTuanDetailVO.setImg(mJsonObject.getString("img"));
				mTuanDetailVO.setImg_domain(mJsonObject.getString("img_domain"));
				mTuanDetailVO.setIs_refund_anytime(mJsonObject
						.getString("is_refund_anytime"));
				mTuanDetailVO.setIs_refund_validtime(mJsonObject
						.getString("is_refund_validtime"));
				mTuanDetailVO.setOrigin_price(mJsonObject
						.getString("origin_price"));
				mTuanDetailVO.setPackage_desc(mJsonObject
						.getString("package_desc"));
				mTuanDetailVO.setRate(mJsonObject.getString("rate"));
				mTuanDetailVO.setRate_total_count(mJsonObject
						.getString("rate_total_count"));
				mTuanDetailVO.setSale_count(mJsonObject
						.getString("sale_count"));
				mTuanDetailVO
						.setShop_address(mJsonObject.getString("shop_address"));
				mTuanDetailVO.setShop_count(mJsonObject.getString("shop_count"));
				mTuanDetailVO.setShop_name(mJsonObject.getString("shop_name"));
				mTuanDetailVO
						.setShop_phone(mJsonObject.getString("shop_phone"));
				mTuanDetailVO.setSub_title(mJsonObject.getString("sub_title"));
				mTuanDetailVO.setSupplier_id(mJsonObject
						.getString("supplier_id"));
				// The image URL is img_domain + "/deal/460.280/" + img; for example img_domain "d"
				// and img "a.jpg" give "d/deal/460.280/a.jpg".
				mTuanDetailVO
						.setImagePath(mJsonObject.getString("img_domain")
								+ "/deal/460.280/"
								+ mJsonObject.getString("img"));

			} catch (JSONException e)
			{
				// 数据不全时保留上次显示的详情
				mTuanDetailVO = mShownVO;
				e.printStackTrace();
			}

		}
		// The favorite check needs login details, so when logged out mIsFavString keeps its
		// earlier value.
		if (CommonUtil.GetLoginStatus(this))
		{
			shopRequestMap = new HashMap<String, String>();
			shopRequestMap.put("deal_id", mDealId);
			shopRequestMap.put("user_name", CommonUtil.GetUserName(this));
			shopRequestMap.put("user_pwd", CommonUtil.GetUserPwd(this));
			HttpGetJsonData mGetJsonDataSecond = new HttpGetJsonData(this,
					shopRequestMap, "https://api.tuan.example/account/exist_fav");
			mIsFavString = mGetJsonDataSecond.mHttpGetData();
		}
	}

	/**
	 * 获取网络数据的方法 - 如果需要登录，获取订单已有数目，购买最大数目等信息
	 */
	@SuppressWarnings("unchecked")
	protected void httpJsonBuy()
	{
		// Cleared first so that a failed request or a bad reply leaves null, and GetBuyTask then
		// does not open the order page with old data.
		mBuyVO = null;
		Map<String, String> shopRequestMap = new HashMap<String, String>();
		shopRequestMap.put("deal_id", mDealId);
		shopRequestMap.put("user_name", CommonUtil.GetUserName(this));
		shopRequestMap.put("user_pwd", CommonUtil.GetUserPwd(this));
		HttpGetJsonData mGetJsonData = new HttpGetJsonData(this,
				shopRequestMap, "https://api.tuan.example/deal/buy");
		JSONObject mJsonObject = null;
		String httpResultString = mGetJsonData.mHttpGetData();
		if (httpResultString != null)
		{
			System.out.println("tesxt   ktzx " + httpResultString);
			try
			{
				mJsonObject = new JSONObject(httpResultString);
			} catch (JSONException e1)
			{
				e1.printStackTrace();
			}
		}
		if (mJsonObject != null)
		{
			try
			{
				mBuyVO = new BuyVO();
				mBuyVO.setData_count(mJsonObject.getString("data_count"));
				mBuyVO.setUser_mobile(mJsonObject.getString("user_mobile"));
				mBuyVO.setMax_buy_count(mJsonObject.getString("max_buy_count"));
				mBuyVO.setMax_buy_msg(mJsonObject.getString("max_buy_msg"));
				JSONArray mJsonArray = new JSONArray(
						mJsonObject.getString("data"));
				// Every element writes the same fields, so only the last element of data is kept.
				// An empty array leaves those fields unset, but mBuyVO stays non-null.
				for (int i = 0; i < mJsonArray.length(); i++)
				{
					JSONObject mOneJsonObject = mJsonArray.getJSONObject(i);
					mBuyVO.setBegin_time(mOneJsonObject.getString("begin_time"));
					mBuyVO.setBuy_count(mOneJsonObject.getString("buy_count"));
					mBuyVO.setCurrent_price(mOneJsonObject
							.getString("current_price"));
					mBuyVO.setDeal_id(mOneJsonObject.getString("deal_id"));
					mBuyVO.setEnd_time(mOneJsonObject.getString("end_time"));
					mBuyVO.setHas_count(mOneJsonObject.getString("has_count"));
					mBuyVO.setIs_refund_anytime(mOneJsonObject
							.getString("is_refund_anytime"));
					mBuyVO.setIs_refund_validtime(mOneJsonObject
							.getString("is_refund_validtime"));
					mBuyVO.setSms_title(mOneJsonObject.getString("sms_title"));
					mBuyVO.setSupplier_name(mOneJsonObject
							.getString("supplier_name"));
					mBuyVO.setUser_max_bought(mOneJsonObject
							.getString("user_max_bought"));
				}

			} catch (JSONException e)
			{
				// Any missing key discards the whole result, including fields that had already
				// been set.
				mBuyVO = null;
				e.printStackTrace();
			}

		}

	}

	/**
	 * Loads the deal in the background and draws it on the UI thread, once from onCreate and again
	 * on each pull-down refresh.
	 */
	private class GetDataTask extends LoadViewTask
	{

		public GetDataTask(Context context, boolean showDialog)
		{
			super(context, showDialog);
		}

		@Override
		protected Object doInBackground(Object... params)
		{
			// Writes the shared fields that onPostExecute reads after this thread has finished.
			httpJson();
			return super.doInBackground(params);
		}

		@Override
		protected void onPostExecute(Object result)
		{
			// Ends the pull-down animation even when the load failed.
			refreshableView.onPullDownRefreshComplete();
			
			super.onPostExecute(result);
			// Once set, mTuanDetailVO never goes back to null, because httpJson only assigns a new
			// object or the previous one. The click listeners attached below rely on this.
			if (mTuanDetailVO != null)
			{
				System.out.println("图片链接地址" + mTuanDetailVO.getImagePath());
				ImageView mTuanIvw = (ImageView) findViewById(R.id.tuan_detail_ivw);
				if (mTuanDetailVO.getImagePath() != null)
				{
					mImageFetcher.setLoadingImage(R.drawable.now_loading_s);
					mTuanIvw.setScaleType(ScaleType.FIT_XY);
					mImageFetcher.loadImage(mTuanDetailVO.getImagePath(),
							mTuanIvw);
				}
				mTuanIvw.setOnClickListener(mOnClickListener);
				TextView mCurrentTvw = (TextView) findViewById(R.id.current_price);
				mCurrentTvw.setText(mTuanDetailVO.getCurrent_price());
				TextView mOriginTvw = (TextView) findViewById(R.id.origin_price);
				mOriginTvw.setText(mTuanDetailVO.getOrigin_price() + "元");
				mOriginTvw.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				mBuyBtn = (Button) findViewById(R.id.book_btn);
				
				TextView mFixCurrentTvw = (TextView) findViewById(R.id.fixed_current_price);
				mFixCurrentTvw.setText(mTuanDetailVO.getCurrent_price());
				TextView mFixOriginTvw = (TextView) findViewById(R.id.fixed_origin_price);
				mFixOriginTvw.setText(mTuanDetailVO.getOrigin_price() + "元");
				mFixOriginTvw.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				mFixedBuyBtn = (Button) findViewById(R.id.fixed_book_btn);
				
				System.out.println(" 时间正确与否  "
						+ CommonUtil.CheckTime(mTuanDetailVO.getBegin_time(),
								mTuanDetailVO.getEnd_time()) + " 库存  "
						+ mTuanDetailVO.getHas_count());
				// Buying is disabled when stock is "0" or CheckTime rejects the begin and end
				// times; for example, has_count "0" disables both buttons whatever the times are.
				// The scrolling bar and the fixed bar always share one state.
				if ("0".equals(mTuanDetailVO.getHas_count())
						|| !CommonUtil.CheckTime(mTuanDetailVO.getBegin_time(),
								mTuanDetailVO.getEnd_time()))
				{
					mBuyBtn.setEnabled(false);
					mFixedBuyBtn.setEnabled(false);
				} else
				{
					mBuyBtn.setEnabled(true);
					mFixedBuyBtn.setEnabled(true);
				}
				mBuyBtn.setOnClickListener(mOnClickListener);
				mFixedBuyBtn.setOnClickListener(mOnClickListener);
				mStarRatingBar = (RatingBar) findViewById(R.id.room_ratingbar);
				// rate must parse as a float, since it drives both the stars and the score text.
				mStarRatingBar.setRating(Float.valueOf(mTuanDetailVO.getRate()));
				TextView mRateTvw = (TextView) findViewById(R.id.star_tvw);
				mRateTvw.setText(CommonUtil.Float2String(Float
						.valueOf(mTuanDetailVO.getRate()))
						+ "分");
				TextView mCommendNumber = (TextView) findViewById(R.id.rate_person_number);
				mCommendNumber.setText(mTuanDetailVO.getRate_total_count()
						+ "人评价");
				RelativeLayout mCommendRlt = (RelativeLayout) findViewById(R.id.customer_rate_rlt);
				mCommendRlt.setOnClickListener(mOnClickListener);
				TextView mShopName = (TextView) findViewById(R.id.shop_name);
				mShopName.setText(mTuanDetailVO.getShop_name());
				TextView mShopAddress = (TextView) findViewById(R.id.shop_address);
				mShopAddress.setText(mTuanDetailVO.getShop_address());
				ImageView mPhoneIvw = (ImageView) findViewById(R.id.phone_call_ivw);
				mPhoneIvw.setOnClickListener(mOnClickListener);
				WebView mTaocanWvw = (WebView) findViewById(R.id.taocan_info);
				// A background color of 0 makes the web view transparent, so the page background
				// shows through.
				mTaocanWvw.setBackgroundColor(0);
				System.out.println("套餐内容  "
						+ mTuanDetailVO.getPackage_desc());
				Log.i("测试内容  ", mTuanDetailVO.getPackage_desc());
				String mPackString = mTuanDetailVO.getPackage_desc();
				// Removes every backslash and turns single quotes into double quotes before the
				// text is loaded as HTML; for example <img src=\'a\'> becomes <img src="a">.
				mPackString = mPackString.replaceAll("\\\\", "");
				mPackString = mPackString.replaceAll("'", "\"");
				mTaocanWvw.loadDataWithBaseURL(null, mPackString, "text/html",
						"UTF-8", null);
				mTaocanWvw.getSettings().setLayoutAlgorithm(
						LayoutAlgorithm.SINGLE_COLUMN);
				mTaocanWvw.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
				WebView mNoticeTvw = (WebView) findViewById(R.id.notice_info);
				mNoticeTvw.setBackgroundColor(0);
				String mString = mTuanDetailVO.getBuy_notes();

				// Same clean-up as the package description above.
				mString = mString.replaceAll("\\\\", "");
				mString = mString.replaceAll("'", "\"");

				mNoticeTvw.loadDataWithBaseURL(null, mString, "text/html",
						"UTF-8", null);
				mNoticeTvw.getSettings().setLayoutAlgorithm(
						LayoutAlgorithm.SINGLE_COLUMN);
				mNoticeTvw.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

				ImageView mGuoIvw = (ImageView) findViewById(R.id.guo_tui_ivw);
				// Only the exact string "1" shows the yes sign; any other value, null included,
				// shows the no sign.
				if ("1".equals(mTuanDetailVO.getIs_refund_validtime()))
				{
					mGuoIvw.setBackgroundResource(R.drawable.sign_yes);
				} else
				{
					mGuoIvw.setBackgroundResource(R.drawable.sign_no);
				}
				ImageView mSuiIvw = (ImageView) findViewById(R.id.sui_tui_ivw);
				if ("1".equals(mTuanDetailVO.getIs_refund_anytime()))
				{
					mSuiIvw.setBackgroundResource(R.drawable.sign_yes);
				} else
				{
					mSuiIvw.setBackgroundResource(R.drawable.sign_no);
				}

				TextView mSaleCount = (TextView) findViewById(R.id.sale_tvw);
				mSaleCount.setText("已售" + mTuanDetailVO.getSale_count());
				TextView mEndTimeTvw = (TextView) findViewById(R.id.left_time_tvw);
				// end_time is passed to TimeStamp2Date as a timestamp string and shown with the
				// given pattern.
				mEndTimeTvw.setText(CommonUtil.TimeStamp2Date(
						mTuanDetailVO.getEnd_time(), "yyyy-MM-dd HH:mm:ss"));

				// 为ScrollView设置OntouchListener事件
				mScrollView.setOnTouchListener(new OnTouchListener()
				{
					// lastY is the scroll position seen at the previous check. touchEventId is the
					// message code that handleMessage matches.
					private int lastY = mScrollView
							.getScrollY(),
							touchEventId = -9983761;

					Handler handler = new Handler()
					{
						@Override
						public void handleMessage(Message msg)
						{
							super.handleMessage(msg);
							// Runs again only while the scroll position keeps changing. Once two
							// checks 5 ms apart see the same scrollY, no new message is posted and
							// the loop stops until the next touch.
							if (msg.what == touchEventId
									&& lastY != mScrollView
											.getScrollY())
							{
								// Re-posts itself so that the check goes on during a fling after
								// the finger has lifted.
								handler.sendMessageDelayed(
										handler.obtainMessage(touchEventId,
												mScrollView), 5);

								int scrollY = mScrollView
										.getScrollY();
								lastY = scrollY;
								mUnFixedRlt
										.getLocationOnScreen(location);
								mFixedRlt
										.getLocationOnScreen(location2);
								// Shows the fixed bar when the scrolling bar is at or above the
								// fixed bar's screen Y. For example, scrolling bar at 40 and fixed
								// bar at 80 gives 40 <= 80, so the fixed bar is shown.
								if(location[1] <= location2[1]){
									mFixedRlt.setVisibility(View.VISIBLE);
								}else {
									mFixedRlt.setVisibility(View.GONE);
								}

							}

						}
					};

					@Override
					public boolean onTouch(View v, MotionEvent event)
					{
						// Both move and up start the check loop; up matters because a fling keeps
						// scrolling after the finger leaves.
						if (event.getAction() == MotionEvent.ACTION_MOVE)
						{
							handler.sendMessageDelayed(
									handler.obtainMessage(touchEventId, v), 5);
						}
						if (event.getAction() == MotionEvent.ACTION_UP)
						{
							handler.sendMessageDelayed(
									handler.obtainMessage(touchEventId, v), 5);
						}
						// Returning false lets the ScrollView handle the touch itself, so
						// scrolling still works.
						return false;
					}
				});
			}
			// 用户是否已经收藏过
			if (mIsFavString != null && "1".equals(mIsFavString)
					&& mFavMenuItem != null)
			{
				// Only the replies "1" and "0" change the menu item, and only if the menu has
				// already been created; any other reply leaves it as it was.
				mFavMenuItem.setIcon(R.drawable.ic_action_favorite_on);
				mFavMenuItem.setTitle("收藏");
			} else if (mIsFavString != null && "0".equals(mIsFavString)
					&& mFavMenuItem != null)
			{
				mFavMenuItem.setIcon(R.drawable.ic_action_favorite_off);
				mFavMenuItem.setTitle("未收藏");
			}

		}

	}

	/**
	 * 控件的监听事件
	 */
	private OnClickListener mOnClickListener = new OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			// All clickable views share this one listener and it branches on the view id. The
			// image, phone and rating clicks read mTuanDetailVO, which is non-null because these
			// listeners are attached only after it is set.
			Intent intent = new Intent();
			switch (v.getId())
			{
			case R.id.tuan_detail_ivw:
				intent.setClass(OldTuanDetailActivity.this,
						TuanImgActivity.class);
				intent.putExtra("description", mTuanDetailVO.getDescription());
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
				break;
			case R.id.phone_call_ivw:
				// Opens the dialer with the shop phone number filled in; it does not place the
				// call.
				intent.setAction("android.intent.action.DIAL");
				intent.setData(Uri.parse("tel:" + mTuanDetailVO.getShop_phone()));
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
				break;
			case R.id.book_btn:
				// 调用订单接口
				if (CommonUtil.GetLoginStatus(OldTuanDetailActivity.this))
				{
					// Both book buttons behave the same: when logged in they fetch buy limits,
					// otherwise they open LoginActivity.
					GetBuyTask mGetBuyTask = new GetBuyTask(
							OldTuanDetailActivity.this, true);
					mGetBuyTask.execute();
				} else
				{
					intent.setClass(OldTuanDetailActivity.this,
							LoginActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.push_right_in,
							R.anim.push_right_out);
				}

				break;
			case R.id.fixed_book_btn:
				// 调用订单接口
				if (CommonUtil.GetLoginStatus(OldTuanDetailActivity.this))
				{
					GetBuyTask mGetBuyTask = new GetBuyTask(
							OldTuanDetailActivity.this, true);
					mGetBuyTask.execute();
				} else
				{
					intent.setClass(OldTuanDetailActivity.this,
							LoginActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.push_right_in,
							R.anim.push_right_out);
				}

				break;
			case R.id.customer_rate_rlt:
				// 跳转评论页
				if ("0".equals(mTuanDetailVO.getRate_total_count()))
				{
					// Only the exact count "0" blocks opening the comment list.
					Toast.makeText(OldTuanDetailActivity.this, "暂时没有人评价！",
							Toast.LENGTH_SHORT).show();
				} else
				{
					intent.setClass(OldTuanDetailActivity.this,
							CommentListActivity.class);
					intent.putExtra("deal_id", mTuanDetailVO.getDeal_id());
					startActivity(intent);
					overridePendingTransition(R.anim.push_right_in,
							R.anim.push_right_out);
				}

				break;
			default:
				break;
			}
		}
	};

	/**
	 * 启动到登陆的Activity
	 */
	private void StartToLoginActivity()
	{
		// Opens the login screen with the same slide animation used by the other screens here.
		Intent mIntent = new Intent();
		mIntent.setClass(OldTuanDetailActivity.this, LoginActivity.class);
		startActivity(mIntent);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	/**
	 * Fetches buy data for the logged-in user and opens OrderActivity only when httpJsonBuy
	 * produced a complete mBuyVO.
	 */
	private class GetBuyTask extends LoadViewTask
	{

		public GetBuyTask(Context context, boolean showDialog)
		{
			super(context, showDialog);
		}

		@Override
		protected Object doInBackground(Object... params)
		{

			httpJsonBuy();
			return super.doInBackground(params);
		}

		@Override
		protected void onPostExecute(Object result)
		{
			super.onPostExecute(result);
			// A null mBuyVO, from a network error or a missing key, ends the task without any
			// message to the user.
			if (mBuyVO != null)
			{

				Intent mIntent = new Intent();
				mIntent.setClass(OldTuanDetailActivity.this,
						OrderActivity.class);
				mIntent.putExtra("deal_id", mDealId);
				mIntent.putExtra("max_number", mBuyVO.getMax_buy_count());
				mIntent.putExtra("max_msg", mBuyVO.getMax_buy_msg());
				mIntent.putExtra("price", mBuyVO.getCurrent_price());
				mIntent.putExtra("supplier_name", mBuyVO.getSupplier_name());
				mIntent.putExtra("user_mobile", mBuyVO.getUser_mobile());
				startActivity(mIntent);
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
		}

	}

	/**
	 * Adds or deletes the favorite depending on mIsFavBoolean, then updates the menu item from the
	 * server reply. It assumes mFavMenuItem was set by onCreateOptionsMenu.
	 */
	private class DelAddFavTask extends LoadViewTask
	{
		public DelAddFavTask(Context context, boolean showDialog)
		{
			super(context, showDialog);
		}

		protected Object doInBackground(Object... params)
		{
			delAddJson();
			return super.doInBackground(params);
		}

		protected void onPostExecute(Object result)
		{
			super.onPostExecute(result);
			// When adding, a reply of "1" (added) or "2" (already present) both switch the item to
			// the favorited state; "0" only shows a toast, and any other reply does nothing.
			if (mIsFavBoolean)
			{
				if ("1".equals(mAddResultString))
				{
					mFavMenuItem.setIcon(R.drawable.ic_action_favorite_on);
					mFavMenuItem.setTitle("收藏");
					Toast.makeText(OldTuanDetailActivity.this, "收藏成功",
							Toast.LENGTH_SHORT).show();
				} else if ("0".equals(mAddResultString))
				{
					Toast.makeText(OldTuanDetailActivity.this, "收藏失败",
							Toast.LENGTH_SHORT).show();
				} else if ("2".equals(mAddResultString))
				{
					mFavMenuItem.setIcon(R.drawable.ic_action_favorite_on);
					mFavMenuItem.setTitle("收藏");
					Toast.makeText(OldTuanDetailActivity.this, "收藏重复",
							Toast.LENGTH_SHORT).show();
				}
			} else
			{
				// When deleting, only "1" switches the item to the not-favorited state; "0" only
				// shows a toast.
				if ("1".equals(mDelResultString))
				{
					mFavMenuItem.setIcon(R.drawable.ic_action_favorite_off);
					mFavMenuItem.setTitle("未收藏");
					Toast.makeText(OldTuanDetailActivity.this, "删除成功",
							Toast.LENGTH_SHORT).show();
				} else if ("0".equals(mDelResultString))
				{
					Toast.makeText(OldTuanDetailActivity.this, "删除失败",
							Toast.LENGTH_SHORT).show();
				}
			}
		}

	}

	@SuppressWarnings("unchecked")
	private void delAddJson()
	{
		// Stores the reply in a separate field for each direction, so onPostExecute reads the
		// field that matches mIsFavBoolean.
		if (mIsFavBoolean)
		{
			Map<String, String> shopRequestMap = new HashMap<String, String>();
			shopRequestMap.put("deal_id", mDealId);
			shopRequestMap.put("user_name", CommonUtil.GetUserName(this));
			shopRequestMap.put("user_pwd", CommonUtil.GetUserPwd(this));
			HttpGetJsonData mGetJsonDataSecond = new HttpGetJsonData(this,
					shopRequestMap, "https://api.tuan.example/account/add_user_fav");
			mAddResultString = mGetJsonDataSecond.mHttpGetData();
		} else
		{

			Map<String, String> shopRequestMap = new HashMap<String, String>();
			shopRequestMap.put("deal_id", mDealId);
			shopRequestMap.put("user_name", CommonUtil.GetUserName(this));
			shopRequestMap.put("user_pwd", CommonUtil.GetUserPwd(this));
			HttpGetJsonData mGetJsonDataSecond = new HttpGetJsonData(this,
					shopRequestMap, "https://api.tuan.example/account/del_user_fav");
			mDelResultString = mGetJsonDataSecond.mHttpGetData();
		}
	}

}
