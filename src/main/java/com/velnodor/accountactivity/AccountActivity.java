/*
 * Shows the signed-in account's masked phone number and user name, and sends taps on the password,
 * phone-binding and name rows to their own screens. Binding and renaming are started with request
 * codes 1 and 2, so onActivityResult can tell which screen returned and refresh only that row from
 * the returned extras. Logout asks for confirmation first. It then blanks the stored credentials
 * and login flag and finishes with RESULT_OK.
 */
package com.velnodor.accountactivity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnodor.comactivity.BaseActivity;
import com.velnodor.common.CommonUtil;
import com.velnodor.data.UserInfoVO;
import com.velnodor.fafatuan.R;

public class AccountActivity extends BaseActivity  {
	 /**
	  * Request codes passed to startActivityForResult and compared in onActivityResult, so the two
	  * values must stay distinct.
	  */
	 private int mBindCode = 1;
	 private int mNameCode = 2;
	 private TextView mPhoneTvw = null;
	 private TextView mNameTvw;
	 private UserInfoVO mUserInfoVO = null;
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account);
		// The launching intent is expected to carry an extras bundle with a serialized UserInfoVO
		// under the key UserInfoVO, since getExtras() is dereferenced directly.
		mUserInfoVO = (UserInfoVO) getIntent().getExtras().getSerializable("UserInfoVO");
		initView();
	}	
	private void initView() {
		RelativeLayout mModifyRlt = (RelativeLayout) findViewById(R.id.loginpwd_llt);
		mModifyRlt.setOnClickListener(mOnClickListener);
		RelativeLayout mPhoneRlt = (RelativeLayout) findViewById(R.id.phone_llt);
		mPhoneRlt.setOnClickListener(mOnClickListener);
		RelativeLayout mNameRlt = (RelativeLayout) findViewById(R.id.username_llt);
		mNameRlt.setOnClickListener(mOnClickListener);
		mPhoneTvw = (TextView) findViewById(R.id.phone_text);
		// The phone row keeps its layout text unless a non-empty mobile is stored. When one is,
		// the number is shown through PhoneNumberToSecret after a fixed "bound phone" prefix.
		if (CommonUtil.GetMobile(this)!=null&&!"".equals(CommonUtil.GetMobile(this))) {
			mPhoneTvw.setText("已绑手机号 "+CommonUtil.PhoneNumberToSecret(CommonUtil.GetMobile(this)));
		}
		mNameTvw = (TextView) findViewById(R.id.username_text);
		mNameTvw.setText(CommonUtil.GetUserName(this));
		Button mLogOut = (Button) findViewById(R.id.logout_btn);
		mLogOut.setOnClickListener(mOnClickListener);
	}
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		   // Each click creates one fresh Intent, and each case only sets its target class; the
		   // logout and default cases leave it unused.
		   Intent mIntent = new Intent();
			switch (v.getId()) {
			case R.id.loginpwd_llt:
				mIntent.setClass(AccountActivity.this, ModifyActivity.class);
				startActivity(mIntent);
				// The slide-in animation is applied straight after starting the activity, which is
				// when overridePendingTransition takes effect.
				AccountActivity.this.overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
				break;
			case R.id.phone_llt:
				mIntent.setClass(AccountActivity.this,BindActivity.class);
				// Launched for a result so the phone label can be updated from the returned extras
				// without reading stored data again.
				startActivityForResult(mIntent,mBindCode);
				overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
				break;
			case R.id.username_llt:
				mIntent.setClass(AccountActivity.this, ModifyNameActivity.class);
				startActivityForResult(mIntent,mNameCode);
				overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
				break;
			case R.id.logout_btn:
				LogoutMethod();
				break;

			default:
				break;
			}
			
		}
	};
	/**
	 * Nothing is cleared until the positive button is pressed; the negative button only dismisses
	 * the dialog.
	 */
	private void LogoutMethod() {
		Dialog alertDialog = new AlertDialog.Builder(this).
		        setTitle("退出当前账户").
		        setMessage("您确定退出当前账户？").
		        setPositiveButton("确定", new DialogInterface.OnClickListener() {
		          @Override
		          public void onClick(DialogInterface dialog, int which) {
		        	  SharedPreferences mPreferences = getSharedPreferences("fafatuan_user_message_pref", MODE_PRIVATE); 
		      		SharedPreferences.Editor editor = mPreferences.edit();
		      		// The keys are overwritten rather than removed, so later readers of these
		      		// preferences see empty strings and a false LoginStatus.
		      		editor.putString("UserName", "");
		      		editor.putString("UserPwd", "");
		      		editor.putString("mobile", "");
		      		editor.putBoolean("LoginStatus", false);//预存登录返回状态
		      		// commit() writes synchronously, so the cleared state is on disk before the
		      		// result is set and the activity finishes.
		      		editor.commit();
		      		Intent mIntent = new Intent();
		      		// RESULT_OK with an empty intent tells the caller that the logout went
		      		// through.
		      		AccountActivity.this.setResult(RESULT_OK,mIntent);
		      		finish();
		      		overridePendingTransition(R.anim.back_right_in,R.anim.back_right_out);
		          }
		        }).
		        setNegativeButton("取消", new DialogInterface.OnClickListener() {
		          @Override
		          public void onClick(DialogInterface dialog, int which) {
		          }
		        }).
		        create();
		        alertDialog.show();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a non-null data intent updates a row, so a screen that finishes without setting a
		// result leaves the labels unchanged. For example, BindActivity returns BindPhone only
		// after a "1" bind status.
		if (requestCode == mBindCode) {
			if (data!=null) {
				Bundle mBundle = data.getExtras();
				String phone = mBundle.getString("BindPhone");
				mPhoneTvw.setText("已绑手机号 "+CommonUtil.PhoneNumberToSecret(phone));
			}
		}else if (requestCode == mNameCode) {
			if (data!=null) {
				Bundle mBundle = data.getExtras();
				String name = mBundle.getString("UserName");
				mNameTvw.setText(name);
			}
		}
	}
}
