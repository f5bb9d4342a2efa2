/*
 * Checks the payment-result screen. start() builds it from the order id, order number, title and
 * deal id, and confirms that the title and number are shown. The continue button must finish the
 * result screen and an earlier OrderActivity while the home screen stays open. The view-order
 * button must start ResultDetailActivity with the order id under OrderId and the deal id, and it
 * must also finish the result screen.
 */
package com.velnodor.comactivity;

import static com.velnodor.comactivity.OrderActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.velnodor.Wait;
import com.velnodor.fafatuan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayResultActivityTest {
	/**
	 * Each call builds a fresh screen from the same extras, so the second half of the test starts
	 * from one that has not been clicked.
	 */
	private PayResultActivity start() {
		PayResultActivity r = Robolectric.buildActivity(PayResultActivity.class, new Intent().putExtra("order_id", "1002")
				.putExtra("order_sn", "201405010002").putExtra("sms_title", "双人火锅套餐").putExtra("deal_id", "1")).setup().get();
		assertEquals("双人火锅套餐", text(r, R.id.shop_name_tvw));
		assertEquals("201405010002", text(r, R.id.product_sn));
		return r;
	}

	@Test
	public void viewOrderOpensTheOrderAndContinueGoesHome() {
		// Home and order screens are built first so that the continue click has earlier screens to
		// close or keep.
		HomeFragmentActivity home = Robolectric.buildActivity(HomeFragmentActivity.class).setup().get();
		Wait.loads();
		OrderActivity order = Robolectric.buildActivity(OrderActivity.class, new Intent().putExtra("deal_id", "1")
				.putExtra("max_number", "5").putExtra("price", "98").putExtra("user_mobile", "")).setup().get();
		PayResultActivity r = start();
		r.findViewById(R.id.continu_btn).performClick();
		assertTrue(r.isFinishing());
		assertTrue(order.isFinishing());
		assertFalse(home.isFinishing());

		r = start();
		r.findViewById(R.id.order_btn).performClick();
		Intent i = shadowOf(r).getNextStartedActivity();
		assertEquals(ResultDetailActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("1002", i.getStringExtra("OrderId"));
		assertEquals("1", i.getStringExtra("deal_id"));
		assertTrue(r.isFinishing());
	}
}
