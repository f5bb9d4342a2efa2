/*
 * Binds ResultListVO order rows to result_list_item views and passes taps on as Handler messages
 * instead of handling them here. getView reuses a ViewHolder kept in the row's tag and loads the
 * thumbnail through the application's ImageFetcher. It then picks the status text and button from
 * pay_status, is_complete and is_comment. Each tap posts a Message whose what is BTN_ITEM or
 * LLT_ITEM, whose arg1 is the row position and whose arg2 is a TUAN_* code, and the receiver looks
 * the row up in the same list. The Context must be an Activity whose Application is
 * FafatuanApplication, or the constructor's casts throw ClassCastException.
 */
package com.velnodor.data;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnodor.common.FafatuanApplication;
import com.velnodor.fafatuan.R;
import com.velnodor.google.imageCache.ImageFetcher;

import java.util.List;

public class TuanResultAdapter extends BaseAdapter {
	private LayoutInflater mInflater = null;
	private List<ResultListVO>	mResultListVOs = null;
	private Context mContext = null;
    private ImageFetcher mImageFetcher;
	private Handler mHandle = null;
	
	/**
	 * Values put in Message.what: BTN_ITEM for the status button and LLT_ITEM for the row's click
	 * area.
	 */
	public final static int BTN_ITEM = 1;
	public final static int LLT_ITEM = 2;
	
	/**
	 * Values put in Message.arg2 for a button tap, chosen by the status branch in getView. A
	 * row-area tap always sends 0, which equals TUAN_PAY, so the receiver must check what before
	 * arg2.
	 */
	public final static int TUAN_PAY = 0;
	public final static int TUAN_NO_XIAOFEI = 1;
	public final static int TUAN_NO_COMMEND = 2;
	public final static int TUAN_COMMEND = 3;
	
	public TuanResultAdapter(List<ResultListVO> mResultListVOs,Context context,Handler handle) {  
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    this.mResultListVOs = mResultListVOs;
	    mContext = context;
	    
	    FafatuanApplication application = (FafatuanApplication)((Activity) mContext).getApplication();
		mImageFetcher = application.getImageFetcher();
		
		mHandle = handle;
	}

	@Override
	public int getCount() {
		return mResultListVOs.size();
	}

