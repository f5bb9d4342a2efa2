/*
 * Checks the logged-in order list. Each order number's row must show its status and either a
 * labelled action button or none, and the same button id opens a different screen depending on the
 * status. A second test places 21 orders for a new user and checks that the list first holds 20
 * and gains the 21st once the last row is selected.
 */
package com.velnodor.comactivity;

import static com.velnodor.comactivity.OrderActivityTest.list;
import static com.velnodor.comactivity.OrderActivityTest.myOrders;
import static com.velnodor.comactivity.OrderActivityTest.row;
import static com.velnodor.comactivity.OrderActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.velnodor.Wait;
import com.velnodor.common.CommonUtil;
import com.velnodor.common.HttpGetJsonData;
import com.velnodor.fafatuan.R;
import com.zfb.pay.PayActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TuanResultListActivityTest {
	/**
	 * Returns and removes the intent that the click started, or null if none was started.
	 */
	private static Intent click(TuanResultListActivity l, View v) {
		v.performClick();
		Wait.loads();
		return shadowOf(l).getNextStartedActivity();
	}

	private static void assertRow(TuanResultListActivity l, String sn, String status, String button) {
		View row = row(l, sn);
		assertEquals(status, text(row, R.id.pay_status));
		View b = row.findViewById(R.id.pay_btn);
		// A hidden button maps to null, so passing null asserts that no button is visible, while
		// passing a label asserts both visibility and text.
		assertEquals(button, b.getVisibility() == View.VISIBLE ? text(row, R.id.pay_btn) : null);
	}

	@Test
	public void eachOrderShowsItsStatusAndButton() {
		CommonUtil.CommitData2Share(RuntimeEnvironment.getApplication(), "tuanyou", "tuan1234");
		TuanResultListActivity l = myOrders();
		assertRow(l, "201405010001", "待付款", "付款");
		assertRow(l, "201405010002", "未消费", "消费");
		assertRow(l, "201405010003", "待评价", "评价");
		assertEquals("可得积分5", text(row(l, "201405010003"), R.id.get_score));
		assertRow(l, "201405010004", "已评价 18分", null);
		assertRow(l, "201405010005", "已关闭", null);

		// pay_btn means pay, consume or comment depending on the row's status, and each meaning
		// opens its own screen.
		Intent i = click(l, row(l, "201405010001").findViewById(R.id.pay_btn));
		assertEquals(PayActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("1001", i.getStringExtra("Order_id"));
		i = click(l, row(l, "201405010002").findViewById(R.id.pay_btn));
		assertEquals(ResultDetailActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("1002", i.getStringExtra("OrderId"));
		i = click(l, row(l, "201405010003").findViewById(R.id.pay_btn));
		assertEquals(CommentCommitActivity.class.getName(), i.getComponent().getClassName());
		// The closed order has no visible button, so the whole row is clicked to open its detail.
		i = click(l, row(l, "201405010005").findViewById(R.id.result_list_llt_click));
		assertEquals(ResultDetailActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("1005", i.getStringExtra("OrderId"));
	}

	@Test
	public void listLoadsTheNextPageAtItsEnd() {
		OrderActivityTest.newUser();
		for (int n = 0; n < 21; n++) {
			Map<String, String> m = new HashMap<String, String>();
			m.put("user_name", CommonUtil.GetUserName(RuntimeEnvironment.getApplication()));
			m.put("user_pwd", "pwd12345");
			// Ten orders each for deals 22 and 23 and a last one for deal 3, posted straight to
			// the server with the new user's name.
			m.put("deal_id", n < 10 ? "22" : n < 20 ? "23" : "3");
			m.put("number", "1");
			new HttpGetJsonData(RuntimeEnvironment.getApplication(), m, "https://api.shop.example/deal/post_order").mHttpGetData();
		}
		TuanResultListActivity l = myOrders();
		ListView lv = list(l, R.id.result_list_pulllistview);
		assertEquals(20, lv.getAdapter().getCount());
		// Selecting index 19, the last row of the first page of 20, must bring in the next page.
		lv.setSelection(19);
		Wait.loads();
		assertEquals(21, lv.getAdapter().getCount());
	}
}
