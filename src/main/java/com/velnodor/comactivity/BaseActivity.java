/*
 * Base for every screen. It turns on the action-bar up arrow and registers the activity with
 * FafatuanApplication from onCreate until onDestroy, so exit() can finish it. The up arrow closes
 * the screen with the back slide animation.
 */
package com.velnodor.comactivity;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;

import com.velnodor.common.FafatuanApplication;
import com.velnodor.fafatuan.R;

/**
 * 界面基类：标题栏返回，登记到应用
 */
public class BaseActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		FafatuanApplication.getInstance().addActivity(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			overridePendingTransition(R.anim.back_right_in, R.anim.back_right_out);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/** 返回上级界面：上级不在任务栈中时启动它 **/
	@Override
	public boolean navigateUpTo(Intent upIntent) {
		// When the parent is not in the task stack, super returns false, so the parent is started
		// fresh and this screen closed; true is returned either way.
		if (!super.navigateUpTo(upIntent)) {
			startActivity(upIntent);
			finish();
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		FafatuanApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}
}
