/*
 * Opens ResultDetailActivity for several orders under a saved login and checks what each one
 * shows. A paid order lists its coupons, and tapping one opens CouponActivity with the digits-only
 * number. A closed order's button reads 已关闭, and an unpaid order hides the coupon section while
 * its button starts PayActivity. A commented order's comment area opens CommentCommitActivity
 * showing the saved comment and the shop reply with the commit action hidden, while an unknown
 * order opens nothing.
 */
package com.velnodor.comactivity;

import static com.velnodor.comactivity.OrderActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;

import com.velnodor.Wait;
import com.velnodor.common.CommonUtil;
import com.velnodor.common.MyListview;
import com.velnodor.fafatuan.R;
import com.zfb.pay.PayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResultDetailActivityTest {
	/**
	 * is_comment is passed as a string; this test sets it to 1 only for the orders whose comment
	 * area it taps.
	 */
	private static ResultDetailActivity open(String orderId, String dealId, String isComment) {
		ResultDetailActivity a = Robolectric.buildActivity(ResultDetailActivity.class, new Intent().putExtra("OrderId", orderId)
				.putExtra("deal_id", dealId).putExtra("is_comment", isComment)).setup().get();
		Wait.loads();
		return a;
	}

	@Test
	public void detailShowsCouponsPayStateAndComment() {
		CommonUtil.CommitData2Share(RuntimeEnvironment.getApplication(), "tuanyou", "tuan1234");
		ResultDetailActivity a = open("1002", "1", "0");
		assertEquals("双人火锅套餐", text(a, R.id.title_tvw));
		assertEquals("订单号：201405010002", text(a, R.id.order_tvw));
		assertEquals("总价：196元", text(a, R.id.order_all_price));
		assertEquals("已支付", text(a, R.id.pay_btn));
		MyListview coupons = (MyListview) a.findViewById(R.id.coupon_listview);
		ListAdapter ad = coupons.getAdapter();
		assertEquals(2, ad.getCount());
		View row = ad.getView(1, null, coupons);
		// The row shows the twelve-digit number in groups of four, while the intent below carries
		// it without spaces.
		assertEquals("3210 4567 8902", text(row, R.id.coupon_sn_tvw));
		coupons.performItemClick(row, 1, 1);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(CouponActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("321045678902", i.getStringExtra("sn"));

		assertEquals("已关闭", text(open("1005", "12", "0"), R.id.pay_btn));
		a = open("1001", "3", "0");
		assertEquals(View.GONE, a.findViewById(R.id.coupon_detail_llt).getVisibility());
		a.findViewById(R.id.pay_btn).performClick();
		i = shadowOf(a).getNextStartedActivity();
		assertEquals(PayActivity.class.getName(), i.getComponent().getClassName());
		// Paying uses the key Order_id, unlike the OrderId key used to open this screen.
		assertEquals("1001", i.getStringExtra("Order_id"));

		a = open("1004", "2", "1");
		a.findViewById(R.id.commend_llt).performClick();
		i = shadowOf(a).getNextStartedActivity();
		assertEquals("1004", i.getStringExtra("Order_id"));
		CommentCommitActivity c = Robolectric.buildActivity(CommentCommitActivity.class, i).setup().get();
		Wait.loads();
		assertEquals("四个人吃刚好，菜量足，毛肚和鸭肠都很新鲜。", text(c, R.id.comment_ett));
		assertEquals("谢谢您的支持，期待您的再次光临！", text(c, R.id.shop_answer));
		// An order that already has a comment is shown read-only, so the commit action is hidden.
		assertFalse(shadowOf(c).getOptionsMenu().findItem(R.id.action_commit).isVisible());

		// an order the server does not give: the comment area opens nothing
		a = open("9999", "2", "1");
		a.findViewById(R.id.commend_llt).performClick();
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
