/*
 * Shows the score passed in the "comment_score" extra and offers one action-bar item, titled "完成",
 * that navigates up to the parent activity. When the parent is not in the current task, the
 * navigation rebuilds the back stack for it. Otherwise it returns to the existing parent and
 * clears the activities above it, using the back animation in both cases.
 */
package com.velnodor.comactivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.velnodor.fafatuan.R;

/**
 * 评论结果
 */
public class CommentResultActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_result);			

		String mScore = getIntent().getExtras().getString("comment_score");
		TextView mScoreTvw = (TextView) findViewById(R.id.comment_score);
		mScoreTvw.setText(mScore);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {  
        // Inflate the menu; this adds items to the action bar if it is present.          
  	    getMenuInflater().inflate(R.menu.commend_menu, menu);  
  	    // The shared comment menu's commit item is reused here with its title replaced.
  	    menu.findItem(R.id.action_commit).setTitle("完成");    
        return super.onCreateOptionsMenu(menu);  
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {   
	    switch (item.getItemId()){	
	        case R.id.action_commit:	     
	        	TopMethod();     
	            break;	
		default:
			break;
	    } 
		return super.onOptionsItemSelected(item);
	}

	private void TopMethod(){
		// shouldUpRecreateTask decides whether the parent has to be rebuilt with its own parent
		// stack or can be reached by navigateUpTo with FLAG_ACTIVITY_CLEAR_TOP.
		Intent upIntent = NavUtils.getParentActivityIntent(CommentResultActivity.this);
		if (NavUtils.shouldUpRecreateTask(CommentResultActivity.this, upIntent)) {
			TaskStackBuilder.create(this)
			.addNextIntentWithParentStack(upIntent)
			.startActivities();
			overridePendingTransition(R.anim.back_right_in, R.anim.back_right_out);
		} else {
			upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			NavUtils.navigateUpTo(CommentResultActivity.this, upIntent);
			overridePendingTransition(R.anim.back_right_in, R.anim.back_right_out);
		}
	}
}
