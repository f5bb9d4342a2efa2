/*
 * Shows the account page: it starts with the login row visible and the account row hidden, and
 * when a login is stored or the login screen returns credentials, GetLoadTask calls httpJson on a
 * background thread to fill mUserInfoVO, then onPostExecute swaps the rows and shows the name,
 * balance and points. One shared click listener sends each menu row to its screen, or to
 * LoginActivity first when CommonUtil reports no login. Results come back through
 * onActivityResult, matched by LoginRequsetcode or AccountCode. The static REGISTEROK flag lets
 * onResume start one reload after another screen sets it.
 */
package com.velnodor.homefragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnodor.accountactivity.AccountActivity;
import com.velnodor.comactivity.ChouListActivity;
import com.velnodor.comactivity.DaiListActivity;
import com.velnodor.comactivity.FafaQuanActivity;
import com.velnodor.comactivity.LoginActivity;
import com.velnodor.comactivity.ScoreListActivity;
import com.velnodor.comactivity.TuanListActivity;
import com.velnodor.comactivity.TuanResultListActivity;
import com.velnodor.comactivity.YuListActivity;
import com.velnodor.common.CommonUtil;
import com.velnodor.common.HttpGetJsonData;
import com.velnodor.common.LoadViewTask;
import com.velnodor.data.UserInfoVO;
import com.velnodor.fafatuan.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MytuanFragment extends Fragment
{
	private Activity mActivity;
	private View mParent;
	private RelativeLayout mAccountRlt=null;  
	private RelativeLayout mLoginRlt=null;
	/**
	 * Request code for LoginActivity. onActivityResult tells results apart by comparing against
	 * it, so it must stay different from AccountCode (1 against 2).
	 */
	private int LoginRequsetcode=1;
	private int AccountCode=2;
    /**
     * Credentials returned by LoginActivity. While mUserNameString is null, httpJson uses the
     * credentials stored through CommonUtil instead.
     */
    private String mUserNameString=null;
    private String mUserPwdString=null;
    /**
     * Filled by httpJson and set to null when a field lookup fails. Both onPostExecute and
     * StartToAccountActivity branch on whether it is null.
     */
    private UserInfoVO mUserInfoVO=null;
    private GetLoadTask mGetLoadTask=null;
    /**
     * Static, so other screens can set it. onResume reloads only while it is true, and every
     * finished GetLoadTask sets it back to false, so each setting causes at most one reload.
     */
    public static boolean REGISTEROK=false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		View view = inflater.inflate(R.layout.fragment_my,container,false);  
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
        // getView returns the layout inflated in onCreateView. All later view lookups go through
        // mParent.
        mParent= getView();
        mActivity=getActivity();
        
        mAccountRlt=(RelativeLayout) mParent.findViewById(R.id.my_account_rlt);
        mLoginRlt=(RelativeLayout) mParent.findViewById(R.id.my_login_rlt);
        // The page starts in the logged-out state. The account row is shown only after a load that
        // produced a user record.
        mAccountRlt.setVisibility(View.GONE);
        mLoginRlt.setVisibility(View.VISIBLE);
        
        mAccountRlt.setOnClickListener(mOnClickListener);
        Button mLoginBtn=(Button) mParent.findViewById(R.id.login_btn);
        mLoginBtn.setOnClickListener(mOnClickListener);
        RelativeLayout mOrderRlt=(RelativeLayout) mParent.findViewById(R.id.my_order_llt);
        mOrderRlt.setOnClickListener(mOnClickListener);
        RelativeLayout mFafaQuanRlt=(RelativeLayout) mParent.findViewById(R.id.my_ticket_llt);
        mFafaQuanRlt.setOnClickListener(mOnClickListener);
        RelativeLayout mLikeRlt=(RelativeLayout) mParent.findViewById(R.id.my_like_rlt);
        mLikeRlt.setOnClickListener(mOnClickListener);
        RelativeLayout mBookRlt=(RelativeLayout) mParent.findViewById(R.id.my_book_llt);
        mBookRlt.setOnClickListener(mOnClickListener);
        RelativeLayout mCommendRlt=(RelativeLayout) mParent.findViewById(R.id.everyday_llt);
        mCommendRlt.setOnClickListener(mOnClickListener);
        RelativeLayout mCoreRlt=(RelativeLayout) mParent.findViewById(R.id.account_point_llt);
        mCoreRlt.setOnClickListener(mOnClickListener);
        RelativeLayout mLotteryRlt=(RelativeLayout) mParent.findViewById(R.id.my_lottery_llt);
        mLotteryRlt.setOnClickListener(mOnClickListener);
        RelativeLayout mVoucherRlt=(RelativeLayout) mParent.findViewById(R.id.my_voucher_llt);
        mVoucherRlt.setOnClickListener(mOnClickListener);
        // The account loads on its own only when a login is already stored. Otherwise the login
        // button is the only way in.
        if(CommonUtil.GetLoginStatus(mActivity))
        {  
        	mGetLoadTask=new GetLoadTask(mActivity,true);
        	mGetLoadTask.execute();
		}

	}
	private View.OnClickListener mOnClickListener=new View.OnClickListener() 
	{   
	    @Override
	    public void onClick(View v) 
	    {
	    	// Every row except the account row and the login button needs a login. Each one checks
	    	// CommonUtil.GetLoginStatus and otherwise opens the login screen. A login there starts
	    	// a load; it does not open the row that was tapped.
	    	switch (v.getId()) 
	    	{
			case R.id.my_account_rlt:
			{
				StartToAccountActivity();
			}
				break;
			case R.id.login_btn:
			{
				StartToLoginActivity();
			}
				break;
			case R.id.my_order_llt:
			{
				if(CommonUtil.GetLoginStatus(mActivity))
				{
					StartToTuanResultListActivity("0");
				}else {
					StartToLoginActivity();
				 }
			} 
			break;
			case R.id.my_ticket_llt:
			{
				if(CommonUtil.GetLoginStatus(mActivity))
				{
			    	 StartToFafaQuanActivity();
			     }else{
			    	 StartToLoginActivity();
				 }
			}
				break;
			case R.id.my_like_rlt: 
			{
				if(CommonUtil.GetLoginStatus(mActivity))
				{
					// This row and the everyday row open the same TuanListActivity; the only
					// difference is the type extra, "1" here and "0" there.
					StartToTuanListActivity("1");
				}else {
					StartToLoginActivity();
				}

			} 
			break;
			case R.id.my_book_llt:
			{
				if(CommonUtil.GetLoginStatus(mActivity))
				{
			    	 StartToYuListActivity();
			     }else{
			    	 StartToLoginActivity();
				 }
			}
				break;
			case R.id.everyday_llt:
			{
				if(CommonUtil.GetLoginStatus(mActivity))
				{
					StartToTuanListActivity("0");
				}else {
					StartToLoginActivity();
				}

			}
				break;
			case R.id.account_point_llt:
			{
				if(CommonUtil.GetLoginStatus(mActivity))
				{
					StartToScoreListActivity();
				}else {
					StartToLoginActivity();
				}

			}
				break;
			case R.id.my_lottery_llt:
			{
				if(CommonUtil.GetLoginStatus(mActivity))
				{
			    	 StartToChouListActivity();
			    }else {
			    	 StartToLoginActivity();
			    }
			}
				break;
			case R.id.my_voucher_llt:
			{
				if(CommonUtil.GetLoginStatus(mActivity))
				{
			    	 StartToDaiListActivity();
			     }else{
			    	 StartToLoginActivity();
				 }
			}
				break;
			default:
				break;
			}   



	    }
	};
	/**
	 * Started for a result so that onActivityResult can pick up the entered credentials under
	 * LoginRequsetcode. The slide animation is applied right after the launch, as with every other
	 * screen here.
	 */
	private void StartToLoginActivity()
	{
		Intent mIntent=new Intent();
		mIntent.setClass(mActivity, LoginActivity.class);
		startActivityForResult(mIntent, LoginRequsetcode);   
    			
		mActivity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out); 
	}
	/**
	 * The user record is attached only once it has loaded; before that, AccountActivity starts
	 * with no extras. The launch uses AccountCode, so any non-null result intent resets this page
	 * to the logged-out state.
	 */
	private void StartToAccountActivity()
	{
		Intent mIntent=new Intent();
		mIntent.setClass(mActivity, AccountActivity.class);
		if(mUserInfoVO!=null)
		{
			Bundle mBundle=new Bundle();
			mBundle.putSerializable("UserInfoVO", mUserInfoVO);
			mIntent.putExtras(mBundle);
		}  
		startActivityForResult(mIntent, AccountCode);
		mActivity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
	/**
	 * Launched through the fragment's startActivity, with no result awaited. The launchers further
	 * down call the activity's startActivity instead.
	 */
	private void StartToTuanResultListActivity(String type)
	{
		Intent mIntent=new Intent();
		mIntent.putExtra("type", type);
		mIntent.setClass(mActivity, TuanResultListActivity.class);
    	startActivity(mIntent);
    	mActivity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) 
	{
		super.onCreateOptionsMenu(menu, inflater);
		   
	}
	@Override
	public void setHasOptionsMenu(boolean hasMenu) 
	{
		super.setHasOptionsMenu(hasMenu);
		 
	}
	
	@Override 
	public void onActivityResult(int requestCode, int resultCode, Intent data)  
	{
		super.onActivityResult(requestCode, resultCode, data); 
			if(requestCode==LoginRequsetcode)
			{
				// A null intent leaves the page unchanged. Otherwise the returned UserName and
				// UserPwd are kept for httpJson, and a new load with a dialog starts.
				if(data!=null)
				{
					mUserNameString=data.getExtras().getString("UserName");
		    		mUserPwdString=data.getExtras().getString("UserPwd");
					mGetLoadTask=new GetLoadTask(mActivity,true);
		        	mGetLoadTask.execute(); 
				}
			}else if(requestCode==AccountCode){
	        	// Any non-null result from AccountActivity is treated as a logout: the rows flip
	        	// back and the point text is cleared. The name and balance views are not touched.
	        	if(data!=null)
	        	{
	        		mAccountRlt.setVisibility(View.GONE);
	        		mLoginRlt.setVisibility(View.VISIBLE);
	        		TextView mPoinTvw=(TextView) mParent.findViewById(R.id.point_value);
	        		mPoinTvw.setText("");
				}
				
			}  
	}
	/**
	 * Called from GetLoadTask.doInBackground, so it runs off the UI thread and touches no views.
	 * It prefers the credentials from the last login result and otherwise reads the stored ones.
	 * It sends them with HttpGetJsonData and copies ten string fields of the JSON reply into a new
	 * UserInfoVO.
	 */
	protected void httpJson() 
     {

		Map<String, String> userMap = new HashMap<String, String>();
		if(mUserNameString==null)
		{
			userMap.put("user_name", CommonUtil.GetUserName(mActivity));  
			userMap.put("user_pwd", CommonUtil.GetUserPwd(mActivity)); 
		}else {
			userMap.put("user_name", mUserNameString);  
			userMap.put("user_pwd", mUserPwdString);
		}
		
		HttpGetJsonData mGetJsonData=new HttpGetJsonData(mActivity, userMap, "https://api.shop.example/account/user_info");
		String httpResultString=mGetJsonData.mHttpGetData();
		JSONObject mJsonObject=null;
		// When the reply is null or is not valid JSON, mJsonObject stays null, no new record is
		// built and mUserInfoVO keeps whatever it held before.
		if(httpResultString!=null)
		{
			try 
			  {
				mJsonObject=new JSONObject(httpResultString);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		 }  
		if(mJsonObject!=null)
		{
			try 
			{
				mUserInfoVO=new UserInfoVO();
				mUserInfoVO.setCreate_time(mJsonObject.getString("create_time"));
				mUserInfoVO.setEmail(mJsonObject.getString("email"));
				mUserInfoVO.setGrowth_value(mJsonObject.getString("growth_value"));
				mUserInfoVO.setLogin_ip(mJsonObject.getString("login_ip"));
				mUserInfoVO.setLogin_time(mJsonObject.getString("login_time"));
				mUserInfoVO.setMobile(mJsonObject.getString("mobile"));
				mUserInfoVO.setMoney(mJsonObject.getString("money"));
				mUserInfoVO.setScore(mJsonObject.getString("score"));
				mUserInfoVO.setUser_id(mJsonObject.getString("user_id"));
				mUserInfoVO.setUser_name(mJsonObject.getString("user_name"));
			} catch (JSONException e) {
				// getString throws when a key is missing, so one absent field throws away the
				// whole record instead of leaving it half filled.
				mUserInfoVO=null;
				e.printStackTrace();
			}
		}
     }
	/**
	 * 根据网络请求来获取数据的异步方法
	 */
	private class GetLoadTask extends LoadViewTask{

		/**
		 * isShowDialog is passed on to LoadViewTask. Every caller in this fragment passes true.
		 */
		public GetLoadTask(Context context, boolean isShowDialog) {
			super(context, isShowDialog); 
		} 
		@Override
		protected Object doInBackground(Object... params) 
		{
			// The network call runs here, before the superclass's own background step. Its result
			// is left in mUserInfoVO instead of being returned.
			httpJson();
			return super.doInBackground(params);
		}
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// Cleared whether or not the load produced a record, so a reload that fails is not
			// tried again on the next resume.
			REGISTEROK=false; 
			if(mUserInfoVO!=null)
			{
				mAccountRlt.setVisibility(View.VISIBLE);
				mLoginRlt.setVisibility(View.GONE); 
				TextView mAccountName=(TextView) mParent.findViewById(R.id.my_account_name_tvw);
				mAccountName.setText(mUserInfoVO.getUser_name());
				TextView mBalanceTvw=(TextView) mParent.findViewById(R.id.my_balance_value);
				mBalanceTvw.setText(mUserInfoVO.getMoney()); 
				TextView mPointTvw=(TextView) mParent.findViewById(R.id.point_value);
				mPointTvw.setText(mUserInfoVO.getScore()); 
				// Besides filling the views, the mobile number is saved through CommonUtil.
				CommonUtil.SetMobile(mActivity, mUserInfoVO.getMobile());
	        }
		}
	}
	@Override
	public void onResume() {
		super.onResume();

		System.out.println("onResume  ");
		if(REGISTEROK) 
		{if(CommonUtil.GetLoginStatus(mActivity))
		   {
			// Clearing the remembered name makes httpJson fall back to the stored credentials from
			// CommonUtil, not the ones from the last login result.
			mUserNameString=null;
			mGetLoadTask=new GetLoadTask(mActivity,true);
	       	mGetLoadTask.execute();
		   }
		}
	}
	/**
	 * This launcher and the ones after it start their screen through the host activity and wait
	 * for no result.
	 */
	private void StartToTuanListActivity(String type) {
		Intent mIntent=new Intent();
		mIntent.setClass(mActivity, TuanListActivity.class);
		mIntent.putExtra("type", type); 
		mActivity.startActivity(mIntent);
		mActivity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
	private void StartToScoreListActivity() {
		Intent mIntent=new Intent();
		mIntent.setClass(mActivity, ScoreListActivity.class);
		mActivity.startActivity(mIntent);
		mActivity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
	private void StartToYuListActivity() {
		Intent mIntent=new Intent();
		mIntent.setClass(mActivity, YuListActivity.class);
		mActivity.startActivity(mIntent);
		mActivity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
	private void StartToChouListActivity() {
		Intent mIntent=new Intent();
		mIntent.setClass(mActivity, ChouListActivity.class);
		mActivity.startActivity(mIntent);
		mActivity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
	private void StartToDaiListActivity() {
		Intent mIntent=new Intent();
		mIntent.setClass(mActivity, DaiListActivity.class);
		mActivity.startActivity(mIntent);
		mActivity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
	private void StartToFafaQuanActivity() {
		Intent mIntent=new Intent();
		mIntent.setClass(mActivity, FafaQuanActivity.class);
		mActivity.startActivity(mIntent);
		mActivity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
}
