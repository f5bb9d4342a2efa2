/*
 * Walks through registration from start to end. The agreement link must open AgreementActivity,
 * whose web view carries the service agreement, and each invalid form must toast its own message.
 * A valid form must open RegisterResultActivity with the new name saved as logged in. Its start
 * button then opens HomeFragmentActivity and finishes itself, and the home screen built from that
 * intent shows the new name.
 */
package com.velnodor.comactivity;

import static org.junit.Assert.*;
import static com.velnodor.comactivity.LoginActivityTest.text;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.velnodor.Wait;
import com.velnodor.common.CommonUtil;
import com.velnodor.fafatuan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
	private void register(RegisterActivity a, String name, String pwd, String check) {
		((EditText) a.findViewById(R.id.ett_user_name)).setText(name);
		((EditText) a.findViewById(R.id.ett_psd)).setText(pwd);
		((EditText) a.findViewById(R.id.ett_psd_check)).setText(check);
		a.findViewById(R.id.register_btn).performClick();
		Wait.loads();
	}

	/**
	 * Peeks without removing, so the following getNextStartedActivity still returns the same
	 * intent for building the next screen.
	 */
	private static String next(android.app.Activity a) {
		return shadowOf(a).peekNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void registerChecksThenLogsInAndGoesUpHome() {
		RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		a.findViewById(R.id.register_tvw).performClick();
		assertEquals(AgreementActivity.class.getName(), next(a));
		AgreementActivity t = Robolectric.buildActivity(AgreementActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		Wait.loads();
		assertTrue(shadowOf((WebView) t.findViewById(R.id.content_web)).getLastLoadDataWithBaseURL().data.contains("用户服务协议"));
		// A letter followed by up to eight digits, so it passes the name rules and differs between
		// runs; for example, 1700000012345 ms gives t12345.
		String name = "t" + System.currentTimeMillis() % 100000000;
		// Each row holds a name, the check password and the expected toast. The password is always
		// 123456, so only the fourth row, whose check is 1234567, mismatches. The last row expects
		// the name tuanyou to be already taken.
		String[][] bad = { { "1abcd", "123456", "用户名不能以数字开头" }, { "ab@cd", "123456", "用户名不能包含@字符" },
				{ "abc", "123456", "用户名必须在4-18位" }, { name, "1234567", "密码不一致" }, { "tuanyou", "123456", "已经被注册！" } };
		for (String[] b : bad) {
			register(a, b[0], "123456", b[1]);
			assertEquals(b[2], ShadowToast.getTextOfLatestToast());
		}
		register(a, name, "123456", "123456");
		assertEquals(RegisterResultActivity.class.getName(), next(a));
		RegisterResultActivity r = Robolectric.buildActivity(RegisterResultActivity.class,
				shadowOf(a).getNextStartedActivity()).setup().get();
		assertTrue(CommonUtil.GetLoginStatus(r));
		assertEquals(name, CommonUtil.GetUserName(r));
		r.findViewById(R.id.start_btn).performClick();
		Intent up = shadowOf(r).getNextStartedActivity();
		assertEquals(HomeFragmentActivity.class.getName(), up.getComponent().getClassName());
		assertTrue(r.isFinishing());
		HomeFragmentActivity home = Robolectric.buildActivity(HomeFragmentActivity.class, up).setup().get();
		Wait.loads();
		assertEquals(name, text(home, R.id.my_account_name_tvw));
	}
}
