/*
 * Changes the login password using three fields with clear icons, a client-side check chain, and
 * then a background request whose status decides the outcome. mModifyMethod copies the fields into
 * member strings, and httpJson later sends those strings from the task thread, so each submit
 * reads the fields once. On status "1" the new password is stored locally and the screen closes.
 * Statuses "0" and "2" show failure toasts.
 */
package com.velnodor.accountactivity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.velnodor.comactivity.BaseActivity;
import com.velnodor.common.CommonTextWatcher;
import com.velnodor.common.CommonUtil;
import com.velnodor.common.HttpGetJsonData;
import com.velnodor.common.LoadViewTask;
import com.velnodor.fafatuan.R;

import java.util.HashMap;
import java.util.Map;

public class ModifyActivity extends BaseActivity {
	private ImageView mPwdIvw = null;
	private ImageView mNewPwdIvw = null;
	private ImageView mCheckPwdIvw = null;
	private EditText mPwdEtt = null;
	private EditText mNewPwdEtt = null;
	private EditText mCheckPwdEtt = null;
	private Button mCommitBtn = null;
	private String mPwdString = null;
	private String mNewPwdString = null;
	private String mCheckPwdString = null;
	private String mPwdStatus = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify);
		initView();
	}
	private void initView() {
		mPwdIvw = (ImageView) findViewById(R.id.ett_password_cancle);
		mPwdEtt = (EditText) findViewById(R.id.ett_psd);
		mNewPwdIvw = (ImageView) findViewById(R.id.new_ett_password_cancle);
		mNewPwdEtt = (EditText) findViewById(R.id.new_ett_psd);
		mCheckPwdIvw = (ImageView) findViewById(R.id.check_ett_password_cancle);
		mCheckPwdEtt = (EditText) findViewById(R.id.check_ett_psd);
		
		mPwdEtt.addTextChangedListener(new CommonTextWatcher(mPwdIvw));
		// Each clear icon is hidden through CommonTextWatcher, and its field is emptied in
		// onClick.
		mPwdIvw.setOnClickListener(mOnClickListener);
		
		mNewPwdEtt.addTextChangedListener(new CommonTextWatcher(mNewPwdIvw));
		mNewPwdIvw.setOnClickListener(mOnClickListener);
		
		mCheckPwdEtt.addTextChangedListener(new CommonTextWatcher(mCheckPwdIvw));
		mCheckPwdIvw.setOnClickListener(mOnClickListener);
		
		mCommitBtn = (Button) findViewById(R.id.commit_btn);
		mCommitBtn.setOnClickListener(mOnClickListener);
	}
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ett_password_cancle:
				CommonTextWatcher.hidenImageView(mPwdIvw);
				mPwdEtt.setText("");
				break;
			case R.id.new_ett_password_cancle:
				CommonTextWatcher.hidenImageView(mNewPwdIvw);
				mNewPwdEtt.setText("");
				break;
			case R.id.check_ett_password_cancle:
				CommonTextWatcher.hidenImageView(mCheckPwdIvw);
				mCheckPwdEtt.setText("");
				break;
				
			case R.id.commit_btn:

				mModifyMethod();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Checks in this order and stops at the first failure: current password empty, current
	 * password under 6 characters, new password empty, new equals current, confirmation empty, new
	 * differs from confirmation, new under 6 characters. For example, current "abc123" with new
	 * and confirmation "abc12" passes every check but the last and gets the six-character toast.
	 */
	private void mModifyMethod() {
		mPwdString = mPwdEtt.getText().toString();
		mNewPwdString = mNewPwdEtt.getText().toString();
		mCheckPwdString = mCheckPwdEtt.getText().toString();
		if (mPwdString.length() == 0) {
			Toast.makeText(getApplication(), "请输入当前密码", Toast.LENGTH_SHORT)
					.show();
		}else if (mPwdString.length() < 6) {
			Toast.makeText(getApplication(), "请输入正确的登录密码", Toast.LENGTH_SHORT)
					.show();
		} else if (mNewPwdString.length() == 0) {
			Toast.makeText(getApplication(), "新密码不能为空，请输入登录密码",
					Toast.LENGTH_SHORT).show();
		} else if (mPwdString.equals(mNewPwdString)) {
			Toast.makeText(getApplication(), "新旧密码不能一致",
					Toast.LENGTH_SHORT).show();
		} else if (mCheckPwdString.length() == 0) {
			Toast.makeText(getApplication(), "确认密码不能为空，请输入确认密码",
					Toast.LENGTH_SHORT).show();
		} else if (!mNewPwdString.equals(mCheckPwdString)) {
			Toast.makeText(getApplication(), "两次输入的密码不一致",
					Toast.LENGTH_SHORT).show();
		}else if (mNewPwdString.length() < 6) {
			Toast.makeText(getApplication(), "请输入六位以上登录密码",
					Toast.LENGTH_SHORT).show();
		} else {
			GetLoadData mGetLoadData = new GetLoadData(this, true);
			mGetLoadData.execute();
		}
	}
	 protected void httpJson() {
			Map<String, String> userMap = new HashMap<String, String>();
			userMap.put("user_name", CommonUtil.GetUserName(this));
			// The current password is sent under both user_pwd and old_pwd.
			userMap.put("user_pwd", mPwdString);
			userMap.put("old_pwd", mPwdString);
			userMap.put("new_pwd", mNewPwdString);
			HttpGetJsonData mGetJsonData = new HttpGetJsonData(this,userMap,"https://api.shop.example/account/password");
			// Runs on the background thread. The status string is read by onPostExecute on the UI
			// thread after doInBackground returns.
			mPwdStatus= mGetJsonData.mHttpGetData();
	}
	/*定义内部类,继承LoadViewTask*/
	 private class GetLoadData extends LoadViewTask{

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
			 // Any status other than "0", "1" or "2", including null, shows no toast and keeps the
			 // screen open.
			 if ("1".equals(mPwdStatus)) {
				Toast.makeText(getApplication(),"登录密码修改成功！",Toast.LENGTH_SHORT).show();
				// Stores the new password through CommonUtil before the screen finishes with its
				// closing animation.
				CommonUtil.SetUserPWD(ModifyActivity.this,mNewPwdString);
				ModifyActivity.this.finish();
				ModifyActivity.this.overridePendingTransition(R.anim.back_right_in, R.anim.back_right_out);
			}else if("0".equals(mPwdStatus)) {
				Toast.makeText(getApplication(),"登录密码修改失败！",Toast.LENGTH_SHORT).show();
			}else if("2".equals(mPwdStatus)) {
				Toast.makeText(getApplication(),"系统异常！",Toast.LENGTH_SHORT).show();
			}
			
		 }
	 }
}
