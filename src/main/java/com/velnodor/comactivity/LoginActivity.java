/*
 * Login screen. LoginMethod checks that name and password are non-empty, then a LoadViewTask posts
 * them to the login endpoint through httpJson. onPostExecute reads mUserId to pick failure, bad
 * credentials or success; on success it saves the credentials to preferences and hands them back
 * to the caller with RESULT_OK. The fields mUserName, mUserPwd and mUserId carry data between
 * these steps, so they are set before the task starts and read only after it ends.
 */
package com.velnodor.comactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velnodor.common.CommonTextWatcher;
import com.velnodor.common.CommonUtil;
import com.velnodor.common.HttpGetJsonData;
import com.velnodor.common.LoadViewTask;
import com.velnodor.fafatuan.R;

import java.util.HashMap;
import java.util.Map;

//登录界面
public class LoginActivity extends BaseActivity {

	private ImageView mUserNameCancleIgv = null;
	private ImageView mUserPassCancleIgv = null;
	private EditText userNameEdit = null;
	private EditText userPswEdit = null;
	/**
	 * Captured by LoginMethod at tap time, so the request and the saved values match what was
	 * typed.
	 */
	private String mUserName = null;
	private String mUserPwd = null;
	/**
	 * Server reply: null is shown as a failed login, "0" as a wrong name or password, and any
	 * other value counts as success.
	 */
	private String mUserId = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initView();
	}

	private void initView() {
		mUserNameCancleIgv = (ImageView) findViewById(R.id.user_name_cancle);
		mUserPassCancleIgv = (ImageView) findViewById(R.id.ett_password_cancle);
		userNameEdit = (EditText) findViewById(R.id.ett_user_name);
		userPswEdit = (EditText) findViewById(R.id.ett_psd);
		userNameEdit.addTextChangedListener(new CommonTextWatcher(mUserNameCancleIgv));
		userPswEdit.addTextChangedListener(new CommonTextWatcher(mUserPassCancleIgv));
		mUserNameCancleIgv.setOnClickListener(mOnClickListener);
		mUserPassCancleIgv.setOnClickListener(mOnClickListener);
		Button mLoginBtn = (Button) findViewById(R.id.login_btn);
		mLoginBtn.setOnClickListener(mOnClickListener);
		TextView mRegisterTvw = (TextView) findViewById(R.id.register_tvw);
		mRegisterTvw.setOnClickListener(mOnClickListener);
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.user_name_cancle:
				CommonTextWatcher.hidenImageView(mUserNameCancleIgv);
				userNameEdit.setText("");
				break;
			case R.id.ett_password_cancle:
				CommonTextWatcher.hidenImageView(mUserPassCancleIgv);
				userPswEdit.setText("");
				break;
			case R.id.login_btn:
				LoginMethod();
				break;
			case R.id.register_tvw:
				Intent mIntent = new Intent();
				mIntent.setClass(LoginActivity.this, RegisterActivity.class);
				startActivity(mIntent);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				break;
			default:
				break;
			}
		}
	};

	private void LoginMethod() {
		mUserName = userNameEdit.getText().toString();
		mUserPwd = userPswEdit.getText().toString();
		// Name is checked first, so with both fields empty only the name prompt shows.
		if (mUserName.length() == 0) {
			Toast.makeText(getApplication(), "请输入用户名", Toast.LENGTH_SHORT).show();
		} else if (mUserPwd.length() == 0) {
			Toast.makeText(getApplication(), "请输入登录密码", Toast.LENGTH_SHORT).show();
		} else {
			// true asks LoadViewTask to show its dialog while the request runs.
			GetLoadData mGetLoadData = new GetLoadData(this, true);
			mGetLoadData.execute();
		}
	}

	private class GetLoadData extends LoadViewTask {

		public GetLoadData(Context context, boolean isShowDialog) {
			super(context, isShowDialog);
		}

		@Override
		protected Object doInBackground(Object... params) {
			httpJson();
			return super.doInBackground(params);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// mUserId was filled by httpJson during the task, so it is only read here, after the
			// request has finished.
			if (mUserId == null) {
				Toast.makeText(getApplication(), "登录失败！", Toast.LENGTH_SHORT).show();
			} else if ("0".equals(mUserId)) {
				Toast.makeText(getApplication(), "用户名或密码错误！", Toast.LENGTH_SHORT).show();
			} else {
				// Saves name, password and LoginStatus before finishing, so screens that read
				// CommonUtil see the user as logged in.
				CommonUtil.CommitData2Share(LoginActivity.this, mUserName, mUserPwd);
				Intent mIntent = new Intent();
				mIntent.putExtra("UserName", mUserName);
				mIntent.putExtra("UserPwd", mUserPwd);
				// The caller gets the name and password back as the UserName and UserPwd extras.
				setResult(RESULT_OK, mIntent);
				finish();
				overridePendingTransition(R.anim.back_right_in, R.anim.back_right_out);
			}
		}
	}

	// 调用登录接口
	protected void httpJson() {
		Map<String, String> userMap = new HashMap<String, String>();
		userMap.put("user_name", mUserName);
		userMap.put("user_pwd", mUserPwd);
		HttpGetJsonData mGetJsonData = new HttpGetJsonData(this, userMap,
				"https://api.shop.example/sign/login");
		mUserId = mGetJsonData.mHttpGetData();
	}
}
