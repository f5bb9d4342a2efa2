/*
 * Shows the outcome after payment. onCreate reads the order id, serial, title and deal id from the
 * extras before initView puts the title and serial on screen. Both buttons call the application's
 * exit() and then finish this screen. The order button first starts the order-detail screen, so
 * that screen is launched before those calls.
 */
package com.velnodor.comactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velnodor.common.FafatuanApplication;
import com.velnodor.fafatuan.R;

public class PayResultActivity extends Activity {

	private TextView mSmsTvw = null;
	private String mOrderId = null;
	private String mOrderSn = null;
	private String mSmsName = null;
	private Button mOrderBtn = null;
	private Button mContinuBtn = null;
	private String mDealId = null;
	private TextView mOrderSnTvw = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_result);
		// The extras must be read before initView, because it displays mSmsName and mOrderSn.
		mOrderId = getIntent().getExtras().getString("order_id");
		mOrderSn = getIntent().getExtras().getString("order_sn");
		mSmsName = getIntent().getExtras().getString("sms_title");
		mDealId = getIntent().getExtras().getString("deal_id");
		initView();
	}

	private void initView() {
		mSmsTvw = (TextView) this.findViewById(R.id.shop_name_tvw);
		mOrderSnTvw = (TextView) this.findViewById(R.id.product_sn);
		mSmsTvw.setText(mSmsName);
		mOrderSnTvw.setText(mOrderSn);
		mOrderBtn = (Button) this.findViewById(R.id.order_btn);
		mContinuBtn = (Button) this.findViewById(R.id.continu_btn);
		mOrderBtn.setOnClickListener(mOnClickListener);
		mContinuBtn.setOnClickListener(mOnClickListener);
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.continu_btn:
				FafatuanApplication.getInstance().exit();
				finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
				break;
			case R.id.order_btn:
				Intent mIntent2 = new Intent();
				mIntent2.setClass(PayResultActivity.this,
						ResultDetailActivity.class);
				// Passes is_comment as "0" along with the order and deal ids the detail screen
				// needs.
				mIntent2.putExtra("is_comment", "0");
				mIntent2.putExtra("OrderId", mOrderId);
				mIntent2.putExtra("deal_id", mDealId);
				startActivity(mIntent2);
				FafatuanApplication.getInstance().exit();
				PayResultActivity.this.finish();
				overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
		// Back uses the reverse slide animation, unlike the buttons' push animation.
		overridePendingTransition(R.anim.back_right_in, R.anim.back_right_out);
	}
}
