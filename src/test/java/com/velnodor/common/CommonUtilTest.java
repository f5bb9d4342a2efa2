/*
 * Checks CommonUtil's user-name rules and their toasts, mobile number validation and masking, and
 * that a stored login reads back.
 */
package com.velnodor.common;

import static org.junit.Assert.*;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilTest {
	private final Context c = RuntimeEnvironment.getApplication();

	@Test
	public void checkUserNameUsesRegisterRules() {
		// Lengths 3 and 19 fail while 4 and 18 pass, so both ends of the 4-18 range are inclusive.
		String[][] bad = { { "", "请输入用户名" }, { "abc", "用户名必须在4-18位" }, { "abcdefghijklmnopqrs", "用户名必须在4-18位" },
				{ "0abcd", "用户名不能以数字开头" }, { "ab@cd", "用户名不能包含@字符" } };
		for (String[] b : bad) {
			assertFalse(CommonUtil.CheckUserName(b[0], c));
			assertEquals(b[1], ShadowToast.getTextOfLatestToast());
		}
		assertTrue(CommonUtil.CheckUserName("abcd", c));
		assertTrue(CommonUtil.CheckUserName("abcdefghijklmnopqr", c));
	}

	@Test
	public void mobileCheckAndMask() {
		// A valid number has exactly eleven digits starting with 1; the mask keeps the first three
		// digits and the last four.
		assertTrue(CommonUtil.isMobileNO("13812345678"));
		assertFalse(CommonUtil.isMobileNO("1381234567"));
		assertFalse(CommonUtil.isMobileNO("138123456789"));
		assertFalse(CommonUtil.isMobileNO("23812345678"));
		assertFalse(CommonUtil.isMobileNO("1381234567a"));
		assertEquals("138****5678", CommonUtil.PhoneNumberToSecret("13812345678"));
	}

	@Test
	public void savedLogin() {
		// Nothing is stored yet, so the status starts false before CommitData2Share sets it.
		assertFalse(CommonUtil.GetLoginStatus(c));
		CommonUtil.CommitData2Share(c, "tuanyou", "tuan1234");
		assertTrue(CommonUtil.GetLoginStatus(c));
		assertEquals("tuanyou", CommonUtil.GetUserName(c));
		assertEquals("tuan1234", CommonUtil.GetUserPwd(c));
	}
}
