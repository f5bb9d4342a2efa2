/*
 * Screen shell that inflates activity_tuan_list and inherits up navigation and activity
 * registration from BaseActivity.
 */
package com.velnodor.comactivity;

import android.os.Bundle;

import com.velnodor.fafatuan.R;

/**
 * Deal list screen; TuanListFragment in its layout reads the extras and does the work.
 */
public class TuanListActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tuan_list);
	}
}
