/*
 * Builds the "more" screen: a button and a MyListview that holds one row per category group except
 * the first. The button opens TuanListActivity with id "0", the all-categories label and an empty
 * child name. The grid cells inside the rows open the same activity with the same three extras and
 * the same slide-right animation.
 */
package com.velnodor.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.velnodor.comactivity.BaseActivity;
import com.velnodor.comactivity.TuanListActivity;
import com.velnodor.common.MyListview;
import com.velnodor.fafatuan.R;

public class MoreActivity extends BaseActivity{
	
	private MyListview mListView = null;
	
	private View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			
			Intent mIntent = new Intent();
			// The extras "id", "name" and "childname" are the keys that MoreGirdAdapter also sets
			// when it opens this activity.
			mIntent.setClass(MoreActivity.this, TuanListActivity.class);
            mIntent.putExtra("id", "0");
            mIntent.putExtra("name", "全部分类");
            mIntent.putExtra("childname", "");
            startActivity(mIntent);
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		
		Button mMoreBtn = (Button)findViewById(R.id.more_tuan_btn);
		mMoreBtn.setOnClickListener(mClickListener);
		
		mListView = (MyListview)findViewById(R.id.more_listview);
		
		// The adapter reads the shared Constant.groups and Constant.children lists when it binds
		// rows, so it needs nothing passed in besides the context.
		MoreListAdapter mAdapter = new MoreListAdapter(MoreActivity.this);
		mListView.setAdapter(mAdapter);
		
	}

	
}
