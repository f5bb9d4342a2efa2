/*
 * Shows only the shared no-data layout; it loads nothing and has no other behaviour.
 */
package com.velnodor.comactivity;

import android.os.Bundle;

import com.velnodor.fafatuan.R;

/**
 * 券界面
 */
public class FafaQuanActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nodata);

	}

}
