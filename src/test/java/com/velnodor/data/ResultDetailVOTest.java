/*
 * Checks ResultDetailVO.ReturnCouponVOs. A JSON array of coupons parses in order with each field
 * kept as a string, an empty array gives an empty list, and text that is not an array gives null.
 */
package com.velnodor.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResultDetailVOTest {
	@Test
	public void couponsParsedFromTheJsonTextOrNullWhenNotAList() {
		List<ResultDetailVO.CouponVO> l = ResultDetailVO.ReturnCouponVOs(
				"[{\"sn\":\"321045678901\",\"end_time\":\"1800000000\",\"confirm_time\":\"0\"},"
				+ "{\"sn\":\"321045678902\",\"end_time\":\"1800000000\",\"confirm_time\":\"1700000000\"}]");
		assertEquals(2, l.size());
		assertEquals("321045678902", l.get(1).getSn());
		assertEquals("1700000000", l.get(1).getConfirm_time());
		assertEquals(0, ResultDetailVO.ReturnCouponVOs("[]").size());
		assertNull(ResultDetailVO.ReturnCouponVOs("0"));
	}
}
