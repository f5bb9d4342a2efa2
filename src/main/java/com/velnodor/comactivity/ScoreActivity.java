/*
 * Lets the user pick how many points to spend on an order: none, 100, 200 or 500. The starting
 * selection, the available points and the order's maximum come from the intent. Click handling
 * accepts a tier only when both limits allow it. The chosen index is returned through setResult
 * when the commit menu item is pressed.
 */
package com.velnodor.comactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.velnodor.fafatuan.R;
import com.zfb.pay.PayActivity;

public class ScoreActivity extends BaseActivity {
	
	private RadioButton mNoCBX = null;
	private RadioButton mOneCBX = null;
	private RadioButton mTwoCBX = null;
	private RadioButton mFiveCBX = null;
	/**
	 * The most points this order can use. A tier is allowed only if it is no more than both this
	 * value and mUserScore.
	 */
	private int mOrderMaxScore = 0;
	/**
	 * Kept as a string for display and converted with Integer.valueOf on each tier click.
	 */
	private String mUserScore;
	
	private TextView mUserScoreTvw = null;
	/**
	 * Selected tier index: 0 = none, 1 = 100, 2 = 200, 3 = 500. This index, not the point amount,
	 * is what gets returned.
	 */
	private int mSelectRadioBtn = 0;
	
	private MenuItem mMenuItem = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_score);
		mUserScore = getIntent().getExtras().getString("UserScore");
		mOrderMaxScore = getIntent().getExtras().getInt("OrderMaxScore");
		mSelectRadioBtn = getIntent().getExtras().getInt("SeclectScore");
		initCBX();
	}

	private void initCBX() {
		mNoCBX = (RadioButton) findViewById(R.id.no_check);
		mOneCBX = (RadioButton) findViewById(R.id.one_check);
		mTwoCBX = (RadioButton) findViewById(R.id.two_check);
		mFiveCBX = (RadioButton) findViewById(R.id.five_check);
		// 初始化选中数据
		initCBXData(mSelectRadioBtn);
		
		mNoCBX.setOnClickListener(mClickListener);
		mOneCBX.setOnClickListener(mClickListener);
		mTwoCBX.setOnClickListener(mClickListener);
		mFiveCBX.setOnClickListener(mClickListener);
		
		mUserScoreTvw = (TextView) findViewById(R.id.score_tvw_hint);
		mUserScoreTvw.setText("共有"+mUserScore+"积分可用");
	}
	
	/**
	 * Checks exactly the button for tier i and unchecks the other three. Values outside 0–3 change
	 * nothing.
	 */
	private void initCBXData(int i){
		switch (i) {
		case 0:
			mNoCBX.setChecked(true);
			mOneCBX.setChecked(false);
			mTwoCBX.setChecked(false);
			mFiveCBX.setChecked(false);
			break;
		case 1:
			mNoCBX.setChecked(false);
			mOneCBX.setChecked(true);
			mTwoCBX.setChecked(false);
			mFiveCBX.setChecked(false);
			break;
		case 2:
			mNoCBX.setChecked(false);
			mOneCBX.setChecked(false);
			mTwoCBX.setChecked(true);
			mFiveCBX.setChecked(false);
			break;
		case 3:
			mNoCBX.setChecked(false);
			mOneCBX.setChecked(false);
			mTwoCBX.setChecked(false);
			mFiveCBX.setChecked(true);
			break;
		}
	}
	
	private View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (R.id.no_check == v.getId()) {
				mSelectRadioBtn = 0;
				initCBXData(mSelectRadioBtn);
			} else if(R.id.one_check == v.getId()){
				// Both limits must hold. For example, with OrderMaxScore 300 and UserScore "250",
				// 100 is accepted, while 200 (above 250) and 500 (above both) are rejected.
				if (100<=mOrderMaxScore && 100<=Integer.valueOf(mUserScore)) {
					mSelectRadioBtn = 1;
					initCBXData(mSelectRadioBtn);
				} else {
					Toast.makeText(ScoreActivity.this, "使用积分达到上限或者用户积分不足", Toast.LENGTH_SHORT).show();
					// Undoes the check that the click itself applied; mSelectRadioBtn keeps its
					// previous value.
					mOneCBX.setChecked(false);
				}
			} else if (R.id.two_check == v.getId()) {
				if (200<=mOrderMaxScore && 200<=Integer.valueOf(mUserScore)) {
					mSelectRadioBtn = 2;
					initCBXData(mSelectRadioBtn);
				} else {
					Toast.makeText(ScoreActivity.this, "使用积分达到上限或者用户积分不足", Toast.LENGTH_SHORT).show();
					mTwoCBX.setChecked(false);
				}
			} else if (R.id.five_check == v.getId()) {
				if (500<=mOrderMaxScore && 500<=Integer.valueOf(mUserScore)) {
					mSelectRadioBtn = 3;
					initCBXData(mSelectRadioBtn);
				} else {
					Toast.makeText(ScoreActivity.this, "使用积分达到上限或者用户积分不足", Toast.LENGTH_SHORT).show();
					mFiveCBX.setChecked(false);
				}
			}
		}
	};
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.commend_menu, menu);
		mMenuItem = menu.findItem(R.id.action_commit);
		// Relabels the shared commit item from the comment menu for this screen.
		mMenuItem.setTitle("使用");
		return super.onCreateOptionsMenu(menu);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
        case R.id.action_commit:
        	Intent mIntent = new Intent();
        	mIntent.setClass(this, PayActivity.class);
        	// The caller receives only the tier index (0–3) under "SelectRadio". It must map that
        	// index back to a point amount.
        	mIntent.putExtra("SelectRadio", mSelectRadioBtn);
        	setResult(RESULT_OK, mIntent);
        	finish();
        	overridePendingTransition(R.anim.back_right_in, R.anim.back_right_out);
            break;
        }
		return super.onOptionsItemSelected(item);
	}
}
