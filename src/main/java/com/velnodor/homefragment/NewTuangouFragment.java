/*
 * Shows the home deal list inside a pull-to-refresh scroll view. The inflated layout becomes the
 * scroll view's child, and a GetLikeDataTask loads the first page at start and again on every
 * pull-down. Each task fills its own list in the background through httpJson. Only when that list
 * has at least one deal does it become mHotSaleList, with a new HotSaleAdapter built over it. The
 * item click listener reads mHotSaleList by position, so the list and the adapter have to be
 * replaced together.
 */
package com.velnodor.homefragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshScrollView;
import com.velnodor.comactivity.TuanDetailActivity;
import com.velnodor.comactivity.TuanListActivity;
import com.velnodor.common.HttpGetJsonData;
import com.velnodor.common.LoadViewTask;
import com.velnodor.common.MyListview;
import com.velnodor.data.HotSaleAdapter;
import com.velnodor.data.HotSaleVO;
import com.velnodor.fafatuan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewTuangouFragment extends Fragment 
{
	private Activity mActivity;
	private View mParent;
	private MyListview mLikeListView=null;
	private List<HotSaleVO>mHotSaleList=null;
	private PullToRefreshScrollView refreshableView=null;
	private GetLikeDataTask mGetLikeDataTask=null;
	private RelativeLayout mSearchRlt=null;
	private ScrollView mScrollView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		// Inflated without a parent because it is added by hand to the scroll view at index 0. The
		// fragment returns the PullToRefreshScrollView wrapper, so getView later gives back that
		// wrapper.
		View view = inflater.inflate(R.layout.test_fragment_tuangou,null);  
		refreshableView=new PullToRefreshScrollView(getActivity());
		mScrollView=refreshableView.getRefreshableView();
		mScrollView.addView(view,0);
		return refreshableView;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
        // mParent is the refresh wrapper. findViewById searches down from it through the scroll
        // view into the inflated layout.
        mParent= getView();
        mActivity=getActivity();
        
        System.out.println("   onActivityCreated  "); 
        refreshableView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) 
			{
				// Dropping the old reference does not stop a task that is still running. That task
				// still finishes and can still replace the shown list.
				if(mGetLikeDataTask!=null)
				{
					mGetLikeDataTask=null;
				}
				
				// A pull-down starts the task with false for the dialog flag, while the first load
				// below passes true.
				mGetLikeDataTask=new GetLikeDataTask(mActivity,false);
		        mGetLikeDataTask.execute();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) 
			{
			}
		});
        
        mGetLikeDataTask=new GetLikeDataTask(mActivity,true);
        mGetLikeDataTask.execute();
        
        Button mMoreBtn=(Button) mParent.findViewById(R.id.more_tuan_btn);
        mMoreBtn.setOnClickListener(new View.OnClickListener()
        {

			@Override
			public void onClick(View v) 
			{
				Intent mIntent=new Intent();
				mIntent.setClass(mActivity, TuanListActivity.class);
				// The full list is opened with id "0", a fixed category name and an empty child
				// name. This screen sends no type extra.
				mIntent.putExtra("id", "0"); 
				mIntent.putExtra("name", "全部分类");
				mIntent.putExtra("childname", "");
				mActivity.startActivity(mIntent);
				mActivity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
        	
        });
	}
	 
	/**
	 * Runs on the task's background thread and touches no views. It asks for page 1 with 20 items,
	 * expects an object whose data field holds the array of deals, and adds one HotSaleVO per
	 * element to newList. A null reply or bad JSON adds nothing.
	 */
	protected void httpJson(List<HotSaleVO> newList) 
     {
		Map<String, String> userMap = new HashMap<String, String>();
		userMap.put("page", "1");  
		userMap.put("page_size", "20"); 

		HttpGetJsonData mGetJsonData=new HttpGetJsonData(mActivity, userMap, "http://api.shop.example/deal/list_index");
		String httpResultString=mGetJsonData.mHttpGetData();
		 
		JSONArray userJsonArray=null;  
		if(httpResultString!=null)
		{
			System.out.println("tesxt   ktzx "+httpResultString);
			try 
			  {
				JSONObject mJsonObject=new JSONObject(httpResultString);
				userJsonArray= new JSONArray(mJsonObject.getString("data")); 
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		 }   
		if(userJsonArray!=null)
		{
			// Each element is parsed inside its own try, so an element that lacks a key is skipped
			// and the other elements still load.
			for(int i=0;i<userJsonArray.length();i++)    
			{
				try   
			    {           
			    	JSONObject hotSaleObject=userJsonArray.getJSONObject(i);
					HotSaleVO mHotSaleVO=new HotSaleVO();
					mHotSaleVO.setCurrent_price(hotSaleObject.getString("current_price"));
					mHotSaleVO.setDeal_id(hotSaleObject.getString("deal_id"));
			    	mHotSaleVO.setImg(hotSaleObject.getString("img"));
			    	mHotSaleVO.setImg_domain(hotSaleObject.getString("img_domain"));
			    	mHotSaleVO.setOrigin_price(hotSaleObject.getString("origin_price"));
			    	mHotSaleVO.setRate(hotSaleObject.getString("rate"));
			    	mHotSaleVO.setRate_total_count(hotSaleObject.getString("rate_total_count")); 
			    	mHotSaleVO.setSale_count(hotSaleObject.getString("sale_count"));
			    	mHotSaleVO.setShop_count(hotSaleObject.getString("shop_count"));
			    	mHotSaleVO.setSub_title(hotSaleObject.getString("sub_title"));
			    	mHotSaleVO.setSupplier_id(hotSaleObject.getString("supplier_id"));
			    	mHotSaleVO.setSupplier_name(hotSaleObject.getString("supplier_name"));
			    	// The image path joins img_domain, a fixed "/deal/208.126/" segment and img. A
			    	// domain D and an image a.jpg give "D/deal/208.126/a.jpg".
			    	mHotSaleVO.setImgPath(hotSaleObject.getString("img_domain")+"/deal/208.126/"+hotSaleObject.getString("img"));
			    	newList.add(mHotSaleVO);
			    } catch (JSONException e) {
		    		e.printStackTrace(); 
			    }  
			}
		 }
     }
	/**
	 * 根据网络请求来获取数据的异步方法
	 */
	private class GetLikeDataTask extends LoadViewTask{
		// 后台只填本任务的列表，界面用的列表在onPostExecute里替换
		private List<HotSaleVO> mNewList = new ArrayList<HotSaleVO>();

		public GetLikeDataTask(Context context, boolean isShowDialog) {
			super(context, isShowDialog); 
		}
		@Override
		protected Object doInBackground(Object... params) 
		{
			httpJson(mNewList);
			
			return super.doInBackground(params);
		}
		@Override
		protected void onPostExecute(Object result) {
			// The pull-down header is closed first, even when the load returned no deals.
			refreshableView.onPullDownRefreshComplete();
			super.onPostExecute(result);
			
			mLikeListView=(MyListview) mParent.findViewById(R.id.like_listview);
			// An empty result, whether from a failed request or from a reply with no deals, leaves
			// the current list and adapter on screen.
			if(mNewList.size()>0)
			{
				mHotSaleList=mNewList;
				HotSaleAdapter mHotSaleAdapter=new HotSaleAdapter(mHotSaleList,mActivity,"1");
				mHotSaleAdapter.notifyDataSetChanged();
		    	mLikeListView.setAdapter(mHotSaleAdapter);
		    	mLikeListView.setOnItemClickListener(mItemClickListener);
			}
		}
	}
	 
	private AdapterView.OnItemClickListener mItemClickListener=new AdapterView.OnItemClickListener() { 

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) 
		{
			Intent mIntent=new Intent();
			mIntent.setClass(mActivity, TuanDetailActivity.class);
			// position indexes mHotSaleList, which onPostExecute sets at the same moment as the
			// adapter built over it. buy_type is always "0" from this list.
			mIntent.putExtra("deal_id", mHotSaleList.get(position).getDeal_id());
			mIntent.putExtra("buy_type", "0"); 
			mActivity.startActivity(mIntent);
			
			mActivity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
	};
	@Override
	public void onResume() {
		super.onResume();
		System.out.println("onResume ");
	}
	@Override
	public void onPause() {
		super.onPause();
		System.out.println("onPause ");
	}
}
