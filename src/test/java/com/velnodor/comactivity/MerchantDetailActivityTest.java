/*
 * Opens shop 1's detail page and checks its fields against the seed data. Tapping the phone row
 * must start a dial intent with a tel: URI. The comment row must open the comment list for the
 * shop. next() comes from TuanDetailActivityTest.
 */
package com.velnodor.comactivity;

import static com.velnodor.comactivity.TuanDetailActivityTest.next;
import static com.velnodor.comactivity.TuanDetailActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.RatingBar;

import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.velnodor.Wait;
import com.velnodor.fafatuan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MerchantDetailActivityTest {
	@Test
	public void showsShopDialsAndOpensItsComments() {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), MerchantDetailActivity.class).putExtra("shop_id", "1");
		MerchantDetailActivity a = Robolectric.buildActivity(MerchantDetailActivity.class, in).setup().get();
		// The fields are filled only after the detail load returns, so the test waits until the
		// name text is non-empty.
		Wait.until(() -> text(a, R.id.shop_name_tvw).length() > 0);
		assertEquals("老码头火锅", text(a, R.id.shop_name_tvw));
		assertEquals("孝南区城站路88号", text(a, R.id.shop_address_tvw));
		assertEquals("0712-2861001", text(a, R.id.shop_phone_tvw));
		assertEquals("4.6分", text(a, R.id.shop_rate_tvw));
		// The score text and the rating bar must agree on 4.6; the delta allows for float
		// rounding.
		assertEquals(4.6f, ((RatingBar) a.findViewById(R.id.shop_ratingbar)).getRating(), 0.01);
		assertEquals("5人评价", text(a, R.id.shop_comment_tvw));

		a.findViewById(R.id.shop_phone_rlt).performClick();
		Intent dial = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The dial intent's data is the shown phone number with a tel: scheme, unchanged.
		assertEquals("tel:0712-2861001", dial.getDataString());
		a.findViewById(R.id.shop_comment_rlt).performClick();
		Intent i = next(a, CommentListActivity.class);
		assertEquals("1", i.getStringExtra("shop_id"));
		CommentListActivity l = Robolectric.buildActivity(CommentListActivity.class, i).setup().get();
		// The same list screen serves shops. Given shop_id, it shows the shop title and the 5
		// comments that the detail page counts.
		assertEquals("商家评论", l.getActionBar().getTitle());
		ListView list = ((PullToRefreshListView) l.findViewById(R.id.comment_pulllistview)).getRefreshableView();
		Wait.until(() -> list.getAdapter() != null);
		assertEquals(5, list.getAdapter().getCount());
	}
}
