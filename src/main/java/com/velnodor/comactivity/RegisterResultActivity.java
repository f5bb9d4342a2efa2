/*
 * Confirms a finished registration. onCreate saves the name and password extras through
 * CommonUtil.CommitData2Share and sets MytuanFragment.REGISTEROK, so both happen as soon as the
 * screen opens, whatever is tapped next. The start button and the action-bar home item both call
 * TopMethod to return to the declared parent activity.
 */
package com.velnodor.comactivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.velnodor.common.CommonUtil;
import com.velnodor.fafatuan.R;
import com.velnodor.homefragment.MytuanFragment;

//注册结果界面
public class RegisterResultActivity extends BaseActivity {

	private String mPwdString = null;
	private String mUserNameString = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_result);
		mPwdString = this.getIntent().getExtras().getString("user_pwd");
		mUserNameString = this.getIntent().getExtras().getString("user_name");
		Button mCommitBtn = (Button) this.findViewById(R.id.start_btn);
		mCommitBtn.setOnClickListener(mCommitListener);
		// The extras must be read first, since this call stores exactly those two values.
		CommonUtil.CommitData2Share(this,mUserNameString, mPwdString);
		MytuanFragment.REGISTEROK = true;
	}
	
	private View.OnClickListener mCommitListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
				TopMethod();
		}
	};
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			TopMethod();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	private void TopMethod(){
		Intent upIntent = NavUtils.getParentActivityIntent(this);
		// If the parent is not in this task, TaskStackBuilder builds a fresh back stack. Otherwise
		// CLEAR_TOP lets navigateUpTo return to the existing parent and drop the screens above it.
		// Both paths use the back slide animation.
		if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
			TaskStackBuilder.create(this)
					.addNextIntentWithParentStack(upIntent).startActivities();
			this.overridePendingTransition(R.anim.back_right_in,
					R.anim.back_right_out);
		} else {
			upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			NavUtils.navigateUpTo(this, upIntent);
			this.overridePendingTransition(R.anim.back_right_in,
					R.anim.back_right_out);
		}
	} 

}
