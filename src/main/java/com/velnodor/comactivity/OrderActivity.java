/*
 * Runs the order-confirmation screen. The launching intent supplies the deal id, unit price,
 * purchase limit, name and user phone. The quantity field and the plus/minus buttons keep the
 * count within range while a text watcher recomputes the total. Submitting validates the count and
 * runs GetDataTask. Its background step, httpJson, fills the shared order id, serial and message
 * fields, and onPostExecute reads them on the UI thread to either open the payment screen or show
 * the message. A bind-phone screen is opened for result, and the number it returns is masked into
 * the phone label.
 */
package com.velnodor.comactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velnodor.accountactivity.BindActivity;
import com.velnodor.common.CommonUtil;
import com.velnodor.common.HttpGetJsonData;
import com.velnodor.common.LoadViewTask;
import com.velnodor.fafatuan.R;
import com.zfb.pay.PayActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//订单（下单-确认支付界面）
public class OrderActivity extends BaseActivity {

	private ImageView mAddIvw = null;
	private ImageView mMinIvw = null;
	private EditText mNumberEtt = null;
	private Button mCommitBtn = null;
	/**
	 * Quantity as last parsed from the field. onClick and CommitDataMethod reparse the field
	 * before using it, and httpJson sends this value as the number parameter.
	 */
	private int mNumber = 1;
	/**
	 * Unit price as text. initView overwrites it with the price extra, and the text watcher parses
	 * it as a float to compute the total.
	 */
	private String mOnePrice = "35";
	private TextView mAllPriceTvw = null;
	private String mGetId = null;
	/**
	 * Purchase limit from the max_number extra. When it is zero, ToastPop shows the max_msg text
	 * instead of the numeric limit.
	 */
	private int mMaxNumber = 0;
	/**
	 * Fields 42 to 44 are written by httpJson on the background thread and read by onPostExecute
	 * afterwards. httpJson nulls them first, so a failed request leaves the message null.
	 */
	private String mGetOrderId = null;
	private String mGetOrderSn = null;
	private String mGetOrderMsg = null;
	private String mGetMaxMsg = null;
	private String mGetUserMobile = null;
	private String mSuppleName = null;
	private RelativeLayout mBindLayout = null;
	private TextView mPhoneTvw = null;
	/**
	 * Request code for the bind screen, matched again in onActivityResult.
	 */
	private int mBindCode = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		initView();
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String numberText = mNumberEtt.getText().toString();
			// an empty field counts as zero
			mNumber = "".equals(numberText) ? 0 : Integer.valueOf(numberText);
			switch (v.getId()) {
			// The plus button re-enables minus, then increments only while the count is below
			// mMaxNumber. At the limit it toasts and writes back the unchanged count. For example,
			// with a limit of 3 and a field showing 3, the field stays 3.
			case R.id.max_btn:
				mMinIvw.setEnabled(true);
				if (mNumber < mMaxNumber) {
					mNumber++;
				}else  {
					ToastPop();
				}
				// Writing the field fires mTextWatcher, which updates the total and the minus
				// button.
				mNumberEtt.setText(mNumber + "");
				break;
			case R.id.commit_btn:
				CommitDataMethod();
				break;
			case R.id.min_btn:
				// The minus button never takes the count below 1. At 1, or with an empty or zero
				// field, it only disables itself.
				if (mNumber > 1) {
					mNumber--;
					mNumberEtt.setText(mNumber + "");
				} else {
					mMinIvw.setEnabled(false);
				}
				break;
			case R.id.bind_phone_rlt:
				Intent mIntent = new Intent();
				mIntent.setClass(OrderActivity.this, BindActivity.class);
				// The bind result comes back through onActivityResult under mBindCode.
				startActivityForResult(mIntent, mBindCode);
				overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
				break;
			default:
				break;
			}
		}
	};

	private void initView() {
		mGetId = this.getIntent().getExtras().getString("deal_id");
		// Every extra is read unconditionally. max_number must be a decimal integer string, or
		// Integer.valueOf throws.
		mMaxNumber = Integer.valueOf(this.getIntent().getExtras()
				.getString("max_number"));
		mGetMaxMsg = this.getIntent().getExtras().getString("max_msg");
		mOnePrice = this.getIntent().getExtras().getString("price");
		mSuppleName = this.getIntent().getExtras().getString("supplier_name");
		mGetUserMobile = this.getIntent().getExtras().getString("user_mobile");
		mAddIvw = (ImageView) this.findViewById(R.id.max_btn);
		mMinIvw = (ImageView) this.findViewById(R.id.min_btn);
		mNumberEtt = (EditText) this.findViewById(R.id.number_ett);
		mNumberEtt.addTextChangedListener(mTextWatcher);
		mAddIvw.setOnClickListener(mOnClickListener);
		mMinIvw.setOnClickListener(mOnClickListener);
		// Minus starts disabled to match the starting quantity of 1. For the same reason, the
		// total starts equal to one unit price.
		mMinIvw.setEnabled(false);
		mCommitBtn = (Button) this.findViewById(R.id.commit_btn);
		mCommitBtn.setOnClickListener(mOnClickListener);
		TextView mOneTvw = (TextView) this.findViewById(R.id.one_price);
		mOneTvw.setText(mOnePrice + "元");
		TextView mNameTvw = (TextView) this.findViewById(R.id.taocan_name);
		mNameTvw.setText(mSuppleName);
		mAllPriceTvw = (TextView) this.findViewById(R.id.all_price);
		mAllPriceTvw.setText(mOnePrice + "元");
		mBindLayout = (RelativeLayout) findViewById(R.id.bind_phone_rlt);
		mBindLayout.setOnClickListener(mOnClickListener);
		mPhoneTvw = (TextView) findViewById(R.id.my_phone_tvw);
		// mChangePhone reads the phone's length, so the user_mobile extra must be present.
		mPhoneTvw.setText(mChangePhone(mGetUserMobile));
	}

	private void CommitDataMethod() {
		// Checks run in order: empty field, then zero, then above mMaxNumber. Only a count from 1
		// to mMaxNumber starts GetDataTask, with its dialog flag set.
		if ("".equals(mNumberEtt.getText().toString())) {
			Toast.makeText(this, "购买数量不能为空", Toast.LENGTH_SHORT).show();
		} else {
			mNumber = Integer.valueOf(mNumberEtt.getText().toString());
			if (mNumber == 0) {
				Toast.makeText(this, "购买数量不能为零", Toast.LENGTH_SHORT).show();
			} else if (mNumber > mMaxNumber) {
				ToastPop();
			} else {
				GetDataTask mGetDataTask = new GetDataTask(this, true);
				mGetDataTask.execute();
			}
		}
	}

	@SuppressWarnings("unused")
	protected void httpJson() {
		mGetOrderId = null;
		mGetOrderMsg = null;
		mGetOrderSn = null;
		Map<String, String> userMap = new HashMap<String, String>();
		userMap.put("deal_id", mGetId);
		userMap.put("user_name", CommonUtil.GetUserName(this));
		userMap.put("user_pwd", CommonUtil.GetUserPwd(this));
		userMap.put("number", mNumber + "");
		HttpGetJsonData mGetJsonData = new HttpGetJsonData(this, userMap,
				"https://api.shop.example/deal/post_order");
		String httpResultString = mGetJsonData.mHttpGetData();
		JSONObject mJsonObject = null;
		// A null reply or unparsable JSON leaves all three order fields null.
		if (httpResultString != null) {
			System.out.println("tesxt   ktzx " + httpResultString);
			try {
				mJsonObject = new JSONObject(httpResultString);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		if (mJsonObject != null) {
			try {
				// Missing order_id or order_sn keys yield empty strings. A missing msg key throws
				// after order_id is set, leaving the message and serial null.
				mGetOrderId = mJsonObject.optString("order_id");
				mGetOrderMsg = mJsonObject.getString("msg");
				mGetOrderSn = mJsonObject.optString("order_sn");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private class GetDataTask extends LoadViewTask {

		public GetDataTask(Context context, boolean isShowDialog) {
			super(context, isShowDialog);
		}

		@Override
		protected Object doInBackground(Object... params) {
			// The request runs before the superclass's background work, so the fields are filled
			// by the time onPostExecute runs.
			httpJson();
			return super.doInBackground(params);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// Only the exact message "ok" opens payment, passing the order id and deal id. Any
			// other message is shown as is, and a null message falls back to a generic failure
			// text.
			if ("ok".equals(mGetOrderMsg)) {
				Intent mIntent = new Intent();
				mIntent.setClass(OrderActivity.this, PayActivity.class);
				mIntent.putExtra("Order_id", mGetOrderId);
				mIntent.putExtra("deal_id", mGetId);
				startActivity(mIntent);
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			} else {
				Toast.makeText(OrderActivity.this, mGetOrderMsg == null ? "下单失败" : mGetOrderMsg,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	TextWatcher mTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// An empty field counts as 0 and disables minus. Minus is enabled only above 1. The
			// total is the unit price times the count: price "35" with "3" gives 105, formatted by
			// CommonUtil.Float2String.
			int nTemp = 0;
			if ("".equals(mNumberEtt.getText().toString())) {
				mMinIvw.setEnabled(false);
			} else {
				nTemp = Integer.valueOf(mNumberEtt.getText().toString());
			}
			System.out.println("编辑框内容   " + nTemp);
			if (nTemp > 1) {
				mMinIvw.setEnabled(true);
			} else {
				mMinIvw.setEnabled(false);
			}
			mAllPriceTvw.setText(CommonUtil.Float2String(Float.valueOf(mOnePrice)
					* nTemp)
					+ "元");
			// Counts above the limit only toast here. They are not clamped, and CommitDataMethod
			// rejects them at submit.
			if (nTemp > mMaxNumber) {
				ToastPop();
			}
		}
	};

	private void ToastPop() {
		if (mMaxNumber == 0) {
			Toast.makeText(this, mGetMaxMsg, Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(OrderActivity.this, "本订单允许最大购买数量为" + mMaxNumber, Toast.LENGTH_SHORT).show();
		}
	}

	// 截取手机信息
	private String mChangePhone(String phone) {
		String mReturn = "";
		// An 11-character number keeps its first three and last four characters around four
		// asterisks, so 12345678901 becomes 123****8901. An empty number shows nothing, and any
		// other length shows a format error text.
		if (phone.length() == 11) {
			mReturn = phone.substring(0, 3) + "****" + phone.substring(7, 11);
		} else if (phone.length() == 0) {
			mReturn = "";
		} else {
			mReturn = "手机格式不正确";
		}
		return mReturn;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Acts only for the bind request when data came back. The data must carry a BindPhone
		// extra.
		if (requestCode == mBindCode && data != null) {
			String phone = data.getExtras().getString("BindPhone");
			mPhoneTvw.setText(mChangePhone(phone));
		}
	}
}
