/*
 * Shows the no-data layout and nothing more, with no state or requests.
 */
package com.velnodor.comactivity;

import android.os.Bundle;

import com.velnodor.fafatuan.R;

public class ChouListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nodata);
	}
}
