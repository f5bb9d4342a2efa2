/*
 * Checks the comment list for a deal against the backend's seed data: order, row bindings and
 * paging. open() builds the list screen for a deal id, confirms the deal title and returns the
 * ListView inside the pull-to-refresh view.
 */
package com.velnodor.comactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.velnodor.Wait;
import com.velnodor.fafatuan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommentListActivityTest {
	private ListView open(String dealId) {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), CommentListActivity.class).putExtra("deal_id", dealId);
		CommentListActivity a = Robolectric.buildActivity(CommentListActivity.class, in).setup().get();
		assertEquals("团购评论", a.getActionBar().getTitle());
		ListView list = ((PullToRefreshListView) a.findViewById(R.id.comment_pulllistview)).getRefreshableView();
		// The adapter appears only once the first page has loaded, so its presence is the signal
		// that the rows can be read.
		Wait.until(() -> list.getAdapter() != null);
		return list;
	}

	@Test
	public void listsDealCommentsNewestFirst() {
		ListView list = open("1");
		assertEquals(3, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("老张", ((TextView) row.findViewById(R.id.comment_user_tvw)).getText().toString());
		assertEquals("性价比很高，两个人吃得很饱，推荐双人套餐。", ((TextView) row.findViewById(R.id.comment_content_tvw)).getText().toString());
		// Only the yyyy-MM-dd shape of the comment time is checked, not its value.
		assertTrue(((TextView) row.findViewById(R.id.comment_time_tvw)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d"));
		// The rating bar must show the stored score; the 0.01 delta allows for float rounding.
		assertEquals(5f, ((RatingBar) row.findViewById(R.id.comment_ratingbar)).getRating(), 0.01);
		assertEquals("lily88", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.comment_user_tvw)).getText().toString());
	}

	@Test
	public void nextPageLoadsAtTheListsEnd() {
		ListView list = open("8");
		// Deal 8 fills more than one page. The first page holds 20 rows, and selecting the last
		// row triggers the next load, which adds 5 for 25.
		assertEquals(20, list.getAdapter().getCount());
		list.setSelection(19);
		Wait.until(() -> list.getAdapter().getCount() == 25);
	}
}
