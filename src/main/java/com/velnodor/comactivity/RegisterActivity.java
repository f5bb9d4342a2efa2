/*
 * Handles sign-up. Each of the three fields gets a CommonTextWatcher tied to its clear icon, and
 * tapping an icon hides it and empties its field. The register button validates locally, then runs
 * GetLoadData. Its background step posts the name and password and keeps the raw response in
 * mUserId. onPostExecute interprets that string on the UI thread and, on success, opens the result
 * screen with the same credentials.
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
import com.velnodor.common.HttpGetJsonData;
import com.velnodor.common.LoadViewTask;
import com.velnodor.fafatuan.R;

import java.util.HashMap;
import java.util.Map;

//注册界面
public class RegisterActivity extends BaseActivity {

	private ImageView mUserNameCancleIgv = null;
	private ImageView mUserPassCancleIgv = null;
	private ImageView mUserCheckIgv = null;
	private EditText userNameEdit = null;
	private EditText userPswEdit = null;
	private EditText userCheckEdit = null;
	/**
	 * Fields 381 to 383 are set by RegisterMethod on the UI thread before the task starts.
	 * httpJson reads them in the background, and onPostExecute forwards them afterwards.
	 */
	private String mUserName = null;
	private String mUserPwd = null;
	private String mUserPwdCheck = null;
	/**
	 * Holds the whole response body of the register call, not a parsed field.
	 */
	private String mUserId = null;
	private TextView mAgreeMentTvw = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initView();
	}

	private void initView() {
		mUserNameCancleIgv = (ImageView) findViewById(R.id.user_name_cancle);
		mUserPassCancleIgv = (ImageView) findViewById(R.id.ett_password_cancle);
		mUserCheckIgv = (ImageView) findViewById(R.id.ett_password_cancle_check);
		userNameEdit = (EditText) findViewById(R.id.ett_user_name);
		userPswEdit = (EditText) findViewById(R.id.ett_psd);
		userCheckEdit = (EditText) findViewById(R.id.ett_psd_check);
		mAgreeMentTvw = (TextView) findViewById(R.id.register_tvw);
		mAgreeMentTvw.setOnClickListener(mOnClickListener);
		userNameEdit.addTextChangedListener(new CommonTextWatcher(mUserNameCancleIgv));
		userPswEdit.addTextChangedListener(new CommonTextWatcher(mUserPassCancleIgv));
		userCheckEdit.addTextChangedListener(new CommonTextWatcher(mUserCheckIgv));
		mUserNameCancleIgv.setOnClickListener(mOnClickListener);
		mUserPassCancleIgv.setOnClickListener(mOnClickListener);
		mUserCheckIgv.setOnClickListener(mOnClickListener);
		Button mRegisterBtn = (Button) findViewById(R.id.register_btn);
		mRegisterBtn.setOnClickListener(mOnClickListener);
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.register_tvw:
				StartToAgreementActivity();
				break;
			case R.id.user_name_cancle:
				// Each clear icon hides itself and then empties the field it is paired with.
				CommonTextWatcher.hidenImageView(mUserNameCancleIgv);
				userNameEdit.setText("");
				break;
			case R.id.ett_password_cancle:
				CommonTextWatcher.hidenImageView(mUserPassCancleIgv);
				userPswEdit.setText("");
				break;
			case R.id.ett_password_cancle_check:
				CommonTextWatcher.hidenImageView(mUserCheckIgv);
				userCheckEdit.setText("");
				break;
			case R.id.register_btn:
				RegisterMethod();
				break;
			default:
				break;
			}
		}
	};

	// 开启用户协议界面
	private void StartToAgreementActivity() {
		Intent mIntent = new Intent();
		mIntent.setClass(RegisterActivity.this, AgreementActivity.class);
		startActivity(mIntent);
		overridePendingTransition(R.anim.push_right_in,
				R.anim.push_right_out);
	}

	// 调用注册方法
	private void RegisterMethod() {
		mUserName = userNameEdit.getText().toString();
		mUserPwd = userPswEdit.getText().toString();
		mUserPwdCheck = userCheckEdit.getText().toString();
		// Checks stop at the first failure, in this order: empty name, length outside 4 to 18,
		// leading digit, '@' in the name, empty password, password under 6 characters, empty
		// confirmation, mismatch. For example, "9abc" passes the length check but fails the
		// leading-digit check.
		if (mUserName.length() == 0) {
			Toast.makeText(RegisterActivity.this.getApplication(), "请输入用户名",
					Toast.LENGTH_SHORT).show();
		} else if (mUserName.length() < 4 || mUserName.length() > 18) {
			Toast.makeText(RegisterActivity.this.getApplication(), "用户名必须在4-18位",
					Toast.LENGTH_SHORT).show();
		} else if (",1,2,3,4,5,6,7,8,9,0,".contains(mUserName.substring(0, 1))) {
			Toast.makeText(RegisterActivity.this.getApplication(), "用户名不能以数字开头",
					Toast.LENGTH_SHORT).show();
		} else if (mUserName.contains("@")) {
			Toast.makeText(RegisterActivity.this.getApplication(), "用户名不能包含@字符",
					Toast.LENGTH_SHORT).show();
		} else if (mUserPwd.length() == 0) {
			Toast.makeText(RegisterActivity.this.getApplication(), "请输入登录密码",
					Toast.LENGTH_SHORT).show();
		} else if (mUserPwd.length() < 6) {
			Toast.makeText(RegisterActivity.this.getApplication(), "请输入六位以上登录密码",
					Toast.LENGTH_SHORT).show();
		} else if (mUserPwdCheck.length() == 0) {
			Toast.makeText(RegisterActivity.this.getApplication(), "请确认密码",
					Toast.LENGTH_SHORT).show();
		} else if (!mUserPwd.equals(mUserPwdCheck)) {
			Toast.makeText(RegisterActivity.this.getApplication(), "密码不一致",
					Toast.LENGTH_SHORT).show();
		} else {
			// Only a form that passed every check reaches the network task, with its dialog flag
			// set.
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
			// The request runs before the superclass's background work, so mUserId is set before
			// onPostExecute.
			httpJson();
			return super.doInBackground(params);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// A null result means there was no reply, "-1" means the name is already taken and "0"
			// means failure. Any other string counts as success, and the entered name and password
			// are forwarded to the result screen.
			if (mUserId == null) {
				Toast.makeText(RegisterActivity.this.getApplication(), "注册失败！",
						Toast.LENGTH_SHORT).show();
			} else if ("-1".equals(mUserId)) {
				Toast.makeText(RegisterActivity.this.getApplication(), "已经被注册！",
						Toast.LENGTH_SHORT).show();
			} else if ("0".equals(mUserId)) {
				Toast.makeText(RegisterActivity.this.getApplication(), "注册失败！",
						Toast.LENGTH_SHORT).show();
			} else {
				Intent mIntent = new Intent();
				mIntent.setClass(RegisterActivity.this,
						RegisterResultActivity.class);
				mIntent.putExtra("user_name", mUserName);
				mIntent.putExtra("user_pwd", mUserPwd);
				startActivity(mIntent);
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);

			}
		}
	}

	// 调用注册接口
	protected void httpJson() {
		// Sends only the name and password. The reply string becomes mUserId unparsed.
		Map<String, String> userMap = new HashMap<String, String>();
		userMap.put("user_name", mUserName);
		userMap.put("user_pwd", mUserPwd);
		HttpGetJsonData mGetJsonData = new HttpGetJsonData(this, userMap,
				"https://api.shop.example/sign/reg");
		mUserId = mGetJsonData.mHttpGetData();
	}

}
