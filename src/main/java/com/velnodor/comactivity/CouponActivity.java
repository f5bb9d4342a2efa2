/*
 * Displays a coupon from the "sn", "sms_title" and "deal_id" extras: its title, its number
 * formatted by CommonUtil and a QR code of the raw number. Tapping the deal row opens
 * TuanDetailActivity for that deal, passing "0" as buy_type.
 */
package com.velnodor.comactivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.velnodor.common.CommonUtil;
import com.velnodor.fafatuan.R;
import com.zxing.encoding.EncodingHandler;

/**
 * 使用优惠券
 */
public class CouponActivity extends BaseActivity {
	/** 优惠券号码**/
	private String mCouponSn=null;
	/** 优惠券标题**/
	private String mTitle=null;
	/** 优惠券团购ID**/
	private String mDealId=null;
	/** 点击到相应团购页**/
	private RelativeLayout mDealRlt=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon);
		
		mCouponSn=getIntent().getExtras().getString("sn");
		mTitle=getIntent().getExtras().getString("sms_title");
		mDealId=getIntent().getExtras().getString("deal_id");
		
		mDealRlt=(RelativeLayout) findViewById(R.id.deal_rlt);
		mDealRlt.setOnClickListener(mClickListener);
		
		TextView mTitleTvw =(TextView) findViewById(R.id.title_tvw);
		mTitleTvw.setText(mTitle);
		
		TextView mSnTvw=(TextView) findViewById(R.id.sn_tvw);
		// The text view shows the formatted number, while the QR code below encodes the
		// unformatted mCouponSn.
		mSnTvw.setText(CommonUtil.FormatFafaquan(mCouponSn));
		
		ImageView mImageView=(ImageView) findViewById(R.id.iv_qr_image);
		// The QR code is drawn only for a non-empty number. If encoding throws WriterException,
		// the image is left empty and the rest of the screen still shows.
		if (!mCouponSn.equals("")) {
			Bitmap qrCodeBitmap;
			try {
				// 350 is the size passed to the encoder for the generated bitmap.
				qrCodeBitmap = EncodingHandler.createQRCode(mCouponSn,350);
				mImageView.setImageBitmap(qrCodeBitmap);
			} catch (WriterException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**点击到相应团购页**/
	private View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent mIntent = new Intent();
			mIntent.setClass(CouponActivity.this, TuanDetailActivity.class);
			mIntent.putExtra("deal_id", mDealId);
			mIntent.putExtra("buy_type", "0");
			startActivity(mIntent);
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
	};
}
