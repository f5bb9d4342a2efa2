/*
 * Lets the user change their account name. The form is prefilled with the stored name, and the
 * commit button checks the text locally before starting GetLoadData. The task's background step
 * calls httpJson, which sends the request and stores the returned status code in mNameStatus; its
 * post-execute step then reads that field, so the two steps share state through the activity's
 * fields rather than through the task's result. On success the new name is saved locally and
 * handed back to the caller, and the screen closes; each other known code only shows a message.
 */
package com.velnodor.accountactivity;

import android.content.Context;
import android.content.Intent;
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
import com.velnodor.homefragment.MytuanFragment;

import java.util.HashMap;
import java.util.Map;

// 有url
public class ModifyNameActivity extends BaseActivity {
	private ImageView mNameIvw = null;
	private EditText mNameEtt = null;

	private Button mCommitBtn = null;
	// 用户名
	private String mNameString = null;
	// 提交后返回的值
	private String mNameStatus = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_name);
		initView();
	}

	private void initView() {
		mNameIvw = (ImageView) findViewById(R.id.ett_name_cancle);
		mNameEtt = (EditText) findViewById(R.id.ett_name);
		// 初始化数据项
		mNameEtt.setText(CommonUtil.GetUserName(this));
		// The clear icon is handed to CommonTextWatcher so that edits in the field can drive it;
		// the same icon is also a click target in mOnClickListener.
		mNameEtt.addTextChangedListener(new CommonTextWatcher(mNameIvw));
		mNameIvw.setOnClickListener(mOnClickListener);
		mCommitBtn = (Button) findViewById(R.id.commit_btn);
		mCommitBtn.setOnClickListener(mOnClickListener);
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.commit_btn:
				mModifyMethod();
				break;
			case R.id.ett_name_cancle:
				// Tapping the clear icon hides the icon and empties the field in one step.
				CommonTextWatcher.hidenImageView(mNameIvw);
				mNameEtt.setText("");
				break;

			default:
				break;
			}
		}
	};

	// 提交修改数据
	private void mModifyMethod() {
		// The text is kept in a field because httpJson reads mNameString later, from the
		// background step, after this method has returned.
		mNameString = mNameEtt.getText().toString();

		if (CommonUtil.CheckUserName(mNameString, this)) {
			// 能通过验证 才进行提交操作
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
			// Codes not listed below, including a null status, fall through every branch and show
			// nothing, leaving the screen open.
			if ("1".equals(mNameStatus)) {
				Toast.makeText(getApplication(), "用户名修改成功！",
						Toast.LENGTH_SHORT).show();
				Intent mIntent = new Intent();
				mIntent.putExtra("UserName",mNameString);
				// The result is set before finish so that the caller receives the new name in the
				// UserName extra.
				ModifyNameActivity.this.setResult(RESULT_OK,mIntent);
				// 设置用户名信息 整个过程中不需要 重新登陆
				CommonUtil.SetUserName(ModifyNameActivity.this, mNameString);
				MytuanFragment.REGISTEROK = true;
				finish();
				ModifyNameActivity.this.overridePendingTransition(
						R.anim.back_right_in, R.anim.back_right_out);
			} else if ("-5".equals(mNameStatus)) {
				Toast.makeText(getApplication(), "用户名必须在4-18位！",
						Toast.LENGTH_SHORT).show();
			} else if ("-3".equals(mNameStatus)) {
				Toast.makeText(getApplication(), "用户名不能以数字开头！",
						Toast.LENGTH_SHORT).show();
			} else if ("-2".equals(mNameStatus)) {
				Toast.makeText(getApplication(), "用户名不能包含@字符！",
						Toast.LENGTH_SHORT).show();
			} else if ("-1".equals(mNameStatus)) {
				Toast.makeText(getApplication(), "用户名重复，请换一个！",
						Toast.LENGTH_SHORT).show();
			} else if ("0".equals(mNameStatus)) {
				Toast.makeText(getApplication(), "新用户名和旧用户名相同",
						Toast.LENGTH_SHORT).show();
			} else if ("2".equals(mNameStatus)) {
				Toast.makeText(getApplication(), "系统异常，修改失败",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	// 请求数据方法
	protected void httpJson() {
		Map<String, String> userMap = new HashMap<String, String>();
		// The stored name is read here, before onPostExecute saves the new one, so the request
		// still names the account by its old name, with the new name in new_user_name.
		userMap.put("user_name", CommonUtil.GetUserName(this));
		userMap.put("user_pwd", CommonUtil.GetUserPwd(this));
		userMap.put("new_user_name", mNameString);

		HttpGetJsonData mGetJsonData = new HttpGetJsonData(this, userMap,
				"https://api.shop.example/account/edit_user_name");

		// 返回修改的状态
		mNameStatus = mGetJsonData.mHttpGetData();
	}
}
