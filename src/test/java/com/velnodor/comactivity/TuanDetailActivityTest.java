/*
 * Covers the deal detail screens. open() builds either detail activity for a deal id and waits
 * until the price is filled and the options menu exists, since both are read right away. next()
 * consumes the next started intent and checks its class. The tests check a logged-out deal's
 * fields and links, and that booking is disabled for sold-out, ended and not-yet-begun deals. They
 * also check a logged-in favourite toggle that persists across reopenings followed by a purchase
 * intent, and the older detail screen reloading after a pull-down.
 */
package com.velnodor.comactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.velnodor.Wait;
import com.velnodor.homefragment.TuanListFragmentTest;
import com.velnodor.common.CommonUtil;
import com.velnodor.fafatuan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TuanDetailActivityTest {
	/**
	 * The application context, used to build intents and to store the login.
	 */
	private final Context c = RuntimeEnvironment.getApplication();

	private <T extends Activity> T open(Class<T> cls, String dealId) {
		T a = Robolectric.buildActivity(cls, new Intent(c, cls).putExtra("deal_id", dealId)).setup().get();
		Wait.until(() -> text(a, R.id.current_price).length() > 0 && shadowOf(a).getOptionsMenu() != null);
		return a;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Removes the intent it returns, so successive calls walk through the started screens in
	 * order.
	 */
	static Intent next(Activity a, Class<?> cls) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return i;
	}

	/**
	 * Reads the HTML last passed to loadDataWithBaseURL, not a loaded URL.
	 */
	private static String web(Activity a, int id) {
		return shadowOf((WebView) a.findViewById(id)).getLastLoadDataWithBaseURL().data;
	}

	private static MenuItem fav(Activity a) {
		return shadowOf(a).getOptionsMenu().findItem(R.id.action_fav);
	}

	/**
	 * Used in pairs: 收藏 with 收藏成功 when adding, and 未收藏 with 删除成功 when removing, as the logged-in
	 * test calls it.
	 */
	private static void toggleFav(Activity a, String title, String toast) {
		a.onOptionsItemSelected(fav(a));
		Wait.until(() -> title.contentEquals(fav(a).getTitle()));
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void showsDealAndOpensItsScreensWhenLoggedOut() {
		TuanDetailActivity a = open(TuanDetailActivity.class, "2");
		assertEquals("188", text(a, R.id.current_price));
		TextView origin = a.findViewById(R.id.origin_price);
		assertEquals("328元", origin.getText().toString());
		// Masks the paint flags so that only the strike-through bit decides, whatever other flags
		// are set.
		assertTrue((origin.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		assertEquals(5f, ((RatingBar) a.findViewById(R.id.room_ratingbar)).getRating(), 0.01);
		assertEquals("5分", text(a, R.id.star_tvw));
		assertEquals("1人评价", text(a, R.id.rate_person_number));
		assertEquals("老码头火锅", text(a, R.id.shop_name));
		assertEquals("孝南区城站路88号", text(a, R.id.shop_address));
		assertEquals("已售120", text(a, R.id.sale_tvw));
		String end = text(a, R.id.left_time_tvw);
		assertTrue(end.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		// The first ten characters of the end time are its yyyy-MM-dd part, which must appear
		// after 有效期至 in the notice.
		assertTrue(web(a, R.id.notice_info).contains("有效期至" + end.substring(0, 10)));
		assertTrue(web(a, R.id.taocan_info).contains("四人火锅套餐"));
		// deal 2 can be refunded at any time (随时退) but not after it expires (过期退)
		assertEquals(R.drawable.sign_no, shadowOf(((ImageView) a.findViewById(R.id.guo_tui_ivw)).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.sign_yes, shadowOf(((ImageView) a.findViewById(R.id.sui_tui_ivw)).getBackground()).getCreatedFromResId());
		assertTrue(a.findViewById(R.id.book_btn).isEnabled() && a.findViewById(R.id.fixed_book_btn).isEnabled());

		// When logged out, both booking and the favourite item lead to LoginActivity instead of
		// acting.
		a.findViewById(R.id.book_btn).performClick();
		next(a, LoginActivity.class);
		a.onOptionsItemSelected(fav(a));
		next(a, LoginActivity.class);
		a.findViewById(R.id.customer_rate_rlt).performClick();
		assertEquals("2", next(a, CommentListActivity.class).getStringExtra("deal_id"));
		a.findViewById(R.id.phone_call_ivw).performClick();
		// Read directly rather than with next(), which expects a component class name.
		Intent dial = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0712-2861001", dial.getDataString());
		a.findViewById(R.id.tuan_detail_ivw).performClick();
		Intent img = next(a, TuanImgActivity.class);
		assertTrue(img.getStringExtra("description").contains("四人火锅套餐"));
		// The image screen must show exactly the description passed in its intent.
		TuanImgActivity t = Robolectric.buildActivity(TuanImgActivity.class, img).setup().get();
		assertEquals(img.getStringExtra("description"), web(t, R.id.content_web));
	}

	@Test
	public void buyOnlyInStockAndInTimeAndNoCommentsSaySo() {
		// 6 sold out, 5 ended, 11 not begun yet
		for (String id : new String[] { "6", "5", "11" }) {
			TuanDetailActivity a = open(TuanDetailActivity.class, id);
			// The deal id is the failure message, so a failing case names its deal.
			assertFalse(id, a.findViewById(R.id.book_btn).isEnabled());
			assertFalse(id, a.findViewById(R.id.fixed_book_btn).isEnabled());
		}
		TuanDetailActivity a = open(TuanDetailActivity.class, "4");
		assertTrue(a.findViewById(R.id.book_btn).isEnabled());
		a.findViewById(R.id.customer_rate_rlt).performClick();
		assertEquals("暂时没有人评价！", ShadowToast.getTextOfLatestToast());
		// With no comments, the rating area only shows a toast and starts nothing.
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void loggedInFavouriteAddRemoveAndBuy() {
		CommonUtil.CommitData2Share(c, "tuanyou", "tuan1234");
		TuanDetailActivity a = open(TuanDetailActivity.class, "3");
		// Each reopen builds a new activity, so the title shown reflects state saved by the
		// previous toggle rather than the old screen.
		assertEquals("未收藏", fav(a).getTitle().toString());
		toggleFav(a, "收藏", "收藏成功");
		a = open(TuanDetailActivity.class, "3");
		assertEquals("收藏", fav(a).getTitle().toString());
		toggleFav(a, "未收藏", "删除成功");
		TuanDetailActivity e = open(TuanDetailActivity.class, "3");
		assertEquals("未收藏", fav(e).getTitle().toString());

		e.findViewById(R.id.fixed_book_btn).performClick();
		// The click does not start the order screen at once, so the test waits for it before
		// next() removes it.
		Wait.until(() -> shadowOf(e).peekNextStartedActivity() != null);
		Intent o = next(e, OrderActivity.class);
		assertEquals("3", o.getStringExtra("deal_id"));
		assertEquals("8", o.getStringExtra("max_number"));
		assertEquals("每人限购10份", o.getStringExtra("max_msg"));
		assertEquals("80", o.getStringExtra("price"));
		assertEquals("老码头火锅", o.getStringExtra("supplier_name"));
		// The stored account's mobile number is passed on to the order screen.
		assertEquals("13812345678", o.getStringExtra("user_mobile"));
	}

	@Test
	public void oldDetailShowsDealAndReloadsOnPullDown() {
		OldTuanDetailActivity a = open(OldTuanDetailActivity.class, "1");
		TextView price = a.findViewById(R.id.current_price);
		assertEquals("98", price.getText().toString());
		assertEquals("4.7分", text(a, R.id.star_tvw));
		assertEquals("3人评价", text(a, R.id.rate_person_number));
		assertTrue(a.findViewById(R.id.book_btn).isEnabled());
		// Clearing the price means the following wait can only pass once the reload has set it
		// again.
		price.setText("");
		// The first child of the content root is the view handed to pullDown.
		View pull = ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		TuanListFragmentTest.pullDown(pull);
		Wait.until(() -> "98".contentEquals(price.getText()));
	}
}