	@Override
	public Object getItem(int position) {
		return mResultListVOs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
        // The findViewById lookups run only when a row is first inflated, and recycled rows bring
        // their holder back through the tag set here.
        if (view == null) {
        	holder = new ViewHolder();
            view = mInflater.inflate(R.layout.result_list_item, parent, false);
            holder.mBookBtn = (Button)view.findViewById(R.id.pay_btn);
            holder.mContentTvw = (TextView)view.findViewById(R.id.tuan_content);
            holder.mUrlImageView = (ImageView)view.findViewById(R.id.result_list_img);
            holder.mLinearLayout = (LinearLayout)view.findViewById(R.id.result_list_llt_click);
            holder.mPayStatusTvw = (TextView)view.findViewById(R.id.pay_status);
            holder.mSupplyTvw = (TextView)view.findViewById(R.id.title_tvw);
            holder.mScoreTvw = (TextView)view.findViewById(R.id.get_score);
            view.setTag(holder);
        } else {
            holder = (ViewHolder)view.getTag();
        }
        
		// A null img_path skips the image load and shows the loading image instead.
		if (mResultListVOs.get(position).getImg_path()!=null)
		{
			mImageFetcher.setLoadingImage(R.drawable.now_loading_s);
			mImageFetcher.loadImage(mResultListVOs.get(position).getImg_path(), holder.mUrlImageView);
		}else
		{
			holder.mUrlImageView.setTag(null);
			// The placeholder replaces whatever picture a recycled row still shows from its
			// previous position.
			holder.mUrlImageView.setImageResource(R.drawable.now_loading_s);
		}
		
		// Hidden first so that only the 待评价 branch below shows it, because otherwise a recycled
		// row would keep its old score line.
		holder.mScoreTvw.setVisibility(View.GONE);
        if (mResultListVOs.get(position).getDeal_sms_title() != null)
		{
			holder.mSupplyTvw.setText(mResultListVOs.get(position).getDeal_sms_title());
		}else
		{
			holder.mSupplyTvw.setText("");
		}
		// Joins the raw strings: total_price "99" and number "2" give 总价：99元 数量：2.
		holder.mContentTvw.setText("总价："+ mResultListVOs.get(position).getTotal_price()+"元 数量："+ mResultListVOs.get(position).getNumber());
		// Branches are tried in order, and the constant-first equals() calls make a null status
		// fall through with no exception. A row matching none gets no status text and no button.
		if ("3".equals(mResultListVOs.get(position).getPay_status()))
		{
			holder.mPayStatusTvw.setText("已关闭");
			holder.mBookBtn.setVisibility(View.GONE);
		}else if ("0".equals(mResultListVOs.get(position).getPay_status()))
		{
			holder.mPayStatusTvw.setText("待付款");
			holder.mBookBtn.setVisibility(View.VISIBLE);
			holder.mBookBtn.setText("付款");
			// A new listener is built on each bind so that it carries this row's position, because
			// the recycled row's old listener would report the previous position.
			holder.mBookBtn.setOnClickListener(new OnItemChildClickListener(BTN_ITEM,position,TUAN_PAY));
		}else if ("2".equals(mResultListVOs.get(position).getPay_status())&&"0".equals(mResultListVOs.get(position).getIs_complete()))
		{
			holder.mPayStatusTvw.setText("未消费");
			holder.mBookBtn.setVisibility(View.VISIBLE);
			holder.mBookBtn.setText("消费");
			holder.mBookBtn.setOnClickListener(new OnItemChildClickListener(BTN_ITEM,position,TUAN_NO_XIAOFEI));
		}else if ("1".equals(mResultListVOs.get(position).getIs_complete())&&"2".equals(mResultListVOs.get(position).getPay_status())&&"0".equals(mResultListVOs.get(position).getIs_comment()))
		{
			holder.mPayStatusTvw.setText("待评价");
			holder.mBookBtn.setVisibility(View.VISIBLE);
			holder.mBookBtn.setText("评价");
			
			holder.mScoreTvw.setVisibility(View.VISIBLE);
			holder.mScoreTvw.setText("可得积分"+mResultListVOs.get(position).getComment_score());
			holder.mBookBtn.setOnClickListener(new OnItemChildClickListener(BTN_ITEM,position,TUAN_NO_COMMEND));
		}else if ("1".equals(mResultListVOs.get(position).getIs_comment()))
		{
			holder.mPayStatusTvw.setText("已评价"+" "+mResultListVOs.get(position).getComment_score()+"分");
			holder.mBookBtn.setVisibility(View.GONE);
		}else
		{
			holder.mPayStatusTvw.setText("");
			holder.mBookBtn.setVisibility(View.GONE);
		}
		holder.mLinearLayout.setOnClickListener(new OnItemChildClickListener(LLT_ITEM,position,0));
		return view;
	}
	
	/**
	 * Stores fixed values at bind time and only forwards them, so the handler decides what a tap
	 * does.
	 */
	private class OnItemChildClickListener implements View.OnClickListener  
	{  
	    private int clickIndex ;
	    private int position ;
	    private int btnType ;
	    
	    public OnItemChildClickListener(int clickIndex,int position,int type)  
	    {    
	        this.clickIndex=clickIndex ;
	        this.position = position;
	        btnType = type; 
	    }  
	  
	    @Override     
	    public void onClick(View v)   
	    {    
	    	// Each tap builds a new Message, and sendMessage queues it on the handler's Looper, so
	    	// it is handled later rather than inside onClick.
	    	Message msg = new Message();
    		msg.what = clickIndex;
    		msg.arg1 = position;
    		msg.arg2 = btnType;
    		mHandle.sendMessage(msg);
	    }    
	} 

	/**
	 * Keeps the seven child views of one inflated row so that getView skips the lookups on
	 * recycled rows.
	 */
	private class ViewHolder {
		private Button mBookBtn;  
		private TextView mContentTvw; 
		private ImageView mUrlImageView;
		private LinearLayout mLinearLayout;
		private TextView mPayStatusTvw;
		private TextView mSupplyTvw;
		private TextView mScoreTvw;
    }
}
