/*
 * Builds the about screen with two tappable rows that share one click listener. The listener tells
 * the rows apart by view id: one opens AgreementActivity, the other opens the phone dialer with a
 * fixed number. Both use the slide-right animation.
 */
package com.velnodor.setactivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.velnodor.comactivity.AgreementActivity;
import com.velnodor.comactivity.BaseActivity;
import com.velnodor.fafatuan.R;

public class AboutActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		
		RelativeLayout mRuleRlt = (RelativeLayout)findViewById(R.id.rule_llt);
		mRuleRlt.setOnClickListener(mOnClickListener);
		
		RelativeLayout mPhoneRlt = (RelativeLayout)findViewById(R.id.phone_llt);
		mPhoneRlt.setOnClickListener(mOnClickListener);
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// A fresh Intent is built on each click, and each case fills in only what it needs.
			Intent intent = new Intent();
			switch(view.getId()){
			case R.id.rule_llt:
				intent.setClass(AboutActivity.this, AgreementActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				break;
			case R.id.phone_llt:
				// ACTION_DIAL opens the dialer with the number filled in but does not place the
				// call.
				intent.setAction(Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:0000-5550123"));
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				break;
			// Clicks from any other view do nothing.
			default:
				break;
			}
		}
	};
	
}
