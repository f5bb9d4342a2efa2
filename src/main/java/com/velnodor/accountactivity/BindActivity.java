/*
 * Binds a phone number to the stored account in two server round trips: the code button requests a
 * verification code, and the commit button sends the phone number together with that code. Both
 * buttons share one validator, CodeBtnClick, and mCommitClick tells it and the background task
 * which request to make and which status field to read. On a "1" bind status the phone is saved
 * locally and returned to the caller under BindPhone. On a "1" code status a 60-second countdown
 * disables the code button. An SMS broadcast receiver is registered in initView and unregistered
 * in onDestroy.
 */
package com.velnodor.accountactivity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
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

public class BindActivity extends BaseActivity {
	private EditText mPhoneEtt = null;
	/**
	 * Public and static, so it can be reached without a reference to the activity. onDestroy nulls
	 * it so the field does not keep the destroyed view.
	 */
	public static EditText mCommitEtt = null;
	private ImageView mPhoneCancle = null;
	private ImageView mCommitCancle = null;
	private String mPhoneString = null;
	private String mCodeString = null;
	/**
	 * Raw status strings from the code request and the bind request. onPostExecute compares them
	 * with "0", "1" and "2" and ignores any other value, including null.
	 */
	private String mCodeStatusString = null;
	private String mPhoneStatusString = null;
	private Button mCodeBtn = null;
	/**
	 * Counts down 60 000 ms in 1 000 ms ticks, so the code button shows the remaining seconds for
	 * about a minute before it re-enables.
	 */
	private TimeCount time = new TimeCount(60000, 1000);
	/**
	 * Set by the click handler before validation, and read again in httpJson and onPostExecute. A
	 * tap on the other button before the task ends changes which branch those take.
	 */
	private boolean mCommitClick = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind);
		initView();
	}
	SMSBroadcastReceiver receive;
	private void initView() {
		receive = new SMSBroadcastReceiver();
		IntentFilter filter = new IntentFilter();        
		// Gives this dynamically registered receiver the highest possible priority for the
		// SMS-received action.
		filter.setPriority(Integer.MAX_VALUE);
		filter.addAction("android.provider.Telephony.SMS_RECEIVED");  
		registerReceiver(receive,filter);  
		mCodeBtn = (Button) findViewById(R.id.code_btn);
		mCodeBtn.setOnClickListener(mCodeClickListener);
		mPhoneEtt = (EditText) findViewById(R.id.ett_phone);
		mCommitEtt = (EditText) findViewById(R.id.ett_code);
		mPhoneCancle = (ImageView) findViewById(R.id.phone_cancle);
		mCommitCancle = (ImageView) findViewById(R.id.code_cancle);
		mPhoneEtt.addTextChangedListener(new CommonTextWatcher(mPhoneCancle));
		mCommitEtt.addTextChangedListener(new CommonTextWatcher(mCommitCancle));
		mPhoneCancle.setOnClickListener(mCodeClickListener);
		mCommitCancle.setOnClickListener(mCodeClickListener);
		Button mBindBtn = (Button) findViewById(R.id.commit_btn);
		mBindBtn.setOnClickListener(mCodeClickListener);
	}
	private View.OnClickListener mCodeClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.code_btn:
				mCommitClick = false;
				CodeBtnClick();
				break;
			case R.id.commit_btn:
				mCommitClick = true;
				CodeBtnClick();
				break;
			case R.id.phone_cancle:
				CommonTextWatcher.hidenImageView(mPhoneCancle);
				mPhoneEtt.setText("");
				break;
			case R.id.code_cancle:
				CommonTextWatcher.hidenImageView(mCommitCancle);
				mCommitEtt.setText("");
				break;

			default:
				break;
			}
		}
	};
	/**
	 * Checks in order that the phone is not empty, that it passes isMobileNO, and, on the commit
	 * path only, that the code is not empty. The first failure shows a toast and stops; valid
	 * input starts the task with its progress dialog.
	 */
	private void CodeBtnClick() {
		mPhoneString = mPhoneEtt.getText().toString();
		if ("".equals(mPhoneString)) {
			Toast.makeText(getApplication(), "请输入绑定手机号！", Toast.LENGTH_SHORT).show();
		}else if (!CommonUtil.isMobileNO(mPhoneString)) {
			Toast.makeText(getApplication(), "请输入正确的手机号！", Toast.LENGTH_SHORT).show();
		}else {
			if (mCommitClick) {
				mCodeString = mCommitEtt.getText().toString();
				if ("".equals(mCodeString)) {
					Toast.makeText(getApplication(), "请输入验证码！", Toast.LENGTH_SHORT).show();
					return;
				}
			}
			GetLoadData mGetLoadData = new GetLoadData(this, true);
			mGetLoadData.execute();
		}
	}
	 /**
	  * Runs on the background thread from doInBackground. It posts the stored user name and
	  * password plus the typed phone, adds the code on the commit path, and stores the reply in
	  * the status field that matches the path.
	  */
	 protected void httpJson() {
			Map<String, String> userMap = new HashMap<String, String>();
			userMap.put("user_name", CommonUtil.GetUserName(this));
			userMap.put("user_pwd",  CommonUtil.GetUserPwd(this));
			userMap.put("mobile",  mPhoneString);
			if (mCommitClick) {
				userMap.put("valid_code", mCodeString);
				HttpGetJsonData mGetJsonData = new HttpGetJsonData(this,userMap,"https://api.shop.example/account/bind_mobile");
				mPhoneStatusString = mGetJsonData.mHttpGetData();
			}else {
				HttpGetJsonData mGetJsonData = new HttpGetJsonData(this,userMap,"https://api.shop.example/account/mobile");
				mCodeStatusString = mGetJsonData.mHttpGetData();
			}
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
			 System.out.println("反馈内容 "+mCodeStatusString);
			 // Branches on the same flag as httpJson, so it reads the status field that request
			 // just filled.
			 if (mCommitClick) {
				 if ("1".equals(mPhoneStatusString)) {
					 Intent mIntent = new Intent();
					 mIntent.putExtra("BindPhone",mPhoneString);
					 BindActivity.this.setResult(RESULT_OK,mIntent);
					 // The result is set first, then the number is saved locally and
					 // MytuanFragment.REGISTEROK is set to true before the activity finishes.
					 CommonUtil.SetMobile(BindActivity.this, mPhoneString);
					 MytuanFragment.REGISTEROK=true;
					 finish();
					 overridePendingTransition(R.anim.back_right_in,R.anim.back_right_out);
				 }else if ("0".equals(mPhoneStatusString)) {
					 Toast.makeText(getApplication(), "请输入正确的验证码！", Toast.LENGTH_SHORT).show();
				 }else if ("2".equals(mPhoneStatusString)) {
					 Toast.makeText(getApplication(), "请输入正确的手机号！", Toast.LENGTH_SHORT).show();
				 }
			}else {
				 if ("1".equals(mCodeStatusString)) {
					    time.start();
				 }else if ("0".equals(mCodeStatusString)) {
					 Toast.makeText(getApplication(), "手机号已经被绑定！", Toast.LENGTH_SHORT).show();
				 }else if ("2".equals(mCodeStatusString)) {
					 Toast.makeText(getApplication(), "手机号码格式错误！", Toast.LENGTH_SHORT).show();
				 }
			}
		 }
	 }
	 class TimeCount extends CountDownTimer {        
		 public TimeCount(long millisInFuture, long countDownInterval) {            
			 super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔        
		 }        
		 @Override        
		 public void onFinish() {//计时完毕时触发            
			 mCodeBtn.setText("重新验证");            
			 mCodeBtn.setEnabled(true);        
		 }        
		 @Override        
		 public void onTick(long millisUntilFinished){//计时过程显示            
			 // Disabled on every tick, so further code requests are blocked until onFinish
			 // relabels and re-enables the button.
			 mCodeBtn.setEnabled(false);            
			 // Uses integer division, so 59 400 ms remaining is shown as 59.
			 mCodeBtn.setText(millisUntilFinished /1000+"秒后重发");        
		 }
	 }
	 @Override
	protected void onDestroy() {
		// Unregistering the receiver from initView and cancelling the timer stops their callbacks
		// from reaching this activity after it is destroyed.
		if(receive != null)
		   unregisterReceiver(receive);
		time.cancel();
		mCommitEtt = null;
		super.onDestroy();
	}
}
