/*
 * Tests the order form's quantity rules and one order placed by a new user. It also shares helpers
 * with the other tests. newUser() registers and logs in a fresh account, and myOrders() opens My
 * orders. list() reaches the ListView inside a pull-to-refresh view, and row() binds the row of a
 * given order number.
 */
package com.velnodor.comactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.velnodor.Wait;
import com.velnodor.common.CommonUtil;
import com.velnodor.common.HttpGetJsonData;
import com.velnodor.data.ResultListVO;
import com.velnodor.fafatuan.R;
import com.zfb.pay.PayActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {
	/** Registers a fresh user on the backend and logs it in. */
	public static void newUser() {
		// Registers through the app's own HttpGetJsonData with a name built from the clock's last
		// eight digits. The login is then written straight into shared data with CommitData2Share,
		// so no login screen is needed.
		Context c = RuntimeEnvironment.getApplication();
		String name = "t" + System.currentTimeMillis() % 100000000;
		Map<String, String> m = new HashMap<String, String>();
		m.put("user_name", name);
		m.put("user_pwd", "pwd12345");
		new HttpGetJsonData(c, m, "https://api.shop.example/sign/reg").mHttpGetData();
		CommonUtil.CommitData2Share(c, name, "pwd12345");
	}

	public static String text(Activity a, int id) {
		// Looks the id up twice: first on the activity, then on the found view, which returns
		// itself because a view matches its own id.
		return text(a.findViewById(id), id);
	}

	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	public static TuanResultListActivity myOrders() {
		TuanResultListActivity l = Robolectric.buildActivity(TuanResultListActivity.class,
				new Intent().putExtra("type", "0")).setup().get();
		Wait.loads();
		return l;
	}

	public static ListView list(Activity a, int id) {
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	/** The bound row of the order with this number in My orders. */
	public static View row(TuanResultListActivity l, String sn) {
		ListView lv = list(l, R.id.result_list_pulllistview);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			if (sn.equals(((ResultListVO) lv.getAdapter().getItem(i)).getOrder_sn())) {
				// getView with no recycled view binds a fresh row for item i, so its texts can be
				// read without laying out the list. An order number that is not in the list fails
				// with an AssertionError.
				return lv.getAdapter().getView(i, null, lv);
			}
		}
		throw new AssertionError("no order " + sn);
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	@Test
	public void quantityStaysBetweenOneAndMaxAndTotalFollows() {
		OrderActivity a = Robolectric.buildActivity(OrderActivity.class, new Intent().putExtra("deal_id", "22")
				.putExtra("max_number", "3").putExtra("max_msg", "每人限购3份").putExtra("price", "9.9")
				.putExtra("supplier_name", "麦香小吃").putExtra("user_mobile", "13812345678")).setup().get();
		// The quantity starts at 1, and min_btn cannot lower it below 1. Two max presses then
		// reach 3 at 9.9 each, which is 29.7.
		assertEquals("1", text(a, R.id.number_ett));
		click(a, R.id.min_btn);
		assertEquals("1", text(a, R.id.number_ett));
		click(a, R.id.max_btn);
		click(a, R.id.max_btn);
		assertEquals("29.7元", text(a, R.id.all_price));
		// A third press is refused at max_number 3 with a toast. One min press then gives 2, which
		// is 19.8.
		click(a, R.id.max_btn);
		assertEquals("3", text(a, R.id.number_ett));
		assertEquals("本订单允许最大购买数量为3", ShadowToast.getTextOfLatestToast());
		click(a, R.id.min_btn);
		assertEquals("2", text(a, R.id.number_ett));
		assertEquals("19.8元", text(a, R.id.all_price));
		((EditText) a.findViewById(R.id.number_ett)).setText("");
		click(a, R.id.commit_btn);
		assertEquals("购买数量不能为空", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void placedOrderOpensPayAndShowsUnpaidInMyOrders() {
		newUser();
		TuanDetailActivity d = Robolectric.buildActivity(TuanDetailActivity.class,
				new Intent().putExtra("deal_id", "22")).setup().get();
		Wait.loads();
		click(d, R.id.book_btn);
		Wait.loads();
		// Built from the intent the book button recorded, so the form takes the deal's price and
		// limits from the detail screen.
		OrderActivity o = Robolectric.buildActivity(OrderActivity.class, shadowOf(d).getNextStartedActivity()).setup().get();
		assertEquals("9.9元", text(o, R.id.one_price));
		click(o, R.id.max_btn);
		assertEquals("19.8元", text(o, R.id.all_price));
		click(o, R.id.commit_btn);
		Wait.loads();
		Intent i = shadowOf(o).getNextStartedActivity();
		assertEquals(PayActivity.class.getName(), i.getComponent().getClassName());
		PayActivity p = Robolectric.buildActivity(PayActivity.class, i).setup().get();
		Wait.loads();
		assertEquals("特色热干面套餐", text(p, R.id.pay_title_tvw));
		assertEquals("总价：19.8元", text(p, R.id.pay_total_tvw));
		// The order number is cut from the pay screen's label after its prefix and then looked up
		// in My orders.
		String sn = text(p, R.id.pay_sn_tvw).substring("订单号：".length());
		assertEquals("待付款", text(row(myOrders(), sn), R.id.pay_status));

		// a second order sent with no network opens no payment of the first one
		shadowOf((ConnectivityManager) o.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		click(o, R.id.commit_btn);
		Wait.loads();
		assertNull(shadowOf(o).getNextStartedActivity());
		assertEquals("下单失败", ShadowToast.getTextOfLatestToast());
	}
}
